/*
 * Covers the messages screen, FormDefinitionActivity_, which hosts a web view in its content view
 * and loads form pages with the sign-in token. open builds and sets up the activity with a
 * redirect extra: MS for the inbox, or Mac_ plus an id for a single form. webView takes the first
 * child of the content view. The tests read the last loaded URL and check back-key handling, the
 * disclaimer dialog, network toasts and a reverse-geocoding plugin. That plugin is reached through
 * the cordovaBridge JavaScript interface, and its geocoder is replaced by DeviceGeocoder.
 */
package com.melrazo.xpressmobile.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.UserProfile;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    String token;

    @Before
    public void signedIn() throws Exception {
        Backend.reset();
        // Every expected URL embeds this token.
        token = Backend.signInApp("jdoe", "1234", "ACME");
    }

    FormDefinitionActivity_ open(String redirect) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDefinitionActivity_.class).putExtra("_Action_Redirect_", redirect);
        return Robolectric.buildActivity(FormDefinitionActivity_.class, intent).setup().get();
    }

    static WebView webView(FormDefinitionActivity_ screen) {
        // The web view must be the first child of android.R.id.content. A screen that added
        // nothing there gives null, as withoutAProfileNothingLoads checks.
        return (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void inboxLoadsWithTokenAndColoursAndBackLeaves() {
        FormDefinitionActivity_ screen = open("MS");
        // tc and ec are the first and third gradient colours with the hash removed; for example,
        // #1A2B3C becomes 1A2B3C.
        String[] colours = XpressMobileApplication.getInstance().getUserProfile().getGradientColorsAsHexStrings();
        String url = Shadows.shadowOf(webView(screen)).getLastLoadedUrl();
        assertEquals("https://driverapp.example/Mobile/v1/Data/Form/Inbox?X-Auth-Token=" + token + "&p=Android&tc="
                + colours[0].replace("#", "") + "&ec=" + colours[2].replace("#", ""), url);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutACompanyColourTheInboxLoadsWithoutColours() throws Exception {
        // Signs in again with a second account, which replaces the token from setup. This
        // profile's URL has only the token and platform parameters, with no tc or ec.
        token = Backend.signInApp("asmith", "4321", "ACME");
        FormDefinitionActivity_ screen = open("MS");
        assertEquals("https://driverapp.example/Mobile/v1/Data/Form/Inbox?X-Auth-Token=" + token + "&p=Android",
                Shadows.shadowOf(webView(screen)).getLastLoadedUrl());
    }

    @Test
    public void disclaimerShowsOnStartAndIsDismissedOnStop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDefinitionActivity_.class).putExtra("_Action_Redirect_", "MS");
        ActivityController<FormDefinitionActivity_> controller = Robolectric.buildActivity(FormDefinitionActivity_.class, intent).setup();
        AlertDialog disclaimer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Disclaimer", Shadows.shadowOf(disclaimer).getTitle().toString());
        assertTrue(disclaimer.isShowing());
        // Moving through pause and stop takes the activity past onStop, and the dialog must no
        // longer be showing afterwards.
        controller.pause().stop();
        assertFalse(disclaimer.isShowing());
    }

    @Test
    public void insideThePageBackStepsBackAndAMacroOpensItsForm() {
        FormDefinitionActivity_ screen = open("MS");
        WebView web = webView(screen);
        web.loadUrl("https://driverapp.example/Mobile/v1/Data/Form/View/7");
        ShadowWebView shadow = Shadows.shadowOf(web);
        // With canGoBack set, back steps the web history once instead of finishing the screen.
        shadow.setCanGoBack(true);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());

        // The Mac_ prefix loads the form view for id 42. With no history flagged, back then
        // finishes the screen.
        FormDefinitionActivity_ macro = open("Mac_42");
        assertTrue(Shadows.shadowOf(webView(macro)).getLastLoadedUrl().startsWith("https://driverapp.example/Mobile/v1/Data/Form/View/42?X-Auth-Token="));
        macro.onBackPressed();
        assertTrue(macro.isFinishing());
    }

    @Test
    public void losingTheNetworkIsReported() {
        // Home, where the driver comes from, has the network status followed already.
        XpressMobileApplication.getInstance().getNetworkStatusManager();
        FormDefinitionActivity_ screen = open("MS");
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // setPackage limits the broadcast to this app's receivers. Idling the main looper delivers
        // it before the toast is read.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(screen.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals("No network connection, messages will be unavailable until the network connection returns.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAProfileNothingLoads() {
        // With the stored profile cleared, the screen shows a toast and adds no web view.
        XpressMobileApplication.getInstance().getPreferenceProvider().clearUserProfile();
        FormDefinitionActivity_ screen = open("MS");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops! You can't access the messages module."));
        assertNull(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The device's geocoder: answers every lookup with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so a test can set the answer before each plugin call. The empty default is
         * restored at the end of the test.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    /**
     * The shadow applies only to this test, so every Geocoder.getFromLocation in the app returns
     * DeviceGeocoder.addresses.
     */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void thePageGetsTheAddressAndStateCodeFromThePlugin() {
        FormDefinitionActivity_ screen = open("MS");
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "9 Commerce Ave, Atlanta, GA 30303");
        address.setLocality("Atlanta");
        address.setAdminArea("Georgia");
        address.setPostalCode("30303");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        WebView web = webView(screen);
        CordovaWebView bridge = (CordovaWebView) Shadows.shadowOf(web).getJavascriptInterface("cordovaBridge");
        // Calls the ReverseGeocode plugin's reverseGeocode action with callback id cb1 and a JSON
        // array of latitude and longitude.
        bridge.exec("ReverseGeocode", "reverseGeocode", "cb1", "[33.749, -84.388]");
        ShadowLooper.idleMainLooper();
        String answer = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer.startsWith("cordova.callbackFromNative(\"cb1\",true,"));
        // The answer must carry the state code GA, even though the admin area was set to the full
        // name Georgia.
        assertTrue(answer.contains("\"state\":\"GA\""));
        assertTrue(answer.contains("\"city\":\"Atlanta\""));

        // An empty lookup makes the plugin answer callback cb2 with success false and a fixed
        // message.
        DeviceGeocoder.addresses = Collections.emptyList();
        bridge.exec("ReverseGeocode", "reverseGeocode", "cb2", "[0, 0]");
        ShadowLooper.idleMainLooper();
        assertEquals("cordova.callbackFromNative(\"cb2\",false,\"No address at your location.\");",
                Shadows.shadowOf(web).getLastEvaluatedJavascript());
    }
}
