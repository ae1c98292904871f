/*
 * Single-method callback contract: the implementer receives the int position passed to
 * setFragment.
 */
package com.tellelor.tourisma.minterface;

public interface MapFragmentInterface {

    public void setFragment(int position);
}
