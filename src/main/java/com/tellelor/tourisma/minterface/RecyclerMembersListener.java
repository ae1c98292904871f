package com.tellelor.tourisma.minterface;

import android.view.View;

/**
 * To manage item click on RecyclerView items
 */
public interface RecyclerMembersListener
{
    /**
     * Receives the item position, its event id and the view that was clicked.
     */
    public void onInfoClick(int position, String eventId, View v);
}
