/*
 * Exercises how the app reacts to device state: the location setting, incoming GPS fixes, provider
 * status and network connectivity. Each test resets the back end and signs in jdoe first. Fixes go
 * straight into the app's GPSManager through dispatchLocation, and events are posted on the app's
 * bus. The intents that the home activity starts show which screen the app asks for. visibleBanner
 * prepares the offline banner used by the two network tests.
 */
package com.melrazo.xpressmobile.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.common.events.GPSStatusChangedEvent;
import com.melrazo.xpressmobile.AppStartTest;
import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.USXMainActivity_;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.order.OrderFragmentActivity_;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {
    /**
     * The current test's application; each test gets a new one, so it is fetched only after
     * sign-in.
     */
    XpressMobileApplication app;

    @Before
    public void signedIn() throws Exception {
        Backend.reset();
        Backend.signInApp("jdoe", "1234", "ACME");
        app = XpressMobileApplication.getInstance();
    }

    void locationMode(int mode) {
        // Writes the secure LOCATION_MODE setting; tests call this before building the home
        // activity.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
    }

    static Location fix(float mph, boolean mock) {
        Location location = new Location("gps");
        location.setLatitude(32.78);
        location.setLongitude(-96.80);
        // Location speed is in metres per second and 1 m/s equals 2.23694 mph, so 55 mph becomes
        // about 24.6 m/s and 5 mph about 2.2 m/s.
        location.setSpeed(mph / 2.23694f);
        // setMock marks the fix as coming from a mock provider, which the app reports as a
        // separate case.
        location.setMock(mock);
        return location;
    }

    @Test
    public void gpsOffOpensNoGpsScreenUntilGpsIsBackAndThenTheWaitingRedirect() {
        // With location off, the redirect to DP is held back and home starts NoGPSActivity_
        // instead of the module.
        locationMode(Settings.Secure.LOCATION_MODE_OFF);
        Intent redirect = AppStartTest.launcherIntent().putExtra("_Action_Redirect_", "DP");
        USXMainActivity_ home = Robolectric.buildActivity(USXMainActivity_.class, redirect).setup().get();
        Intent noGps = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(NoGPSActivity_.class.getName(), noGps.getComponent().getClassName());

        NoGPSActivity_ screen = Robolectric.buildActivity(NoGPSActivity_.class, noGps).setup().get();
        assertEquals("No GPS Enabled", screen.getTitle().toString());
        // The primary button sends the driver to the system location settings.
        screen.findViewById(R.id.primary_button).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        // The provider-enabled event finishes the no-GPS screen and lets home start the waiting DP
        // redirect.
        app.getBus().post(new GPSProviderStatusEvent(true));
        assertTrue(screen.isFinishing());
        Intent module = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(OrderFragmentActivity_.class.getName(), module.getComponent().getClassName());
        assertEquals("DP", module.getStringExtra("_Action_Redirect_"));
    }

    @Test
    public void mockLocationAndRootedDeviceGetTheirMessages() {
        locationMode(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        USXMainActivity_ home = Robolectric.buildActivity(USXMainActivity_.class, AppStartTest.launcherIntent()).setup().get();
        // A mock fix at 30 mph sends home to the no-GPS screen, carrying the extra value under
        // which the mock-location message is expected.
        app.getGpsManager().dispatchLocation(fix(30, true));
        Intent mock = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("83507143", mock.getStringExtra("GPSManagerExtraKey"));
        NoGPSActivity_ screen = Robolectric.buildActivity(NoGPSActivity_.class, mock).setup().get();
        assertEquals("Please disable the Allow Mock Locations setting while this app is running.",
                ((TextView) screen.findViewById(R.id.message)).getText().toString());

        // The screen takes its title, message and button from GPSManagerExtraKey alone, so the
        // rooted-device case is built directly with its value.
        Intent rooted = new Intent(app, NoGPSActivity_.class).putExtra("GPSManagerExtraKey", "20416482");
        screen = Robolectric.buildActivity(NoGPSActivity_.class, rooted).setup().get();
        assertEquals("Unsupported Device", screen.getTitle().toString());
        assertEquals("E-Mail Support", ((TextView) screen.findViewById(R.id.primary_button)).getText().toString());
    }

    @Test
    public void drivingCoversTheScreenAndStoppingLiftsIt() {
        locationMode(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        USXMainActivity_ home = Robolectric.buildActivity(USXMainActivity_.class, AppStartTest.launcherIntent()).setup().get();
        // At 5 mph nothing is started, while at 55 mph home starts the in-motion cover.
        app.getGpsManager().dispatchLocation(fix(5, false));
        assertEquals(null, Shadows.shadowOf(home).getNextStartedActivity());
        app.getGpsManager().dispatchLocation(fix(55, false));
        Intent moving = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(InMotionActivity_.class.getName(), moving.getComponent().getClassName());

        Activity cover = Robolectric.buildActivity(InMotionActivity_.class, moving).setup().get();
        // A second fast fix keeps the cover up, and a 4 mph fix finishes it.
        app.getGpsManager().dispatchLocation(fix(55, false));
        assertFalse(cover.isFinishing());
        app.getGpsManager().dispatchLocation(fix(4, false));
        assertTrue(cover.isFinishing());
    }

    @Test
    public void aProviderStatusWithoutExtrasCountsNoSatellites() {
        final List<GPSStatusChangedEvent> events = new ArrayList<>();
        // An anonymous subscriber on the app's bus records each GPSStatusChangedEvent it receives.
        app.getBus().register(new Object() {
            @Subscribe
            public void onStatus(GPSStatusChangedEvent event) {
                events.add(event);
            }
        });
        // A null extras bundle must still produce an event, with status 0.
        app.getGpsManager().locationListener.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
        assertEquals(0, events.get(0).status);
    }

    View visibleBanner() {
        USXMainActivity_ home = Robolectric.buildActivity(USXMainActivity_.class, AppStartTest.launcherIntent()).setup().get();
        View banner = home.findViewById(R.id.network_banner);
        // Robolectric's window never reports itself visible; a device's does, and the banner
        // starts following the network then.
        banner.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Idling lets the banner read the current network, which starts out connected, so the
        // banner is GONE.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
        return banner;
    }

    @Test
    public void connectivityChangeReachesTheOfflineBanner() {
        View banner = visibleBanner();
        // Making a disconnected Wi-Fi network the active one turns isConnected false and shows the
        // banner.
        Backend.networkBecomes(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(app.getNetworkStatusManager().isConnected());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void noActiveNetworkShowsTheBannerUntilANetworkIsBack() {
        View banner = visibleBanner();
        // The current active network is saved so that it can be restored after the test goes
        // without one.
        NetworkInfo wifi = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Passing null means there is no active network at all, and the banner shows in that case
        // too.
        Backend.networkBecomes(app, null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Backend.networkBecomes(app, wifi);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
