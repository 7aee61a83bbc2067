/*
 * Shows the training page in a WebView, loading it as soon as the view is bound, with the user's
 * auth token in the URL. JavaScript is turned on and the app's user agent suffix is added before
 * the load, and a progress dialog covers the wait. A failed or insecure load shows a toast and
 * closes the activity. The action bar has a fixed title, and its home button acts as back.
 */
package com.melrazo.xpressmobile.training;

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
import com.melrazo.xpressmobile.R;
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

@Disclaimer
@Theme
@EActivity(R.layout.activity_trainingviewer)
public class TrainingViewerActivity extends ActivityBase implements DisclaimerActivity, ActionBarActivity {

    @App
    XpressMobileApplication app;

    @ViewById
    WebView webView;

    public DialogUtil dialogUtil;

    public TrainingViewerActivity() {
        DisclaimerAspect.initDialog(this);
    }

    /**
     * Runs once the view is bound; webView is dereferenced at once, so the layout must contain it.
     */
    @AfterViews
    public void initWebView(){
        // A finished page hides the progress dialog; both error paths also hide it and close the
        // activity.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w("TrainingViewerActivity", String.format("Failed to load: %s because of %s with error code: %d", failingUrl, description, errorCode) );
                Toast.makeText(TrainingViewerActivity.this, "Oops! Something unexpected happened, please try later! " + description, Toast.LENGTH_SHORT).show();
                hideProgress();
                closeActivity();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Toast.makeText(TrainingViewerActivity.this, "Oops! We couldn't make a secure connection to the server! Please try another network.", Toast.LENGTH_SHORT).show();
                hideProgress();
                closeActivity();
                // Cancelling abandons the load instead of proceeding past the certificate error.
                handler.cancel();
            }
        });

        // The token follows "#/?", so it sits in the URL fragment, which a browser does not send
        // in the request; only scripts running in the page can read it.
        String url = String.format("%s/#/?X-Auth-Token=%s",
                "https://driverapp.example/SettlementSheets/DriverTraining",
                app.getPreferenceProvider().getToken());

        // The auth token is masked before logging
        Log.d("TrainingViewerActivity", "Loading training viewer from URL: "+url.replaceAll("X-Auth-Token=[^&]*", "X-Auth-Token=***"));
        showProgress("Loading", "Please wait while your training information is loaded.");
        WebSettings webSettings = webView.getSettings();

        // Settings are applied before loadUrl, so the first request already uses them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + RestClient.userAgent);

        webView.loadUrl(url);
    }

    @Override
    public void setDialogUtil(DialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Trainee Logger");
        // DISPLAY_HOME_AS_UP shows the up arrow whose android.R.id.home selection is handled in
        // onOptionsItemSelected.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no onBackPressed override here, home leaves the activity; every item is reported as
        // consumed by returning true.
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
