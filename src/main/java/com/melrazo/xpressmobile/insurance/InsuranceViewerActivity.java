/*
 * Shows the signed-in user's insurance card in a WebView, using the stored auth token in the
 * request URL. initWebView attaches a WebViewClient, shows a progress dialog and starts loading
 * the card URL. The client hides that dialog when the page finishes or fails. A failure of the
 * card URL itself, or any TLS error, shows a toast and calls closeActivity. The action bar gets a
 * title and an up arrow that acts like back, and setDialogUtil/getDialogUtil hold the DialogUtil
 * that the disclaimer interface needs.
 */
package com.melrazo.xpressmobile.insurance;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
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

@Disclaimer
@Theme
@EActivity
public class InsuranceViewerActivity extends ActivityBase implements DisclaimerActivity, ActionBarActivity {
    @ViewById
    WebView webView;
    public DialogUtil dialogUtil;
    @App
    XpressMobileApplication app;

    /**
     * DisclaimerAspect.initDialog(this) runs during construction, before onCreate and before any
     * view exists.
     */
    public InsuranceViewerActivity() {
        DisclaimerAspect.initDialog(this);
    }

    @AfterViews
    public void initWebView() {
        // cardUrl is final so the anonymous client below can compare failing URLs against it.
        final String cardUrl = String.format("%sData/INS?X-Auth-Token=%s", "https://driverapp.carrier.example/mobile/v1/", app.getPreferenceProvider().getToken());

        // Only the redacted form is logged, e.g. "...INS?X-Auth-Token=abc" is logged as
        // "...INS?X-Auth-Token=***".
        Log.d("InsViewerActivity", "Loading insurance card from URL: " + redactToken(cardUrl));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the progress dialog opened at the bottom of this method.
                hideProgress();
                // These zoom and fit-to-width settings are applied only once a page has finished,
                // so they take effect for later layouts rather than the first render.
                WebSettings settings = view.getSettings();
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.w("InsViewerActivity", String.format("Failed to load: %s because of %s with error code: %d", redactToken(failingUrl), description, errorCode));
                // Errors on other URLs, such as sub-resources or redirects, are only logged, and
                // the card view stays open.
                if (failingUrl.equalsIgnoreCase(cardUrl)) {
                    Toast.makeText(InsuranceViewerActivity.this, "Oops! Something unexpected happened, please try later! " + description, Toast.LENGTH_SHORT).show();
                    hideProgress();
                    closeActivity();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.w("InsViewerActivity", String.format("Failed to load: %s because of %s with error code: %d", redactToken(String.valueOf(request.getUrl())), errorResponse.getReasonPhrase(), errorResponse.getStatusCode()));
                // Same rule as onReceivedError: an HTTP error status closes the screen only when
                // the failing request is the card URL itself.
                if (request.getUrl().toString().equalsIgnoreCase(cardUrl)) {
                    Toast.makeText(InsuranceViewerActivity.this, "Oops! Something unexpected happened, please try later! " + errorResponse.getReasonPhrase(), Toast.LENGTH_SHORT).show();
                    hideProgress();
                    closeActivity();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate problem ends the screen, whatever the URL.
                Toast.makeText(InsuranceViewerActivity.this, "Oops! We couldn't make a secure connection to the server! Please try another network.", Toast.LENGTH_SHORT).show();
                hideProgress();
                closeActivity();
                // cancel() makes the WebView abort the load instead of continuing past the TLS
                // error.
                handler.cancel();
            }
        });

        // The progress dialog opens before loadUrl, so one of the client callbacks above must
        // close it.
        showProgress("Loading", "Please wait while your insurance card is loaded.");
        WebSettings settings = webView.getSettings();
        // Appends the REST client's agent token to the WebView's default user agent so the server
        // sees the same identifier as API calls.
        settings.setUserAgentString(settings.getUserAgentString() + " " + RestClient.userAgent);
        webView.loadUrl(cardUrl);
    }

    // Keeps the auth token out of log output.
    private static String redactToken(String url) {
        // "$1" keeps the "X-Auth-Token=" prefix, and "[^&]*" stops at the next parameter:
        // "a?X-Auth-Token=xyz&b=1" becomes "a?X-Auth-Token=***&b=1"; null passes through.
        return url == null ? null : url.replaceAll("(X-Auth-Token=)[^&]*", "$1***");
    }

    @Override
    public void setDialogUtil(DialogUtil util) {
        dialogUtil = util;
    }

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

        // Action bar setup runs in onCreate, before the content view and web view exist.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Insurance Card");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item behaves exactly like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // True is returned for every item, matched or not, so no selection reaches the superclass
        // handler.
        return true;
    }
}
