package com.melrazo.xpressmobile.preassignment.models;

import android.os.AsyncTask;
import android.util.Log;

import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.RestClient.ConnectionException;
import com.melrazo.xpressmobile.core.RestClient;

import java.util.ArrayList;
import java.util.List;

/***
 * The PreassignmentDataprovider handles fetching the preassignments from the server. These values can then by accepted or declined.
 * Fetching of data is delivered through callbacks, registered through the listener properties on this object.
 */
public class PreassignmentDataprovider {
    /**
     * Both listeners may be null. Every callback checks first, so results that arrive with no
     * listener set are dropped.
     */
    private PreassignmentListDataUpdated listListener;
    private PreassignmentDetailDataUpdated detailListener;

    /**
     * Sets the callback of the list response.
     * @param listListener
     */
    public void setListListener(PreassignmentListDataUpdated listListener) {
        this.listListener = listListener;
    }

    /**
     * Sets the callback for the detail response
     * @param detailListener
     */
    public void setDetailListener(PreassignmentDetailDataUpdated detailListener) {
        this.detailListener = detailListener;
    }

    /***
     * Fetches the list of preassignments from the server. The list can be found in the delivery object from the onListLoaded callback
     */
    public void loadList() {
        GetPreassignmentListAsyncTask task = new GetPreassignmentListAsyncTask(this);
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
            GetPreassignmentDetailsAsyncTask task = new GetPreassignmentDetailsAsyncTask(this);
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
        UpdatePreassignmentAsyncTask task = new UpdatePreassignmentAsyncTask(this, action);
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

    /**
     * Fetches the stops of one order. The order id is the first execute argument and is sent as
     * extraParams.
     */
    static class GetPreassignmentDetailsAsyncTask extends AsyncTask<String, Integer, String> {
        final PreassignmentDataprovider provider;

        GetPreassignmentDetailsAsyncTask(PreassignmentDataprovider dataprovider) {
            this.provider = dataprovider;
        }

        protected String fetchDetails(String... strings) {
            // Stays null on a non-200 status or a connection error, which the provider turns into an
            // empty detail list.
            String response = null;
            String authToken = XpressMobileApplication.getInstance().getPreferenceProvider().getToken();
            String url = String.format("%1$sData/PSTOP?X-Auth-Token=%2$s&extraParams=%3$s", "https://driverapp.example/api/v1/", authToken, strings[0]);

            // Whatever these headers say, the body is parsed as newline-separated, pipe-delimited
            // lines by PreassignmentDetailItem.parseDetails.
            String acceptHeader = "application/xml";
            String contentTypeHeader = "application/json";
            RestClient client = new RestClient(url, acceptHeader, contentTypeHeader);
            try {
                client.get();
                if (client.getResponseCode() != 200) {
                    Log.w("PreassignmentDataprovider", String.format("Invalid response while getting PreassignmentDetails. Code: %d; Message: %s", client.getResponseCode(), client.getResponseBody()));
                } else {
                    response = client.getResponseBody();
                }
            } catch (RestClient.ConnectionException e) {
                Log.w("PreassignmentDataprovider", "Error while getting PreassignmentList.", e);
            }

            return response;
        }

        protected void deliverDetails(String result) {
            PreassignmentDataprovider.notifyDetailsLoaded(this.provider, result);
        }

        @Override
        protected String doInBackground(String... strings) {
            return fetchDetails(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverDetails(s);
        }
    }

    /**
     * Fetches the preassignment list. It takes no execute arguments; the URL is built from the stored
     * auth token alone.
     */
    static class GetPreassignmentListAsyncTask extends AsyncTask<String, Integer, String> {
        final PreassignmentDataprovider provider;

        GetPreassignmentListAsyncTask(PreassignmentDataprovider dataprovider) {
            this.provider = dataprovider;
        }

        protected String fetchList(String... strings) {
            // Stays null on a non-200 status or a connection error. The provider turns null into an
            // empty list, so the listener never sees null.
            String response = null;
            String authToken = XpressMobileApplication.getInstance().getPreferenceProvider().getToken();
            String url = String.format("%1$sData/PRE?X-Auth-Token=%2$s", "https://driverapp.example/api/v1/", authToken);

            String acceptHeader = "application/xml";
            String contentTypeHeader = "application/json";
            RestClient client = new RestClient(url, acceptHeader, contentTypeHeader);
            try {
                client.get();
                // The failing status and body are only logged, so callers cannot tell an error from an
                // empty list.
                if (client.getResponseCode() != 200) {
                    Log.w("PreassignmentDataprovider", String.format("Invalid response while getting PreassignmentList. Code: %d; Message: %s", client.getResponseCode(), client.getResponseBody()));
                } else {
                    response = client.getResponseBody();
                }
            } catch (RestClient.ConnectionException e) {
                Log.w("PreassignmentDataprovider", "Error while getting PreassignmentList.", e);
                Log.w("PreassignmentDataprovider", "Failed because: " + e.message);
            }

            return response;
        }

        protected void deliverList(String result) {
            PreassignmentDataprovider.notifyListLoaded(this.provider, result);
        }

        @Override
        protected String doInBackground(String... strings) {
            return fetchList(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverList(s);
        }
    }

    /***
     * Callback interface for the response containing the details of a specific preassignment.
     */
    public interface PreassignmentDetailDataUpdated {
        /** Called either when the preassignment was successfully updated or failed to update. */
        public void onDetailUpdateResult(int action, boolean isSuccess);

        /**
         * Returns the details of a specific preassingment
         * @param items The parsed detail items
         */
        public void onDetailsLoaded(List<PreassignmentDetailItem> items);
    }

    /**
     * Callback interface for the request to find the list of upcoming preassignments
     */
    public interface PreassignmentListDataUpdated {
        /**
         * Returns the list of preassignments
         * @param items List of PreassignmentListItems
         */
        public void onListLoaded(ArrayList<PreassignmentListItem> items);
    }

    /**
     * Posts an accept or decline. execute takes the full URL and then the body text, in that order.
     */
    static class UpdatePreassignmentAsyncTask extends AsyncTask<String, Integer, Boolean> {
        final PreassignmentDataprovider provider;
        private final int actionCode;

        UpdatePreassignmentAsyncTask(PreassignmentDataprovider dataprovider, int actionCode) {
            this.provider = dataprovider;
            this.actionCode = actionCode;
        }

        protected Boolean sendUpdate(String... strings) {
            String url = strings[0];
            String postData = strings[1];

            String acceptHeader = "application/json";
            String contentTypeHeader = "application/json";
            RestClient client = new RestClient(url, acceptHeader, contentTypeHeader);
            // Any status other than 200, or a connection error, counts as failure. The listener only
            // gets the boolean, never the response body.
            Boolean result;
            try {
                client.post(postData);
                if (client.getResponseCode() == 200) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (RestClient.ConnectionException e) {
                Log.w("PreassignmentDataprovider", "Error while getting PreassignmentList.", e);
                result = false;
            }

            return result;
        }

        protected void deliverResult(Boolean result) {
            PreassignmentDataprovider.notifyDetailResult(provider, this.actionCode, result);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return sendUpdate(strings);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            deliverResult(result);
        }
    }
}
