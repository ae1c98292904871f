/*
 * Key names for the Constants.mPref preferences; each value equals its name and is the text that
 * is stored.
 */
package com.tellelor.tourisma.utils;

/** Keys in the Constants.mPref SharedPreferences file. */
public class Preference {
    public static final String Pref_City = "Pref_City";
    public static final String Pref_Country = "Pref_Country";
    public static final String Pref_Category = "Pref_Category";
    public static final String Pref_hap_Category = "Pref_hap_Category";
}
