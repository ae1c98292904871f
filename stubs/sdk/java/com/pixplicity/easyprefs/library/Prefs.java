// Stand-in for the EasyPrefs library (com.pixplicity.easyprefs), which the registry does not serve.
// Own code written from the app's calls: static string get/put over one real SharedPreferences
// file, chosen once by Prefs.Builder in the Application.
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    private static SharedPreferences prefs;

    private Prefs() {
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("Prefs is not built: call new Prefs.Builder()...build() in Application.onCreate");
        }
        return prefs;
    }

    /** Chooses the preferences file; build() makes it the one Prefs reads and writes. */
    public static final class Builder {
        private Context context;
        private int mode = Context.MODE_PRIVATE;
        private String prefsName;
        private boolean useDefault;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        /** true: the app's default preferences file (package name + "_preferences"). */
        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            if (context == null) {
                throw new IllegalStateException("Prefs.Builder needs setContext(...)");
            }
            String name = useDefault ? context.getPackageName() + "_preferences"
                    : (prefsName == null || prefsName.isEmpty() ? context.getPackageName() : prefsName);
            prefs = context.getSharedPreferences(name, mode);
        }
    }
}
