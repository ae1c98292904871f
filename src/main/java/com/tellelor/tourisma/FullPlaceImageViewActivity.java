package com.tellelor.tourisma;

/** Skeleton: joined by a later change. */
public class FullPlaceImageViewActivity {
}
