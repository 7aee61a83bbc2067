/*
 * Shows the hours-of-service page in a plain WebView, passing the auth token in the URL fragment.
 * initWebView installs a client, shows a progress dialog and starts the load. The progress dialog
 * closes when the page finishes; a load or SSL error shows a toast, closes the dialog and ends the
 * activity through finishActivity. onCreate sets up the action bar with an up button, and the home
 * item acts as back.
 */
package com.melrazo.xpressmobile.hos;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melrazo.common.annotation.Disclaimer;
import com.melrazo.common.annotation.Theme;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.aspects.DisclaimerActivity;
import com.melrazo.xpressmobile.aspects.DisclaimerAspect;
import com.melrazo.xpressmobile.base.activities.ActionBarActivity;
import com.melrazo.xpressmobile.base.activities.ActivityBase;
import com.melrazo.xpressmobile.core.DialogUtil;
import com.melrazo.xpressmobile.core.RestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
@Disclaimer
@Theme
public class HosViewerActivity extends ActivityBase implements DisclaimerActivity, ActionBarActivity {

    public DialogUtil dialogUtil;

    {
        // Runs on every construction, before onCreate, to prepare the disclaimer dialog.
        DisclaimerAspect.initDialog(HosViewerActivity.this);
    }

    @ViewById
    WebView webView;

    @App
    XpressMobileApplication app;

    /**
     * Runs once the webView field is bound, which follows setContentView.
     */
    @AfterViews
    public void initWebView() {
        webView.setWebViewClient(new WebViewClient() {

            private final HosViewerActivity activity = HosViewerActivity.this;

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog opened just before loadUrl.
                activity.hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w("HosViewerActivity", String.format("Failed to load: %s because of %s with error code: %d", failingUrl, description, errorCode));
                Toast.makeText(activity, "Oops! Something unexpected happened, please try later! " + description, Toast.LENGTH_SHORT).show();
                activity.hideProgress();
                // finishActivity runs on the UI thread; HosViewerActivity_ runs it 2500 ms later.
                activity.finishActivity();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Toast.makeText(activity, "Oops! We couldn't make a secure connection to the server! Please try another network.", Toast.LENGTH_SHORT).show();
                activity.hideProgress();
                activity.finishActivity();
                // Cancelling refuses the insecure connection instead of loading the page anyway.
                handler.cancel();
            }
        });

        String hosViewerUrl = String.format("%s/#/?X-Auth-Token=%s", "https://driverapp.example/SettlementSheets/hos", this.app.getPreferenceProvider().getToken());
        // the auth token is masked so it does not end up in the log
        Log.d("HosViewerActivity", "Loading hos viewer from URL: " + hosViewerUrl.replaceAll("X-Auth-Token=[^&]*", "X-Auth-Token=***"));
        // Shown before the load starts so that both onPageFinished and the error callbacks have a
        // dialog to close.
        showProgress("Loading", "Please wait while your HOS information is loaded.");
        WebSettings webSettings = webView.getSettings();
        // Needed because the token is only read by script on the page.
        webSettings.setJavaScriptEnabled(true);
        String originalUserAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(originalUserAgent + " " + RestClient.userAgent);
        webView.loadUrl(hosViewerUrl);
    }

    @Override
    public void setDialogUtil(DialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    @UiThread
    public void finishActivity() {
        finish();
    }

    @Override
    public DialogUtil getDialogUtil() {
        return dialogUtil;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Hours of Service Viewer");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed(); break;
        }
        // Returns true for every item, so no menu selection is passed on to the framework.
        return true;
    }
}
