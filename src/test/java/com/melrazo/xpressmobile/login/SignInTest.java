/*
 * Drives the sign-in screen as it is reached from app start: setup launches the app through
 * AppStartTest and builds LoginActivity_ from the activity intent that launch produced. enter
 * fills the name, PIN and code fields and clicks sign in. Results are observed through stored
 * preferences, toasts, the started-service queue and the screen's own widgets. The tests cover a
 * successful sign-in that stores the token and profile and starts push registration, a refusal,
 * field checks that control the button, the help dialog with its jobs link, and the form switching
 * off while offline.
 */
package com.melrazo.xpressmobile.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrazo.xpressmobile.AppStartTest;
import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.PreferenceProvider;
import com.melrazo.xpressmobile.core.gcm.GcmRegistrationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    ActivityController<LoginActivity_> controller;
    LoginActivity_ login;

    @Before
    public void openSignInFromTheStart() throws Exception {
        Backend.reset();
        // Building from the intent the launch produced gives the screen exactly the start it gets
        // in use. This relies on the launch having started an activity.
        Intent next = Shadows.shadowOf(AppStartTest.launch()).getNextStartedActivity();
        controller = Robolectric.buildActivity(LoginActivity_.class, next).setup();
        login = controller.get();
    }

    void enter(String name, String pin, String code) {
        ((EditText) login.findViewById(R.id.loginField)).setText(name);
        ((EditText) login.findViewById(R.id.pinField)).setText(pin);
        ((EditText) login.findViewById(R.id.codeField)).setText(code);
        login.findViewById(R.id.signInButton).performClick();
    }

    @Test
    public void goodCredentialsStoreTokenAndProfileAndRegisterForPush() throws Exception {
        enter("jdoe", "1234", "ACME");
        // The screen finishes after a successful sign-in, so isFinishing marks the end of the
        // asynchronous work.
        Backend.await(() -> login.isFinishing());
        PreferenceProvider preferences = XpressMobileApplication.getInstance().getPreferenceProvider();
        assertNotNull(preferences.getToken());
        assertEquals("64", preferences.getUserProfile().getCompanyNumber());
        // The push registration service must receive the stored token under AppAuthToken.
        Intent push = Shadows.shadowOf(login.getApplication()).getNextStartedService();
        assertEquals(GcmRegistrationIntentService.class.getName(), push.getComponent().getClassName());
        assertEquals(preferences.getToken(), push.getStringExtra("AppAuthToken"));
    }

    @Test
    public void wrongCredentialsShowTheRefusal() throws Exception {
        enter("jdoe", "9999", "ACME");
        // A refusal leaves the screen open, so a toast appearing is the only signal that the
        // attempt has ended.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.login_failure_message), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.signInButton).isEnabled());
    }

    @Test
    public void fieldChecksKeepTheButtonOffUntilCorrected() {
        // An empty name and a two-digit PIN both fail their checks, so both error texts show and
        // the button is off.
        enter("", "12", "ACME");
        assertEquals(View.VISIBLE, login.findViewById(R.id.nameErrorText).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.pinErrorText).getVisibility());
        Button signIn = (Button) login.findViewById(R.id.signInButton);
        assertFalse(signIn.isEnabled());
        ((EditText) login.findViewById(R.id.loginField)).setText("jdoe");
        // Fixing only the name is not enough. Once the PIN is also fixed, the button turns on and
        // the PIN error becomes INVISIBLE, which keeps its layout space.
        assertFalse(signIn.isEnabled());
        ((EditText) login.findViewById(R.id.pinField)).setText("1234");
        assertTrue(signIn.isEnabled());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.pinErrorText).getVisibility());
    }

    @Test
    public void helpDialogAndJobsLink() {
        login.findViewById(R.id.helpButton).performClick();
        AlertDialog help = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(login.getString(R.string.need_help), Shadows.shadowOf(help).getTitle().toString());
        login.findViewById(R.id.openJobsSite).performClick();
        Intent jobs = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jobs.getAction());
        assertEquals("jobs.example", jobs.getData().getHost());
    }

    @Test
    public void formIsOffWhileOfflineAndOnAgainWhenResumedOnline() {
        // The current online info is kept so the same object can be restored later.
        NetworkInfo online = ((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Backend.networkBecomes(login, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Button signIn = (Button) login.findViewById(R.id.signInButton);
        assertFalse(signIn.isEnabled());
        assertFalse(login.findViewById(R.id.loginField).isEnabled());
        assertEquals("Please enable your network connection first.", signIn.getText().toString());

        // The network comes back while the screen is paused.
        controller.pause();
        Backend.networkBecomes(login, online);
        // The network state is read again on resume, so a change while paused only shows up here.
        controller.resume();
        assertTrue(signIn.isEnabled());
        assertTrue(login.findViewById(R.id.loginField).isEnabled());
        assertEquals("Sign In", signIn.getText().toString());
    }
}
