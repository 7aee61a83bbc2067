/*
 * Shows a screen that ignores the back key and finishes itself when a bus event says it is no
 * longer needed. Those events are the app entering background, GPS being disabled, or a location
 * update that is missing or under 8 mph. It hears them only between onResume and onPause, where it
 * also reports itself to the application as started or stopped.
 */
package com.melrazo.xpressmobile.core;

import android.app.Activity;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.melrazo.common.DimensionalConversions;
import com.melrazo.common.events.AppEnteredBackgroundEvent;
import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.common.events.LocationUpdateEvent;
import com.melrazo.xpressmobile.XpressMobileApplication;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;

@EActivity
public class InMotionActivity extends Activity {

    @App
    XpressMobileApplication app;

    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Subscribe
    public void onEvent(AppEnteredBackgroundEvent event){
        Log.d("InMotionActivity", "Removing in-motion restriction due to app entering background.");
        finish();
    }

    @Subscribe
    public void onEvent(GPSProviderStatusEvent event) {
        if(!event.enabled) {
            Log.d("InMotionActivity", "Removing in-motion restriction from GPS provider update.");
            finish();
        }
    }

    @Subscribe
    public void onEvent(LocationUpdateEvent event) {
        // The null check comes first so getSpeed is never called on a missing location.
        if(event.location == null || DimensionalConversions.metersPerSecondToMph(event.location.getSpeed()) < 8.0) {
            Log.d("InMotionActivity", "Removing in-motion restriction from speed update.");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.activityStopped();
        app.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.activityStarted(this);
        app.getBus().register(this);
    }

}
