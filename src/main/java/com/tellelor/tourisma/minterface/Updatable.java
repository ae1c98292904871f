/*
 * Single update method, with no arguments and no result, for implementers to define.
 */
package com.tellelor.tourisma.minterface;

public interface Updatable {
    public void update();
}
