package com.tellelor.tourisma.activity;

import android.app.Activity;

/** Skeleton: joined by a later change. */
public class NewProfileActivity extends Activity {
}
