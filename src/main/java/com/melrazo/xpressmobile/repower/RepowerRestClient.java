/*
 * Fetches repower and truck-position text on a background task and hands the parsed models to a
 * single registered listener. Each fetch builds a new task: repower mode downloads the repower
 * text and then the positions text, while positions mode downloads only the positions. On the main
 * thread, the task passes the strings to a parse method, which always calls the listener, even
 * when downloads or parsing failed.
 */
package com.melrazo.xpressmobile.repower;

import android.os.AsyncTask;
import android.util.Log;

import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.RestClient;
import com.melrazo.xpressmobile.repower.models.Repower;
import com.melrazo.xpressmobile.repower.models.TruckPosition;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class RepowerRestClient {

    /**
     * Holds one listener; a later setListener replaces the earlier one. If no listener is set,
     * results are parsed and then dropped.
     */
    private RepowerUpdateListener listener;


    public void setListener(final RepowerUpdateListener listener) {
        this.listener = listener;
    }

    public void fetchRepower() {
        final RepowerAsyncTask asyncTask = new RepowerAsyncTask(this, RepowerAsyncTask.OP_REPOWER);
        asyncTask.execute();
    }

    public void fetchTruckPositions() {
        final RepowerAsyncTask asyncTask = new RepowerAsyncTask(this, RepowerAsyncTask.OP_TRUCK_POSITIONS);
        asyncTask.execute();
    }

    /**
     * Each newline-separated line becomes one position. Lines that TruckPosition.parse rejects are
     * added as null, and the activity skips those. On a number error, the positions parsed before
     * it are still delivered; null data delivers an empty list.
     */
    private void parseTruckPositions(final String data) {
        final ArrayList<TruckPosition> positions = new ArrayList<TruckPosition>();

        try {
            if (data != null) {
                final String[] positionStrings = data.split("\\n");
                for (String positionString : positionStrings) {
                    final TruckPosition position = TruckPosition.parse(positionString);
                    positions.add(position);
                }
            }
        } catch (NumberFormatException e) {
            Log.e("RepowerRestClient", "Error trying to parse repower data", e);
        }

        if (listener != null) {
            listener.onTruckPositionsLoaded(positions);
        }
    }

    /**
     * If Repower.parse throws or returns null, the listener gets null. If a position line throws,
     * the repower is still delivered with the positions parsed before that line.
     */
    final void parseRepower(final String repowerData,
                            final String positionData) {
        Repower repower = null;

        try {
            repower = Repower.parse(repowerData);

            if (repower != null && positionData != null) {
                final String[] positionStrings = positionData.split("\\n");
                for (String positionString : positionStrings) {
                    final TruckPosition position = TruckPosition.parse(positionString);
                    repower.addTruckPosition(position);
                }

            }
        } catch (ParseException e) {
            Log.e("RepowerRestClient", "Error trying to parse repower data", e);
        } catch (NumberFormatException e) {
            Log.e("RepowerRestClient", "Error trying to parse repower data", e);
        }

        if (listener != null) {
            listener.onRepowerLoaded(repower);
        }
    }


    public interface RepowerUpdateListener {
        void onRepowerLoaded(final Repower repower);

        void onTruckPositionsLoaded(final List<TruckPosition> positions);
    }

    private static class RepowerAsyncTask extends AsyncTask<Void, Void, List<String>> {
        private static final int OP_REPOWER = 0;
        private static final int OP_TRUCK_POSITIONS = 1;

        private final int mode;
        /**
         * The client that receives the downloaded strings on the main thread in deliverResult.
         */
        final RepowerRestClient client;


        public RepowerAsyncTask(final RepowerRestClient client, final int mode) {
            this.client = client;
            this.mode = mode;
        }


        /**
         * Sends a GET request with the stored token in an X-Auth-Token header. It returns the
         * trimmed body only on a 200 response and null on any other code or a connection error, so
         * callers must accept null.
         */
        private String download(final String url) {
            String result = null;

            try {
                final String token = XpressMobileApplication.getInstance().getPreferenceProvider().getToken();
                final RestClient client = new RestClient(url, "application/json", "application/json");
                client.addHeader("X-Auth-Token", token);
                client.get();

                if (client.getResponseCode() != 200) {
                    Log.w("RepowerRestClient", String.format("Error retrieving repower data. Code: %d; text: %s",
                            client.getResponseCode(),
                            client.getResponseBody()));
                } else {
                    result = client.getResponseBody().trim();
                }
            } catch (RestClient.ConnectionException e) {
                Log.e("RepowerRestClient", "Unable to retrieve repower data:" + e.message, e);
            }

            return result;
        }

        /**
         * The list order is fixed: in repower mode, index 0 is the repower text and index 1 the
         * positions; in positions mode, index 0 is the positions.
         */
        protected List<String> fetchData(final Void... params) {
            final ArrayList<String> result = new ArrayList<String>();
            if (mode == OP_REPOWER) {
                final String repower_data = download("https://driverapp.example/api/v1/Data/REP");
                result.add(repower_data);
            }

            final String positions_data = download("https://driverapp.example/api/v1/Data/RPL");
            result.add(positions_data);

            return result;
        }

        /**
         * Reads the indices in the order fetchData wrote them; null strings are passed through for
         * the parse methods to handle.
         */
        protected void deliverResult(final List<String> result) {
            if (mode == OP_REPOWER) {
                client.parseRepower(result.get(0), result.get(1));
            } else {
                client.parseTruckPositions(result.get(0));
            }
        }

        /**
         * Runs on a background thread, so both downloads block there in sequence.
         */
        @Override
        protected List<String> doInBackground(Void... params) {
            return fetchData(params);
        }

        /**
         * Runs on the main thread, so the listener callbacks can touch the UI.
         */
        @Override
        protected void onPostExecute(List<String> result) {
            deliverResult(result);
        }
    }
}
