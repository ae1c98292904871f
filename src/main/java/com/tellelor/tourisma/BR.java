/*
 * Holds two integer constants, 0 for _all and 1 for datamodel.
 */
package com.tellelor.tourisma;

public class BR {
  public static final int _all = 0;
  public static final int datamodel = 1;
}
