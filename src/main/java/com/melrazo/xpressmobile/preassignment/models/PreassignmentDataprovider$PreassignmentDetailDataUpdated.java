package com.melrazo.xpressmobile.preassignment.models;

import java.util.List;

/***
 * Callback interface for the response containing the details of a specific preassignment.
 */
public interface PreassignmentDataprovider$PreassignmentDetailDataUpdated {
    /** Called either when the preassignment was successfully updated or failed to update. */
    public void onDetailUpdateResult(int action, boolean isSuccess);

    /**
     * Returns the details of a specific preassingment
     * @param items The parsed detail items
     */
    public void onDetailsLoaded(List<PreassignmentDetailItem> items);
}
