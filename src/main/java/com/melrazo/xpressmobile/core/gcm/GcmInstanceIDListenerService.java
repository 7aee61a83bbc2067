/*
 * When the Instance ID service reports a token refresh, clears the stored-on-server flag so the
 * new token is not skipped, then starts GcmRegistrationIntentService with the Register action and
 * the saved app auth token.
 */
package com.melrazo.xpressmobile.core.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.melrazo.xpressmobile.XpressMobileApplication;

public class GcmInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        XpressMobileApplication app = (XpressMobileApplication)getApplication();
        app.getPreferenceProvider().setBooleanPreference("gcmTokenStoredOnAppServer", false);
        // Immediately start the registration process.
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        intent.setAction("Register");
        intent.putExtra("AppAuthToken", app.getPreferenceProvider().getToken());
        startService(intent);
    }
}
