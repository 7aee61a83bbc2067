/*
 * Exercises push registration and incoming-message handling on top of a signed-in session. Setup
 * resets the Backend, signs in and switches the notification preference on. NotificationProvider
 * queues an intent for GcmRegistrationIntentService, which runRegistrationService takes from the
 * application's started-service queue and runs on the test thread. The shared preference
 * gcmTokenStoredOnAppServer is the visible state: registration sets it, while unregistration, a
 * token refresh and the settings switch clear it. Messages are fed to GcmListener, and the test
 * can subscribe itself to the application bus to see the resulting events.
 */
package com.melrazo.xpressmobile.core.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.melrazo.common.events.NotificationReceivedEvent;
import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.USXMainActivity_;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.XpressMobilePreferencesActivity_;
import com.melrazo.xpressmobile.core.PreferenceProvider;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    XpressMobileApplication app;
    PreferenceProvider preferences;
    String token;

    @Before
    public void signedIn() throws Exception {
        Backend.reset();
        // The returned token is what every test passes to startRegistration and
        // startUnregistration.
        token = Backend.signInApp("jdoe", "1234", "ACME");
        app = XpressMobileApplication.getInstance();
        preferences = app.getPreferenceProvider();
        // On for every test; the settings test switches it off to trigger unregistration.
        preferences.setBooleanPreference("notification", true);
    }

    /** Runs the registration service on the intent NotificationProvider sent. */
    void runRegistrationService() {
        // getNextStartedService removes the intent from the queue, so each call consumes exactly
        // one queued start. With nothing queued it gives null and the component check fails.
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(GcmRegistrationIntentService.class.getName(), intent.getComponent().getClassName());
        // onHandleIntent is called directly on the created service, so the work runs synchronously
        // instead of on a worker thread.
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void registerSubscribesTheTokenAndUnregisterRemovesIt() throws Exception {
        NotificationProvider.startRegistration(token);
        runRegistrationService();
        Backend.await(() -> preferences.getBooleanPreference("gcmTokenStoredOnAppServer"));

        NotificationProvider.startUnregistration(token);
        runRegistrationService();
        Backend.await(() -> !preferences.getBooleanPreference("gcmTokenStoredOnAppServer"));
    }

    @Test
    public void afterHomeResumesTheSettingsSwitchStillReachesTheBackend() throws Exception {
        NotificationProvider.startRegistration(token);
        runRegistrationService();
        Backend.await(() -> preferences.getBooleanPreference("gcmTokenStoredOnAppServer"));
        // Home resumes: the token is stored already, so nothing is sent.
        NotificationProvider.startRegistration(token);
        runRegistrationService();

        // The preferences screen is set up before the switch changes, so that changing the
        // preference can start a service.
        Robolectric.buildActivity(XpressMobilePreferencesActivity_.class).setup();
        preferences.setBooleanPreference("notification", false);
        // peek leaves the intent in the queue for runRegistrationService to take.
        Backend.await(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
        runRegistrationService();
        Backend.await(() -> !preferences.getBooleanPreference("gcmTokenStoredOnAppServer"));
    }

    @Test
    public void withoutNetworkTheRegistrationIsRetriedLater() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // updateStatus makes the network status manager read the disconnected network before
        // registration is attempted.
        app.getNetworkStatusManager().updateStatus();
        NotificationProvider.startRegistration(token);
        runRegistrationService();
        assertFalse(preferences.getBooleanPreference("gcmTokenStoredOnAppServer"));
        // Advancing the main looper by five seconds lets the scheduled retry start. The test
        // expects that retry intent to carry RetryCount 1 and RetryTimeDelay 10000.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent retry = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(retry);
        assertEquals(1, retry.getIntExtra("RetryCount", 0));
        assertEquals(10000, retry.getIntExtra("RetryTimeDelay", 0));
    }

    @Test
    public void tokenRefreshRegistersAgain() throws Exception {
        // Starts with the token marked as stored, so the refresh service visibly clears it.
        preferences.setBooleanPreference("gcmTokenStoredOnAppServer", true);
        // startCommand(0, 1) delivers a single start with no flags and start id 1.
        Robolectric.buildService(GcmInstanceIDListenerService.class).create().startCommand(0, 1);
        assertFalse(preferences.getBooleanPreference("gcmTokenStoredOnAppServer"));
        runRegistrationService();
        Backend.await(() -> preferences.getBooleanPreference("gcmTokenStoredOnAppServer"));
    }

    /**
     * Events the bus delivers to onEvent. The list only fills in tests that register this instance
     * with the bus.
     */
    final List<NotificationReceivedEvent> received = new ArrayList<>();

    @Subscribe
    public void onEvent(NotificationReceivedEvent event) {
        received.add(event);
    }

    @Test
    public void messageShowsANotificationThatOpensItsModule() {
        app.getBus().register(this);
        // The mc extra names the module, DP here. It becomes the event title and the redirect
        // extra of the intent the notification opens.
        Intent message = new Intent().putExtra("from", "514883918233").putExtra("mc", "DP")
                .putExtra("text", "A new order is waiting").putExtra("badge", "1");
        Robolectric.buildService(GcmListener.class, message).create().startCommand(0, 1);

        assertEquals("DP", received.get(0).title);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(notifications).getNotification(2 + 1337);
        assertNotNull(shown);
        assertEquals("A new order is waiting", Shadows.shadowOf(shown).getContentText().toString());
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(USXMainActivity_.class.getName(), tap.getComponent().getClassName());
        assertEquals("DP", tap.getStringExtra("_Action_Redirect_"));
    }

    @Test
    public void messagesForAModuleSwitchedOffShowNothing() {
        // Switching off notificationForModuleDP makes a DP message leave the notification manager
        // empty.
        preferences.setBooleanPreference("notificationForModuleDP", false);
        Intent message = new Intent().putExtra("mc", "DP").putExtra("text", "A new order is waiting");
        Robolectric.buildService(GcmListener.class, message).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
