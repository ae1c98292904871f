/*
 * Public-field bundle of a title, a Drawable icon and an Intent, read and set directly without
 * accessors.
 */
package com.tellelor.tourisma.models;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {

    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
