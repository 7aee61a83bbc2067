/*
 * Checks the screens that show server pages in a WebView, plus the home-grid path that opens the
 * help screen and dials the driver line. Each viewer must load its page with the sign-in token,
 * stay open when the page finishes, and close with an error toast when that page fails. The
 * settlement sheet test also covers the calendar's default pay date, its earliest allowed date,
 * and the return from the sheet to the calendar. tapOnHome starts the home screen, taps a module
 * cell, and passes home's own redirect back into it to get the final intent.
 */
package com.melrazo.xpressmobile.viewers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.melrazo.common.views.ScrollingCalendarView;
import com.melrazo.xpressmobile.AppStartTest;
import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.ModuleButtonView;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.USXMainActivity_;
import com.melrazo.xpressmobile.about.AboutActivity_;
import com.melrazo.xpressmobile.hos.HosViewerActivity_;
import com.melrazo.xpressmobile.insurance.InsuranceViewerActivity_;
import com.melrazo.xpressmobile.settlementsheet.SettlementSheetActivity_;
import com.melrazo.xpressmobile.training.TrainingViewerActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebViewersTest {
    /**
     * The sign-in token that every expected URL or header must carry.
     */
    String token;

    @Before
    public void signedIn() throws Exception {
        Backend.reset();
        token = Backend.signInApp("jdoe", "1234", "ACME");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Without an intent, the activity starts with a plain one that names its own class.
        return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup().get();
    }

    @Test
    public void settlementSheetLoadsThePayDateAndBackReturnsToTheCalendar() {
        SettlementSheetActivity_ screen = open(SettlementSheetActivity_.class, null);
        ScrollingCalendarView calendar = (ScrollingCalendarView) screen.findViewById(R.id.calendarView);
        GregorianCalendar friday = new GregorianCalendar();
        // Adding FRIDAY minus today's day of week lands on the Friday of the current
        // Sunday-to-Saturday week: on a Wednesday (4) it adds 2, and on a Saturday (7) it adds −1.
        friday.add(Calendar.DATE, Calendar.FRIDAY - friday.get(Calendar.DAY_OF_WEEK));
        assertEquals(friday.get(Calendar.DAY_OF_MONTH), calendar.getDayOfMonth());
        GregorianCalendar earliest = (GregorianCalendar) friday.clone();
        // The earliest selectable date is six months before that Friday, and only the day of year
        // is compared.
        earliest.add(Calendar.MONTH, -6);
        assertEquals(earliest.get(Calendar.DAY_OF_YEAR), dayOfYear(calendar.getMinDate()));
        assertEquals("Settlement Sheet Viewer", screen.getSupportActionBar().getTitle().toString());

        calendar.updateDate(earliest.get(Calendar.YEAR), earliest.get(Calendar.MONTH), earliest.get(Calendar.DAY_OF_MONTH));
        screen.findViewById(R.id.loadSettlementSheet).performClick();
        // Calendar.MONTH counts from zero, hence the +1, and %02d pads, so month index 2 becomes
        // 03.
        String payDate = String.format("%02d/%02d/%4d", earliest.get(Calendar.MONTH) + 1, earliest.get(Calendar.DAY_OF_MONTH), earliest.get(Calendar.YEAR));
        WebView sheet = (WebView) screen.findViewById(R.id.sWebView);
        assertEquals("https://driverapp.example/SettlementSheets/api/sheet?X-Auth-Token=" + token + "&payDate=" + payDate,
                Shadows.shadowOf(sheet).getLastLoadedUrl());
        assertEquals("Settlement for " + payDate, screen.getSupportActionBar().getTitle().toString());
        // While the sheet shows, the calendar's scroll view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.sScrollView).getVisibility());

        // Home from the sheet returns to the calendar instead of leaving the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sScrollView).getVisibility());
        assertEquals(View.GONE, sheet.getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.loadSettlementSheet).performClick();
        // Back after a second load also restores the calendar title.
        screen.onBackPressed();
        assertEquals("Settlement Sheet Viewer", screen.getSupportActionBar().getTitle().toString());
    }

    /**
     * Reduces a millisecond time to its day of year in the default time zone, dropping the time of
     * day.
     */
    static int dayOfYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    static void assertLoadsWithToken(Activity screen, int webViewId, String url) {
        WebView web = (WebView) screen.findViewById(webViewId);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // A finished page must not close the screen.
        client.onPageFinished(web, url);
        assertFalse(screen.isFinishing());
        // The error code −2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the page's own URL.
        // The toast comes after a delay, so three seconds of looper time are idled.
        client.onReceivedError(web, -2, "host lookup failed", url);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops! Something unexpected happened"));
    }

    @Test
    public void hosTraineeAndInsuranceLoadTheirPagesWithTheToken() {
        HosViewerActivity_ hos = open(HosViewerActivity_.class, null);
        assertLoadsWithToken(hos, R.id.webView, "https://driverapp.example/SettlementSheets/hos/#/?X-Auth-Token=" + token);
        // After the failed load, the viewer has finished itself.
        assertTrue(hos.isFinishing());

        TrainingViewerActivity_ trainee = open(TrainingViewerActivity_.class, null);
        assertLoadsWithToken(trainee, R.id.webView, "https://driverapp.example/SettlementSheets/DriverTraining/#/?X-Auth-Token=" + token);
        assertTrue(trainee.isFinishing());

        InsuranceViewerActivity_ insurance = open(InsuranceViewerActivity_.class, null);
        WebView card = (WebView) insurance.findViewById(R.id.webView);
        // An error for a URL other than the card page leaves the screen open.
        Shadows.shadowOf(card).getWebViewClient().onReceivedError(card, -2, "no image", "https://cdn.example/logo.png");
        assertFalse(insurance.isFinishing());
        assertLoadsWithToken(insurance, R.id.webView, "https://driverapp.carrier.example/mobile/v1/Data/INS?X-Auth-Token=" + token);
        assertTrue(insurance.isFinishing());
    }

    @Test
    public void aboutShowsHelpForTheModuleAndDriverLineDials() {
        Intent help = new Intent(RuntimeEnvironment.getApplication(), AboutActivity_.class).putExtra(Intent.EXTRA_SUBJECT, "RP");
        AboutActivity_ about = open(AboutActivity_.class, help);
        WebView page = (WebView) about.findViewById(R.id.webView);
        assertEquals("https://driverapp.carrier.example/mobile/ApplicationHelp/?p=Android&mc=RP", Shadows.shadowOf(page).getLastLoadedUrl());
        // The help page gets the token as an X-Auth-Token header, not in its URL.
        assertEquals(token, Shadows.shadowOf(page).getLastAdditionalHttpHeaders().get("X-Auth-Token"));
        assertEquals("Driver Mobile v1.0 (1)", about.getSupportActionBar().getTitle().toString());

        // The DL cell leads home to start a dial intent rather than placing a call.
        Intent dial = tapOnHome("DL");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5555550100", dial.getData().toString());
    }

    /** Taps the module's cell on the home grid and returns what home starts for it. */
    static Intent tapOnHome(String module) {
        // The home screen is started with the location mode set to high accuracy.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ActivityController<USXMainActivity_> controller = Robolectric.buildActivity(USXMainActivity_.class, AppStartTest.launcherIntent()).setup();
        USXMainActivity_ home = controller.get();
        GridView grid = (GridView) home.findViewById(R.id.home_grid_view);
        // Every cell whose code matches is clicked, since the loop never breaks.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ModuleButtonView cell = (ModuleButtonView) grid.getAdapter().getView(i, null, grid);
            if (cell.getModuleCode().equals(module)) {
                cell.findViewById(R.id.module_button).performClick();
            }
        }
        Intent redirect = Shadows.shadowOf(home).getNextStartedActivity();
        // The first started intent goes back to home itself. Pausing and resuming around newIntent
        // delivers it as a running activity would receive it, and home then starts the final
        // target.
        controller.pause().newIntent(redirect).resume();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aboutFromTheHomeGridShowsItsOwnHelp() {
        // The intent produced by tapping AB opens the help screen, which takes the module code
        // from it.
        AboutActivity_ about = open(AboutActivity_.class, tapOnHome("AB"));
        WebView page = (WebView) about.findViewById(R.id.webView);
        assertEquals("https://driverapp.carrier.example/mobile/ApplicationHelp/?p=Android&mc=AB", Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
