/*
 * Lets an implementer handle a back press and return a boolean outcome.
 */
package com.tellelor.tourisma;

public interface OnBackPressListener {
    boolean onBackPressed();
}
