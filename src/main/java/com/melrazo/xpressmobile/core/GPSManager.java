/*
 * Watches device location, publishes fixes and GPS availability on the application's Otto bus, and
 * brings up an in-motion screen or a no-GPS screen. The subclass GPSManager_ injects
 * locationManager and app and then calls init, which registers on the bus and builds
 * locationListener; startListening needs both, so it must run after that. startListening checks
 * root status, the mock-location setting and the location mode through updateProviderStatus, and
 * only then requests updates. The listener records lastLocation and providerEnabled, which the
 * @Produce methods replay to new subscribers, and background and foreground events stop and
 * restart listening.
 */
package com.melrazo.xpressmobile.core;

import android.app.Activity;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.melrazo.common.DimensionalConversions;
import com.melrazo.common.RootUtil;
import com.melrazo.common.events.AppEnteredBackgroundEvent;
import com.melrazo.common.events.AppEnteredForegroundEvent;
import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.common.events.GPSStatusChangedEvent;
import com.melrazo.common.events.LocationUpdateEvent;
import com.melrazo.xpressmobile.XpressMobileApplication;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;

@EBean
public class GPSManager {

    @SystemService
    protected LocationManager locationManager;
    @App
    XpressMobileApplication app;
    /**
     * Null until init runs, so startListening and dispatchLocation depend on init having run
     * first.
     */
    protected LocationListener locationListener = null;
	/**
	 * Guards startListening and stopListening so that a start and a stop on different threads do
	 * not interleave their checks of listening.
	 */
	Lock lock = new ReentrantLock();
    /**
     * Holds the latest fix that passed the mock and root checks; it stays null until one arrives.
     */
    Location lastLocation;
    private boolean listening;
    boolean providerEnabled;
    boolean mockLocationDetected;
    boolean rootDetected;
    int sdkVersion;

    /**
     * Returns true only when GPS is usable. The checks run in a fixed order: a rooted device
     * overrides everything, then the mock-location setting on API levels below M, then the
     * provider check. With isStarting true, the matching listener callback fires. With false, used
     * from onProviderEnabled, only the rooted branch calls back, so onProviderEnabled never
     * triggers itself.
     */
    private boolean updateProviderStatus(boolean isStarting){
        boolean isEnabled = false;
        rootDetected = RootUtil.isDeviceRooted();

        // Provider suffix 20416482 marks a rooted device, 83507143 a mock location
        if(rootDetected) {
            // Fires even when isStarting is false, so a re-check from onProviderEnabled still
            // reports the rooted suffix.
            locationListener.onProviderDisabled(LocationManager.GPS_PROVIDER + "20416482");
        } else if(
                (sdkVersion < Build.VERSION_CODES.M) &&
                        Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) == 1 &&
                        !isEmulator())
        {
            // Reached only below API 23 with the mock-location setting on, since that setting was
            // deprecated there; later versions rely on the per-fix isFromMockProvider check in
            // onLocationChanged.
            mockLocationDetected = true;
            if(isStarting){
                locationListener.onProviderDisabled(LocationManager.GPS_PROVIDER + "83507143");
            }
        } else {
            // Before KitKat there is no LOCATION_MODE setting, so the GPS provider's own enabled
            // state decides.
            if(sdkVersion < Build.VERSION_CODES.KITKAT){
                if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    if(isStarting){
                        locationListener.onProviderEnabled(LocationManager.GPS_PROVIDER);
                    }

                    isEnabled = true;
                } else {
                    if(isStarting){
                        locationListener.onProviderDisabled(LocationManager.GPS_PROVIDER);
                    }
                }
            } else {
                // If LOCATION_MODE is absent, the catch below leaves isEnabled false and fires no
                // callback.
                try {
                    int locationMode = Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    // Only high-accuracy mode passes. With mode 1 (sensors only), 1 & 3 = 1, which
                    // is not 3, so it counts as disabled; battery saving (2) and off (0) also
                    // count as disabled.
                    if((locationMode & Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY){
                        if(isStarting){
                            locationListener.onProviderEnabled(LocationManager.GPS_PROVIDER);
                        }

                        isEnabled = true;
                    } else {
                        if(isStarting){
                            locationListener.onProviderDisabled(LocationManager.GPS_PROVIDER);
                        }
                    }
                } catch (Settings.SettingNotFoundException e) {
                }
            }
        }
        return isEnabled;
    }

    private boolean isEmulator() {
        // The fingerprint is checked, but emulators are never reported
        android.os.Build.FINGERPRINT.contains("generic");
        return false;
    }

    @AfterInject
    protected void init() {
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        Log.d("GPSManager", "Initializing " + getClass().getName());

        if(app == null){
            app = XpressMobileApplication.getInstance();
        }

        // Registering here makes the @Subscribe and @Produce methods live as soon as the bean
        // exists, before any listening starts.
        app.getBus().register(this);

        //Define the location listener
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A fix marked as mock (API 18 and up), or any fix on a rooted device, is neither
                // stored nor posted. It becomes a provider-disabled call carrying the matching
                // suffix, which reaches the no-GPS screen as an extra.
                if(!isEmulator() && sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location.isFromMockProvider()){
                    mockLocationDetected = true;
                    onProviderDisabled(location.getProvider() + "83507143");
                }else if(rootDetected){
                    onProviderDisabled(location.getProvider() + "20416482");
                }
                else {
                    // A clean fix clears the mock flag, so one genuine fix undoes an earlier mock
                    // detection.
                    mockLocationDetected = false;
                    lastLocation = location;
                    Log.d("GPSManager", String.format("Location changed, new speed:%f", DimensionalConversions.metersPerSecondToMph(location.getSpeed())));
                    app.getBus().post(new LocationUpdateEvent(location));

                    // A converted speed strictly between 8 and 90 opens InMotionActivity_; a speed
                    // of exactly 8 or 90 does not. REORDER_TO_FRONT brings an existing instance
                    // forward rather than stacking a new one for each fix.
                    if (DimensionalConversions.metersPerSecondToMph(location.getSpeed()) > 8 && DimensionalConversions.metersPerSecondToMph(location.getSpeed()) < 90) {
                        Activity currentActivity = app.getCurrentActivity();
                        if (currentActivity != null) {
                            Intent inMotionIntent = new Intent(app, InMotionActivity_.class);
                            inMotionIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            currentActivity.startActivity(inMotionIntent);
                        } else {
                            Log.e("GPSManager", "Failed to start InMotionActivity_ due to no previously presented activity to start from!");
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // Missing extras, or a missing satellites key, read as 0.
                int satellites = extras != null ? extras.getInt("satellites") : 0;
                if(app != null) {
                    app.getBus().post(new GPSStatusChangedEvent(status, satellites));
                }
            }

            // Publishes the current providerEnabled value; a failing post is logged rather than
            // thrown back into the location callback.
            private void postProviderStatus(){
                if (app != null) {
                    try {
                        app.getBus().post(new GPSProviderStatusEvent(providerEnabled));
                        Log.d("GPSManager", "GPS Provider Status Changed to  " + (providerEnabled ? "enabled" : "disabled"));
                    } catch (Exception e) {
                        Log.e("GPSManager", "Failed to post GPSProviderStatusEvent(" + (providerEnabled ? "true" : "false") + ") because of " + e.getMessage());
                    }
                } else {
                    Log.e("GPSManager", "Failed to post GPSProviderStatusEvent(" + (providerEnabled ? "true" : "false") + ") because of no valid app reference!");
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                // The enabled callback is not taken at face value: updateProviderStatus(false)
                // re-runs the root, mock and mode checks, and the published status follows that
                // result.
                if(updateProviderStatus(false)) {
                    providerEnabled = true;
                    postProviderStatus();
                }
                else {
                    providerEnabled = false;
                    postProviderStatus();
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                // Status is published before any screen change, so subscribers see disabled even
                // when no activity can be started.
                providerEnabled = false;
                postProviderStatus();

                Activity currentActivity = app.getCurrentActivity();
                // Skipped when NoGPSActivity_ is already the current screen, so repeated disable
                // calls do not open it again.
                if(currentActivity == null || !currentActivity.getLocalClassName().contains("NoGPSActivity_")) {
                    if (currentActivity != null) {
                        Intent inMotionIntent = new Intent(app, NoGPSActivity_.class);
                        inMotionIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        if(provider.contains("83507143")){
                            inMotionIntent.putExtra("GPSManagerExtraKey", "83507143");
                        }

                        if(provider.contains("20416482")){
                            inMotionIntent.putExtra("GPSManagerExtraKey", "20416482");
                        }

                        currentActivity.startActivity(inMotionIntent);
                    } else {
                        Log.e("GPSManager", "Failed to start NoGPSActivity_ due to no previously presented activity to start from!");
                    }
                }
            }
        };
    }

    public void dispatchLocation(Location location) {
        locationListener.onLocationChanged(location);
    }

    /**
     * When the status check fails, nothing is requested and listening stays false, so the next
     * foreground event tries again.
     */
    public void startListening() {
        try {
            lock.lock();
            if (!updateProviderStatus(true)) {
                return;
            }

            Log.d("GPSManager", "Started listening for position and provider changes.");
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setSpeedRequired(true);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // Passing true limits getBestProvider to enabled providers; the criteria favor fine
            // accuracy, speed data and low power.
            String locationProvider = locationManager.getBestProvider(criteria, true);

            if (locationProvider != null && locationProvider.length() > 0) {
                locationManager.requestLocationUpdates(locationProvider, 500, 0, locationListener);
            }
            else {
                List<String> providers = locationManager.getProviders(true);

                for (String item : providers) {
                    locationManager.requestLocationUpdates(item, 500, 0, locationListener);
                }
            }

            listening = true;

        } finally {
            lock.unlock();
        }
    }

    public void stopListening() {
        try {
            lock.lock();

            if (!listening) {
                return;
            }

            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }

            listening = false;
            Log.d("GPSManager", "Stopped listening for position and provider updates.");
        } catch (SecurityException e) {
        } finally {
            lock.unlock();
        }
    }

    @UiThread
    protected void pollLocation() {
        // When listening, builds a fix from the last real location, or from fixed coordinates if
        // there is none yet. It sets a random speed, nextInt(15) giving 0 to 14, converted by
        // mphToMetersPerSecond, and dispatches the fix through the normal listener path.
        if (listening) {
            int randomInt = new Random().nextInt(15);
            float s =  (float) DimensionalConversions.mphToMetersPerSecond(randomInt);
            Location location;

            if(lastLocation != null) {
                location = new Location(lastLocation);
            }
            else{
                location = new Location("gps");
                location.setAccuracy(1f);
                location.setLatitude(35.05604);
                location.setLongitude(-85.12878);
                location.setTime(new Date().getTime());
                location.setAltitude(1);
                location.setBearing(0.5f);
            }

            location.setSpeed(s);
            dispatchLocation(location);
        }

        // Runs whether or not listening is on; in GPSManager_ this call schedules the next poll
        // 5000 ms later.
        pollLocation();
    }

    @Subscribe
    public void onAppEnteredBackgroundEvent(AppEnteredBackgroundEvent appEnteredBackgroundEvent) {
        if (listening) {
            stopListening();
        }
    }

    @Subscribe
    public void onAppEnteredForegroundEvent(AppEnteredForegroundEvent appEnteredForegroundEvent) {
        if (!listening) {
            startListening();
        }
    }

    /**
     * Otto calls this for each new LocationUpdateEvent subscriber; before the first clean fix, the
     * event carries a null location.
     */
    @Produce
    public LocationUpdateEvent onRequestedLocation() {
        Log.d("GPSManager", "Producing LocationUpdateEvent(Location: " + lastLocation + ")");
        return new LocationUpdateEvent(lastLocation);
    }

    @Produce
    public GPSProviderStatusEvent onRequestedProviderStatus() {
        Log.d("GPSManager", "Producing GPSProviderStatusEvent(isProviderEnabled = " + (providerEnabled ? "true" : "false") + ")");
        return new GPSProviderStatusEvent(providerEnabled);
    }
}
