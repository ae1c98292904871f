package com.tellelor.tourisma;

/** Only its simple name is used: the back-stack name of the full-screen photos. */
public class FullPlaceImageViewActivity {
}
