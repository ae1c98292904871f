/*
 * Declares string names for two custom permissions, both prefixed with the app package.
 */
package com.tellelor.tourisma;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.tellelor.tourisma.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.tellelor.tourisma.permission.MAPS_RECEIVE";
  }
}
