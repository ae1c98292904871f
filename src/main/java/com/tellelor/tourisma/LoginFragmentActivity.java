package com.tellelor.tourisma;

import android.app.Activity;

/** Skeleton: joined by a later change. */
public class LoginFragmentActivity extends Activity {
}
