/*
 * Caches one Typeface per weight and creates each from assets the first time its getter runs. The
 * holder keeps the AssetManager of the context it was built with.
 */
package com.tellelor.tourisma.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

/** The app's three fonts, read from assets/fonts/ on first use. */
public class FontHolder {

    private final AssetManager assets;
    private Typeface light;
    private Typeface normal;
    private Typeface bold;

    public FontHolder(Context context) {
        this.assets = context.getAssets();
    }

    public Typeface getMyLightFonts() {
        if (light == null) {
            light = load("fonts/light.ttf", Typeface.DEFAULT);
        }
        return light;
    }

    public Typeface getMyNormalFonts() {
        if (normal == null) {
            normal = load("fonts/regular.ttf", Typeface.DEFAULT);
        }
        return normal;
    }

    public Typeface getMyBoldFonts() {
        if (bold == null) {
            // Bold falls back to the system bold face, so text meant to be bold still looks bold.
            bold = load("fonts/bold.ttf", Typeface.DEFAULT_BOLD);
        }
        return bold;
    }

    /**
     * A missing or broken font file makes createFromAsset throw. The fallback is returned and the
     * getter stores it, so this holder never tries that asset again.
     */
    private Typeface load(String path, Typeface fallback) {
        try {
            return Typeface.createFromAsset(assets, path);
        } catch (RuntimeException e) {
            Log.w("FontHolder", "cannot load " + path, e);
            return fallback;
        }
    }
}
