/*
 * Holds two shared string constants: the key "status" and the literal text "true".
 */
package com.tellelor.tourisma.constants;

public class WSConstants {
    public static final String STATUS = "status";
    public static final String TRUE = "true";
}
