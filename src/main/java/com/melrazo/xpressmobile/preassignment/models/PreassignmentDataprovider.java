package com.melrazo.xpressmobile.preassignment.models;

import com.melrazo.xpressmobile.XpressMobileApplication;

import java.util.ArrayList;

/***
 * The PreassignmentDataprovider handles fetching the preassignments from the server. These values can then by accepted or declined.
 * Fetching of data is delivered through callbacks, registered through the listener properties on this object.
 */
public class PreassignmentDataprovider {
    /**
     * Both listeners may be null. Every callback checks first, so results that arrive with no
     * listener set are dropped.
     */
    private PreassignmentDataprovider$PreassignmentListDataUpdated listListener;
    private PreassignmentDataprovider$PreassignmentDetailDataUpdated detailListener;

    /**
     * Sets the callback of the list response.
     * @param listListener
     */
    public void setListListener(PreassignmentDataprovider$PreassignmentListDataUpdated listListener) {
        this.listListener = listListener;
    }

    /**
     * Sets the callback for the detail response
     * @param detailListener
     */
    public void setDetailListener(PreassignmentDataprovider$PreassignmentDetailDataUpdated detailListener) {
        this.detailListener = detailListener;
    }

    /***
     * Fetches the list of preassignments from the server. The list can be found in the delivery object from the onListLoaded callback
     */
    public void loadList() {
        PreassignmentDataprovider$GetPreassignmentListAsyncTask task = new PreassignmentDataprovider$GetPreassignmentListAsyncTask(this);
        // The request runs off the main thread. The result comes back through notifyListLoaded
        // from onPostExecute, on the main thread.
        task.execute();
    }

    /** Called by the list task once the response has arrived. */
    static void notifyListLoaded(PreassignmentDataprovider dataprovider, String response) {
        dataprovider.handleListResponse(response);
    }

    private void handleListResponse(String response) {
        ArrayList<PreassignmentListItem> items = new ArrayList<PreassignmentListItem>();
        // A null response means the request failed. The listener then gets an empty list, not
        // null, so a failure and an empty server list look the same.
        if (response != null) {
            items.addAll(PreassignmentListItem.parseList(response));
        }

        if (this.listListener != null) {
            this.listListener.onListLoaded(items);
        }
    }

    /**
     * Fetches the details of the specified preassignment. The list can be found in the delivery object from the onDetailsLoaded callback.
     * @param item The preassingment whose details to fetch
     */
    public void loadDetails(PreassignmentListItem item) {
        // A null item starts no request, and no callback fires.
        if (item != null) {
            PreassignmentDataprovider$GetPrassignmentDetailsAsyncTask task = new PreassignmentDataprovider$GetPrassignmentDetailsAsyncTask(this);
            task.execute(item.getOrderId());
        }
    }

    /** Called by the details task once the response has arrived. */
    static void notifyDetailsLoaded(PreassignmentDataprovider dataprovider, String response) {
        dataprovider.handleDetailResponse(response);
    }

    private void handleDetailResponse(String response) {
        // As with the list, a failed request reaches the listener as an empty list.
        ArrayList<PreassignmentDetailItem> items = new ArrayList<PreassignmentDetailItem>();
        if (response != null) {
            items.addAll(PreassignmentDetailItem.parseDetails(response));
        }

        if (this.detailListener != null) {
            this.detailListener.onDetailsLoaded(items);
        }
    }

    /** Declines the given preassignment.
     *
     * @param item The preassingment to be declined.
     * @param stopIndex The 0-based index sent along with the decline; must be between 0 and 7.
     */
    public void declineStop(PreassignmentListItem item, int stopIndex) {
        submitAction(item, 2, stopIndex);
    }

    /**
     * Accepts the given preassignment.
     * @param item The preassignment to be accepted.
     */
    public void acceptItem(PreassignmentListItem item) {
        // -1 is never checked or sent, because only action 2 uses the stop index.
        submitAction(item, 1, -1);
    }

    /** Sends an accept (action 1) or decline (action 2) request for the given preassignment. */
    void submitAction(PreassignmentListItem item, int action, int stopIndex) {
        // An out-of-range decline index is reported as a failure through the detail listener, and
        // no request is sent.
        if (action == 2 && (stopIndex < 0 || stopIndex > 7)) {
            if (this.detailListener != null) {
                this.detailListener.onDetailUpdateResult(action, false);
            }
            return;
        }

        // Any action other than 1 posts to Data/PDECLINE.
        String actionText = action == 1 ? "ACCEPT" : "DECLINE";
        String authToken = XpressMobileApplication.getInstance().getPreferenceProvider().getToken();
        String url = String.format("%1$sData/P%2$s?X-Auth-Token=%3$s", "https://driverapp.example/api/v1/", actionText, authToken);
        String actionData = item.getOrderId();
        // The server gets a 1-based index. Declining order "A1" with stopIndex 0 sends "A1|1".
        if (action == 2) {
            actionData = actionData + "|" + Integer.toString(stopIndex + 1);
        }

        // The action code travels with the task so the listener can tell which request a result
        // belongs to.
        PreassignmentDataprovider$UpdatePreassignmentAsyncTask task = new PreassignmentDataprovider$UpdatePreassignmentAsyncTask(this, action);
        task.execute(url, actionData);
    }

    private void handleUpdateResult(int action, boolean isSuccess) {
        if (this.detailListener != null) {
            this.detailListener.onDetailUpdateResult(action, isSuccess);
        }
    }

    /** Called by the update task once the request has finished. */
    static void notifyDetailResult(PreassignmentDataprovider dataprovider, int actionCode, boolean result) {
        dataprovider.handleUpdateResult(actionCode, result);
    }
}
