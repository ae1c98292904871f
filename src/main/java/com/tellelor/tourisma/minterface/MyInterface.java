/*
 * Callback contract: backToHome takes any Object, and showGuestSnackToast takes no arguments and
 * returns nothing.
 */
package com.tellelor.tourisma.minterface;

public interface MyInterface {

    public void backToHome(Object object);
    public void showGuestSnackToast();
}
