/*
 * Tracks whether the device has a connected active network and posts a NetworkStatusChangedEvent
 * on the app bus only when that state flips. Because the stored state starts false, the check in
 * the constructor posts an event if a network is already up.
 */
package com.melrazo.xpressmobile.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrazo.common.events.NetworkStatusChangedEvent;
import com.melrazo.xpressmobile.XpressMobileApplication;

import java.util.Timer;

public class NetworkStatusManager {

    private Boolean connected = false;
    private Timer timer = new Timer(true);
    ConnectivityManager connectivityManager;
    XpressMobileApplication app;

    public NetworkStatusManager(XpressMobileApplication app, ConnectivityManager connectivityManager){
        this.connectivityManager = connectivityManager;
        this.app = app;
        updateStatus();
    }

    public void updateStatus(){

        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();

        // No active network counts as not connected.
        Boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if(this.connected != isConnected) {

            app.getBus().post(new NetworkStatusChangedEvent(isConnected));

            connected = isConnected;
        }
    }

    /**
     * Returns the state from the last updateStatus call rather than querying again.
     */
    public boolean isConnected() {

        return connected;

    }

}
