package com.melrazo.xpressmobile.preassignment.models;

import android.os.AsyncTask;
import android.util.Log;

import com.melrazo.xpressmobile.core.RestClient;
import com.melrazo.xpressmobile.core.RestClient.ConnectionException;

/**
 * Posts an accept or decline. execute takes the full URL and then the body text, in that order.
 */
class PreassignmentDataprovider$UpdatePreassignmentAsyncTask extends AsyncTask<String, Integer, Boolean> {
    final PreassignmentDataprovider provider;
    private final int actionCode;

    PreassignmentDataprovider$UpdatePreassignmentAsyncTask(PreassignmentDataprovider dataprovider, int actionCode) {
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
