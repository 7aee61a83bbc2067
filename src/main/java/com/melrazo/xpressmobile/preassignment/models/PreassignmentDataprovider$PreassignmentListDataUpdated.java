package com.melrazo.xpressmobile.preassignment.models;

import java.util.ArrayList;

/**
 * Callback interface for the request to find the list of upcoming preassignments
 */
public interface PreassignmentDataprovider$PreassignmentListDataUpdated {
    /**
     * Returns the list of preassignments
     * @param items List of PreassignmentListItems
     */
    public void onListLoaded(ArrayList<PreassignmentListItem> items);
}
