package com.tellelor.tourisma;

import android.support.v4.app.Fragment;

/** Skeleton: joined by a later change. */
public class ActivitiesFullPlaceImageViewActivity extends Fragment {
}
