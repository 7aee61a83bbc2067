/*
 * On every broadcast it receives, asks the application's NetworkStatusManager to recheck
 * connectivity; nothing happens when getInstance returns null.
 */
package com.melrazo.xpressmobile.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrazo.xpressmobile.XpressMobileApplication;

public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        XpressMobileApplication app = XpressMobileApplication.getInstance();

        if(app != null) {
            app.getNetworkStatusManager().updateStatus();
        }
    }
}
