/*
 * Holds one shared string key, language, as a public static field.
 */
package com.github.paolorotolo.appintro.util;

public class AppConstants {
    public static String language = "language";
}
