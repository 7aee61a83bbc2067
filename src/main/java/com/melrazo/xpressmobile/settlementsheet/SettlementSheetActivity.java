/*
 * Lets the user pick a pay date on a calendar and then shows the settlement sheet for that date in
 * a WebView. Two views share the screen, a calendar inside a scroll view and the web view, and
 * toggleView swaps their visibility while flipping the title between a fixed caption and one
 * naming the date. The selected day, 1-based month and year are shared state: initViews seeds
 * them, the calendar listener or loadSettlementSheet updates them, and getFormattedDate turns them
 * into the payDate of the request. A failed or insecure load shows a toast and closes the
 * activity, and back or home first returns from the sheet to the calendar.
 */
package com.melrazo.xpressmobile.settlementsheet;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melrazo.common.annotation.Disclaimer;
import com.melrazo.common.annotation.Theme;
import com.melrazo.common.views.ScrollingCalendarView;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.aspects.DisclaimerActivity;
import com.melrazo.xpressmobile.aspects.DisclaimerAspect;
import com.melrazo.xpressmobile.base.activities.ActionBarActivity;
import com.melrazo.xpressmobile.base.activities.ActivityBase;
import com.melrazo.xpressmobile.core.DialogUtil;
import com.melrazo.xpressmobile.core.RestClient;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@Disclaimer
@Theme
@EActivity(R.layout.activity_settlementsheet)
public class SettlementSheetActivity extends ActivityBase implements DisclaimerActivity, ActionBarActivity {

    @App
    XpressMobileApplication app;

    @ViewById
    WebView webView;

    @ViewById
    ScrollingCalendarView calendarView;

    @ViewById
    ScrollView scrollView;

    /**
     * The selected date survives recreation; selectedMonth is 1-based (1 to 12), unlike
     * Calendar.MONTH and the calendar widget, which count from 0.
     */
    @InstanceState
    int selectedDay;

    @InstanceState
    int selectedMonth;

    @InstanceState
    int selectedYear;

    public DialogUtil dialogUtil;

    /**
     * True while the calendar is shown and false while the sheet is shown; it is boxed, so it must
     * be non-null before getTitleText unboxes it.
     */
    Boolean isTitleMode;

    private void updateTitle(ActionBar actionBar) {
        if (actionBar != null){
            actionBar.setTitle(getTitleText());
        }
    }

    /**
     * In title mode this gives the fixed caption, otherwise "Settlement for " plus the formatted
     * date.
     */
    private String getTitleText() {
        return isTitleMode ? "Settlement Sheet Viewer" : "Settlement for " + getFormattedDate();
    }

    /**
     * isTitleMode is set here, before onCreate calls updateTitle, because unboxing a null Boolean
     * in getTitleText would throw.
     */
    public SettlementSheetActivity(){
        DisclaimerAspect.initDialog(this);
        isTitleMode = true;
    }

    /**
     * Month and day are padded to two digits, so month 3 and day 7 give "03/07/" followed by the
     * year.
     */
    final String getFormattedDate(){
        return String.format("%02d/%02d/%4d", selectedMonth, selectedDay, selectedYear);
    }

    /**
     * Runs each time the content view is set. Without a date restored from saved state it selects
     * this week's Friday, and it replaces the WebView client.
     */
    @AfterViews
    public void initViews(){
        // Without the calendar the whole setup is skipped, including the WebView client and user
        // agent, and only a warning is logged.
        if ( calendarView != null ) {


            // setCalendarViewShown and setSpinnersShown are DatePicker calls from API 11, so older
            // devices keep the widget's default look.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                calendarView.setCalendarViewShown(true);
                calendarView.setSpinnersShown(false);
            }

            // Move to the Friday of the current week
            GregorianCalendar maxDate = new GregorianCalendar();
            // Calendar counts Sunday as 1 and Friday as 6, so adding FRIDAY minus today moves
            // within a Sunday-based week: Wednesday (4) adds 2 days, Saturday (7) adds -1, and
            // Sunday (1) adds 5 and lands on the coming Friday.
            if ( maxDate.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY ) {
                maxDate.add(Calendar.DATE, Calendar.FRIDAY - maxDate.get(Calendar.DAY_OF_WEEK) );
            }

            // The earliest selectable date is six months before that Friday, at the current time
            // of day.
            GregorianCalendar minDate = (GregorianCalendar) maxDate.clone();
            minDate.add(Calendar.MONTH, -6);
            calendarView.setMinDate(minDate.getTimeInMillis());

            // The upper bound is one day after that Friday, also at the current time of day.
            GregorianCalendar upperDate = (GregorianCalendar) maxDate.clone();
            upperDate.add(Calendar.DATE,1);
            calendarView.setMaxDate(upperDate.getTimeInMillis());

            // selectedYear is 0 until a date is chosen or restored.
            if (selectedYear == 0) {
                // With nothing restored, the default selection is that Friday.
                selectedDay = maxDate.get(Calendar.DAY_OF_MONTH);
                selectedMonth = maxDate.get(Calendar.MONTH);
                selectedYear = maxDate.get(Calendar.YEAR);

                // Calendar.MONTH is 0-based, so March comes back as 2 and is stored as 3.
                selectedMonth += 1;
            }

            Log.d("SettlementSheetActivity", String.format("Selected Date: %s", getFormattedDate()) );

            // The widget takes a 0-based month, hence selectedMonth - 1, and the listener adds 1
            // back so the fields stay 1-based.
            calendarView.init(selectedYear, selectedMonth - 1, selectedDay, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    selectedYear = year;
                    selectedMonth = monthOfYear + 1;
                    selectedDay = dayOfMonth;
                    Log.d("SettlementSheetActivity", "Updated date to: " + getFormattedDate());
                }
            });

            // A finished page ends the progress dialog that loadSettlementSheet opened; both error
            // paths also hide it and close the activity.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    hideProgress();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.w("SettlementSheetActivity", String.format("Failed to load: %s because of %s with error code: %d", failingUrl, description, errorCode) );
                    Toast.makeText(SettlementSheetActivity.this, "Oops! Something unexpected happened, please try later! " + description, Toast.LENGTH_SHORT).show();
                    hideProgress();
                    closeActivity();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Toast.makeText(SettlementSheetActivity.this, "Oops! We couldn't make a secure connection to the server! Please try another network.", Toast.LENGTH_SHORT).show();
                    hideProgress();
                    closeActivity();
                    // Cancelling makes the WebView abandon the load instead of proceeding past the
                    // certificate error.
                    handler.cancel();
                }
            });

            WebSettings webSettings = webView.getSettings();
            // RestClient.userAgent is appended to the WebView's default user agent, separated by a
            // space.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + RestClient.userAgent);
        } else {
            Log.w("SettlementSheetActivity", "Couldn't configure dateSelector properly!");
        }
    }

    @Override
    public void setDialogUtil(DialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }


    /**
     * Each view flips on its own: GONE becomes VISIBLE and any other state, including INVISIBLE,
     * becomes GONE; a missing view is skipped, but the title mode flips either way.
     */
    void toggleView(){
        if ( scrollView != null ) {
            scrollView.setVisibility( scrollView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
        if ( webView != null ) {
            webView.setVisibility( webView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }

        isTitleMode = !isTitleMode;
        updateTitle(getSupportActionBar());
    }

    @Click
    public void loadSettlementSheet() {
        toggleView();
        // On API 21 and later the date is read straight from the widget, overwriting what the
        // listener stored; on older versions the listener's values are used.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            selectedYear = calendarView.getYear();
            selectedMonth = calendarView.getMonth() + 1;
            selectedDay = calendarView.getDayOfMonth();
        }
        // The result is the API base plus "sheet?X-Auth-Token=<token>&payDate=MM/DD/YYYY", with
        // the token taken from the preference provider.
        String url = String.format("%ssheet?X-Auth-Token=%s&payDate=%s",
                "https://driverapp.example/SettlementSheets/api/",
                app.getPreferenceProvider().getToken(),
                getFormattedDate());

        // The auth token is masked before logging
        Log.d("SettlementSheetActivity", "Loading settlement sheet from URL: " + url.replaceAll("X-Auth-Token=[^&]*", "X-Auth-Token=***"));
        // The dialog stays up until onPageFinished or one of the error callbacks hides it.
        showProgress("Loading", "Please wait while your settlement sheet is loaded.");
        webView.loadUrl(url);
    }

    /**
     * Runs on the UI thread; the WebView error callbacks call it to leave the screen after a
     * failure.
     */
    @UiThread
    public void closeActivity() {
        finish();
    }

    @Override
    public DialogUtil getDialogUtil() {
        return dialogUtil;
    }

    /**
     * While the sheet is visible, back returns to the calendar and restores the fixed title; only
     * from the calendar does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE ) {
            toggleView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts as the fixed caption, since isTitleMode is true at this point.
        ActionBar actionBar = getSupportActionBar();
        updateTitle(actionBar);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it takes the same two steps back; every item,
        // handled or not, is reported as consumed by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                // action bar home button acts as back
                this.onBackPressed();
                break;
            default:
                break;
        }

        return true;
    }
}
