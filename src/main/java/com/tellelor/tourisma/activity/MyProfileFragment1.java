package com.tellelor.tourisma.activity;

import android.support.v4.app.Fragment;

/** Skeleton: joined by a later change. */
public class MyProfileFragment1 extends Fragment {
}
