/*
 * Registers and unregisters the device's GCM token on IntentService's worker thread, driven by the
 * "Register" or "Unregister" intent action and an "AppAuthToken" extra. A lock-guarded check on
 * entry makes the service drop intents that arrive while a request is in flight. Register fetches
 * a token from InstanceID and sends it to the app server unless the "gcmTokenStoredOnAppServer"
 * preference is already true; Unregister deletes the token and then tells the server. Missing
 * network or a failed token call reposts the same intent with doubling delays, up to ten retries.
 */
package com.melrazo.xpressmobile.core.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.melrazo.common.StringUtil;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.PreferenceProvider;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GcmRegistrationIntentService extends IntentService {

    /**
     * While either flag is true, onHandleIntent drops new intents. requestPending is cleared by
     * the server callbacks, by scheduleRetry, or where nothing is sent.
     */
    private static boolean registrationRunning = false;
    static boolean requestPending = false;

    /**
     * Delay before the first retry; each retry doubles it for the next one.
     */
    private static int defaultRetryDelay = 1000 * 5;  // 5 seconds
    /**
     * Assigned at the start of every onHandleIntent and read later by scheduleRetry and the
     * retrofit callbacks, so both must be set before either runs.
     */
    private XpressMobileApplication app;
    PreferenceProvider preferences;

    public GcmRegistrationIntentService() {
        // Name given to the IntentService worker thread.
        super("GcmRegistrationIntentSv");
    }

    //region Private Helper Methods

    private void scheduleRetry(final Intent intent) {
        // Release the pending flag so that the retried intent is not rejected.
        requestPending = false;
        // Retry state travels in the intent's extras, so the reposted intent carries its own count
        // and delay.
        final int retryCount = intent.getIntExtra("RetryCount", 0);
        final int currentTimeDelay = intent.getIntExtra("RetryTimeDelay", defaultRetryDelay);
        // Gives up on the call that reads RetryCount 10: the first ten calls schedule attempts 1
        // to 10, and the eleventh only clears registrationRunning and logs.
        if (retryCount + 1 > 10) {
            registrationRunning = false;
            Log.w("GcmRegistrationIntentSv", "Stopped attempting to " + intent.getAction() + " for GCM push notifications due to excessive retries.");
        } else {
            // This attempt waits currentTimeDelay while the doubled value is stored for the next
            // one, giving 5000 ms, then 10000, 20000 and so on, up to 2560000 ms before attempt
            // 10.
            final int retryTimeDelay = currentTimeDelay * 2;
            final int newRetryCount = retryCount + 1;
            intent.putExtra("RetryCount", newRetryCount);
            intent.putExtra("RetryTimeDelay", retryTimeDelay);

            // Posted on the main looper, because the worker thread's looper can be quit once the
            // service stops; the runnable restarts the service with the same intent object.
            Handler handler = new Handler(app.getMainLooper());

            handler.postDelayed(new Runnable() {
                private final Intent retryIntent = intent;
                private final int retryCount = newRetryCount;
                private final int delayMillis = retryTimeDelay;

                @Override
                public void run() {
                    Log.d("GcmRegistrationIntentSv", "Attempting to start GCM registration after " + Integer.toString(delayMillis) + "ms delay" + " attempt " + Integer.toString(retryCount) + " of 10.");
                    XpressMobileApplication app = XpressMobileApplication.getInstance();
                    // Looks the application up again when the timer fires and drops the retry if
                    // there is no instance.
                    if (app != null)
                        app.startService(retryIntent);
                }
            }, currentTimeDelay);
        }
    }

    /**
     * Skips the server call when the preference already records the token as stored, clearing
     * requestPending at once; otherwise whichever callback runs clears it.
     */
    private void subscribeToServer(String appAuthToken, String gcmToken) {
        Boolean wasAlreadyRegistered = preferences.getBooleanPreference("gcmTokenStoredOnAppServer", false);
        if (!wasAlreadyRegistered) {
            app.getAuthenticationService().subscribeToPushNotifications(appAuthToken, gcmToken, new Callback<Boolean>() {
                // Success and failure each record the outcome in the preference and release
                // requestPending; a failure does not schedule a retry.
                @Override
                public void success(Boolean flag, Response response) {
                    Log.i("GcmRegistrationIntentSv", "Sent registration request to app server successfully!");
                    preferences.setBooleanPreference("gcmTokenStoredOnAppServer", true);
                    requestPending = false;
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Log.w("GcmRegistrationIntentSv", "Oops! Something unexpected happened while attempting to register the device for push notifications!");
                    preferences.setBooleanPreference("gcmTokenStoredOnAppServer", false);
                    requestPending = false;
                }
            });
        } else {
            requestPending = false;
        }
    }

    /**
     * Calls the server whatever the stored flag says, unlike subscribeToServer.
     */
    private void unsubscribeFromServer(String appAuthToken) {
        app.getAuthenticationService().unsubscribeFromPushNotifications(appAuthToken, StringUtil.EMPTY, new Callback<Boolean>() {
            @Override
            public void success(Boolean flag, Response response) {
                Log.i("GcmRegistrationIntentSv", "Sent unregistration request to app server successfully!");
                preferences.setBooleanPreference("gcmTokenStoredOnAppServer", false);
                requestPending = false;
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.w("GcmRegistrationIntentSv", "Oops! Something unexpected happened while attempting to unregister the device for push notifications!");
                // On failure the flag is set back to true, since the server was not told to drop
                // the token.
                preferences.setBooleanPreference("gcmTokenStoredOnAppServer", true);
                requestPending = false;
            }
        });
    }

    //endregion

    //region Overridden Methods

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Refreshed on every intent so the fields match the current application instance.
        this.app = (XpressMobileApplication)getApplication();
        this.preferences = app.getPreferenceProvider();

        // If a registration request is already in progress, don't process another one.
        synchronized ("GcmRegistrationIntentSv") {
            if (registrationRunning || requestPending) {
                Log.i("GcmRegistrationIntentSv", "Registration request was not processed because we are waiting for an existing notification registration attempt to complete.");

                return;
            }
            // Set inside the same lock as the check, so the check and the claim act as one step.
            requestPending = true;
        }

        String intentAction = intent.getAction();
        String appAuthToken = intent.getStringExtra("AppAuthToken");
        // An empty action or an empty auth token throws IllegalStateException.
        if(StringUtil.isEmpty(intentAction)) {
            throw new IllegalStateException("You must provide a valid intent action before attempting to begin the GCM registration sequence.");
        }
        if(StringUtil.isEmpty(appAuthToken)) {
            throw new IllegalStateException("You must have a valid app authentication token before registering your push notification token with the server!");
        }
        // Check for network connectivity before attempting to register.
        if (!app.getNetworkStatusManager().isConnected()) {
            Log.i("GcmRegistrationIntentSv", "Delayed attempt to " + intentAction.toLowerCase() + " due to lack of network connection.");

            scheduleRetry(intent);
        } else {
            if (intentAction.equals("Register")) {
                // Registers only when the token is not yet recorded as stored and the user has
                // notifications on (default true); otherwise the else branch below releases the
                // slot.
                Boolean wasAlreadyRegistered = preferences.getBooleanPreference("gcmTokenStoredOnAppServer");
                Boolean isRegistrationDesired = preferences.getBooleanPreference("notification", true);
                if (!wasAlreadyRegistered && isRegistrationDesired) {
                    Log.i("GcmRegistrationIntentSv", "Attempting to " + intentAction.toLowerCase() + " for GCM push notifications.");

                    // If we weren't already registered, attempt now.
                    try {
                        synchronized ("GcmRegistrationIntentSv") {
                            InstanceID instanceID = InstanceID.getInstance(this);
                            // getToken is a blocking network call, which is why it runs here on
                            // the worker thread rather than on the main thread.
                            String token = instanceID.getToken("514883918233", GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                            Log.i("GcmRegistrationIntentSv", "GCM Registration Token: " + token);

                            subscribeToServer(appAuthToken, token);
                            registrationRunning = false;
                        }
                    } catch (Exception ex) {
                        // Any exception from fetching the token or starting the server call lands
                        // here; the preference is forced to not stored so the retried Register is
                        // not skipped, then the intent is reposted.
                        Log.d("GcmRegistrationIntentSv", "Oops! Something happened trying to get a GCM push notification token!", ex);

                        // Make sure that we know we're not registered, and schedule another attempt.
                        preferences.setBooleanPreference("gcmTokenStoredOnAppServer", false);
                        scheduleRetry(intent);
                    }
                } else {
                    requestPending = false;
                }
            } else if (intentAction.equals("Unregister")) {
                Log.i("GcmRegistrationIntentSv", "Attempting to " + intentAction.toLowerCase() + " for GCM push notifications.");

                try {
                    synchronized ("GcmRegistrationIntentSv") {
                        InstanceID instanceID = InstanceID.getInstance(this);
                        // The local token is deleted first; the server is only told after
                        // deleteToken returns without throwing.
                        instanceID.deleteToken("514883918233", GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                        unsubscribeFromServer(appAuthToken);
                        registrationRunning = false;
                    }
                } catch (Exception ex) {
                    Log.d("GcmRegistrationIntentSv", "Oops! Something happened trying to unregister from GCM push notifications!", ex);

                    // Mark the token as not stored on the app server, and schedule another attempt.
                    preferences.setBooleanPreference("gcmTokenStoredOnAppServer", false);
                    // A failed delete also clears the stored flag before the same Unregister
                    // intent is retried.
                    scheduleRetry(intent);
                }
            }
        }
    }

    //endregion
}
