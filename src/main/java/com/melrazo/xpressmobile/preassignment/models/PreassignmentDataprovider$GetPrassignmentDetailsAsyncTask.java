package com.melrazo.xpressmobile.preassignment.models;

import android.os.AsyncTask;
import android.util.Log;

import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.RestClient;
import com.melrazo.xpressmobile.core.RestClient.ConnectionException;

/**
 * Fetches the stops of one order. The order id is the first execute argument and is sent as
 * extraParams.
 */
class PreassignmentDataprovider$GetPrassignmentDetailsAsyncTask extends AsyncTask<String, Integer, String> {
    final PreassignmentDataprovider provider;

    PreassignmentDataprovider$GetPrassignmentDetailsAsyncTask(PreassignmentDataprovider dataprovider) {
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
