/*
 * Callback contract that hands the implementer the chosen slot as a String through
 * onSlotClickedListner.
 */
package com.tellelor.tourisma.minterface;

public interface SlotSelectListner {

    void onSlotClickedListner(String slot);
}
