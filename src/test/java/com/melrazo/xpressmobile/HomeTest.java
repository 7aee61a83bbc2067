/*
 * Covers the signed-in home screen: its grid of module buttons, the badges taken from the module
 * summary, taps, long presses and the options menu. Each test starts from a reset back end, a
 * driver stored as the login screen would store one, location set to high accuracy and a launched
 * USXMainActivity_. Setup waits until the MS badge reads 2, so every test sees the loaded summary.
 * cell finds a module's button by its code through the grid adapter.
 */
package com.melrazo.xpressmobile;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrazo.xpressmobile.login.LoginActivity_;
import com.melrazo.xpressmobile.newsletter.content.NewsletterItemStateManager;
import com.melrazo.xpressmobile.order.OrderFragmentActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept so that tests can pause, resume and send new intents to the same activity.
     */
    ActivityController<USXMainActivity_> controller;
    USXMainActivity_ home;
    /**
     * The token from sign-in, used for direct calls to the back end.
     */
    String token;

    @Before
    public void startSignedIn() throws Exception {
        Backend.reset();
        token = Backend.signInApp("jdoe", "1234", "ACME");
        // High-accuracy location mode keeps the home screen from sending the driver to the no-GPS
        // screen, which DeviceStateTest shows happens when location is off.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        controller = Robolectric.buildActivity(USXMainActivity_.class, AppStartTest.launcherIntent()).setup();
        home = controller.get();
        // Waits for the first summary to arrive; without this wait the badge assertions would race
        // the background load.
        Backend.await(() -> "2".equals(((TextView) cell("MS").findViewById(R.id.module_badge)).getText().toString()));
    }

    /**
     * Returns a view built anew by the adapter, with a null convertView, for the first module
     * whose code matches, or null when no module matches.
     */
    ModuleButtonView cell(String code) {
        GridView grid = (GridView) home.findViewById(R.id.home_grid_view);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ModuleButtonView view = (ModuleButtonView) adapter.getView(i, null, grid);
            if (view.getModuleCode().equals(code)) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void gridFollowsTheSummaryBadges() {
        // Ten modules are shown and TR is not among them.
        assertEquals(10, ((GridView) home.findViewById(R.id.home_grid_view)).getAdapter().getCount());
        assertNull(cell("TR"));
        assertEquals(View.VISIBLE, cell("MS").findViewById(R.id.module_badge).getVisibility());
        assertEquals("2", ((TextView) cell("PA").findViewById(R.id.module_badge)).getText().toString());
        // IV's button is present but cannot be clicked.
        assertFalse(cell("IV").findViewById(R.id.module_button).isClickable());

        // HS answers a tap with a maintenance dialog rather than opening a module.
        cell("HS").findViewById(R.id.module_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The HOS viewer is down for maintenance.", Shadows.shadowOf(dialog).getMessage().toString());

        // The layout background is compared by the resource id it was created from.
        int background = Shadows.shadowOf(home.findViewById(R.id.homeScreenLayout).getBackground()).getCreatedFromResId();
        assertEquals(R.drawable.app_background_company64, background);
    }

    @Test
    public void tapOpensTheModuleOnceGpsIsReady() {
        // A tap first restarts home with the module code in _Action_Redirect_. Delivering that
        // intent back through pause, newIntent and resume is what starts OrderFragmentActivity_.
        cell("DP").findViewById(R.id.module_button).performClick();
        Intent redirect = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("DP", redirect.getStringExtra("_Action_Redirect_"));
        controller.pause().newIntent(redirect).resume();
        Intent module = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(OrderFragmentActivity_.class.getName(), module.getComponent().getClassName());
    }

    @Test
    public void longPressPlacesAShortcutToTheModule() {
        cell("RP").findViewById(R.id.module_button).performLongClick();
        List<Intent> broadcasts = Shadows.shadowOf(home.getApplication()).getBroadcastIntents();
        // The shortcut request is the most recent broadcast, so it is read from the end of the
        // list.
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("RP", target.getStringExtra("_Action_Redirect_"));
        assertEquals("Repower", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void syncNowReadsTheSummaryAgain() throws Exception {
        // Accepting order P100 on the server is expected to drop the PA badge from 2 to 1 once the
        // app reads the summary again.
        Backend.call("POST", "https://driverapp.example/api/v1/Data/PACCEPT?X-Auth-Token=" + token, null, "P100");
        java.lang.reflect.Field lastUpdated = com.melrazo.xpressmobile.core.ModuleSummaryService.class.getDeclaredField("lastUpdated");
        lastUpdated.setAccessible(true);
        // lastUpdated on the home screen's ModuleSummaryService is set to null by reflection
        // before the menu sync; the field must be declared on that class, or getDeclaredField
        // throws.
        lastUpdated.set(home.app.getModuleSummaryService(), null);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync_now));
        Backend.await(() -> "1".equals(((TextView) cell("PA").findViewById(R.id.module_badge)).getText().toString()));
    }

    @Test
    public void settingsAndShareOpenTheirScreens() {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(XpressMobilePreferencesActivity_.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://"));
    }

    @Test
    public void signOutEndsTheSessionOnBothSides() throws Exception {
        NewsletterItemStateManager newsletter = new NewsletterItemStateManager(home);
        // A newsletter read state is stored first, so the test can see sign-out clear it.
        newsletter.markRead("N1");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_sign_out));
        Backend.await(() -> {
            // peekNextStartedActivity leaves the intent queued, so each poll looks at the same
            // queue until the login screen appears.
            Intent next = Shadows.shadowOf(home).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity_.class.getName());
        });
        assertNull(home.app.getPreferenceProvider().getToken());
        assertNull(home.app.getPreferenceProvider().getUserProfile());
        assertTrue(newsletter.loadStates().isEmpty());
        // The server is polled until the old token is refused with 401, because revocation on that
        // side may finish after the app has already moved on.
        Backend.await(() -> Backend.call("GET", "https://api.example/mobile/v1/Data/Summary", token, "").startsWith("401"));
    }
}
