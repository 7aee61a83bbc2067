package com.melrazo.xpressmobile.preassignment.models;

import android.os.AsyncTask;
import android.util.Log;

import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.RestClient;
import com.melrazo.xpressmobile.core.RestClient.ConnectionException;

/**
 * Fetches the preassignment list. It takes no execute arguments; the URL is built from the stored
 * auth token alone.
 */
class PreassignmentDataprovider$GetPreassignmentListAsyncTask extends AsyncTask<String, Integer, String> {
    final PreassignmentDataprovider provider;

    PreassignmentDataprovider$GetPreassignmentListAsyncTask(PreassignmentDataprovider dataprovider) {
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
