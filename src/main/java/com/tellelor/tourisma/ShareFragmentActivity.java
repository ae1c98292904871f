package com.tellelor.tourisma;

import android.app.Activity;

/** Skeleton: joined by a later change. */
public class ShareFragmentActivity extends Activity {
}
