/*
 * Shows the forms inbox, or a single macro when the intent carries a redirect code, as a remote
 * page inside a Cordova web view. onCreate builds the page URL from the stored auth token, the
 * redirect code and the profile's gradient colors; it stores the macro ID before loadUrl because
 * makeWebViewEngine reads it for the loading text. Between onResume and onPause the screen is
 * registered on the application bus, so it gets network-status events. onStart and onStop call the
 * disclaimer aspect around the normal lifecycle.
 */
package com.melrazo.xpressmobile.forms;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.melrazo.common.StringUtil;
import com.melrazo.common.annotation.Disclaimer;
import com.melrazo.common.events.NetworkStatusChangedEvent;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.aspects.DisclaimerActivity;
import com.melrazo.xpressmobile.aspects.DisclaimerAspect;
import com.melrazo.xpressmobile.core.DialogUtil;
import com.melrazo.xpressmobile.core.RestClient;
import com.melrazo.xpressmobile.core.UserProfile;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@EActivity
@Disclaimer
public class FormDefinitionActivity extends CordovaActivity implements DisclaimerActivity {

    public DialogUtil dialogUtil;

    /**
     * The aspect's calls are woven into onStart and onStop here as in ActivityBase, since this
     * screen is a CordovaActivity.
     */
    private static final JoinPoint.StaticPart onStartPoint;
    private static final JoinPoint.StaticPart onStopPoint;
    static {
        // These static parts are built once per class; onStart and onStop wrap them in a fresh
        // JoinPoint on each call.
        Factory factory = new Factory("FormDefinitionActivity.java", FormDefinitionActivity.class);
        onStartPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onStart",
                "com.melrazo.xpressmobile.forms.FormDefinitionActivity", "", "", "", "void"), 0);
        onStopPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onStop",
                "com.melrazo.xpressmobile.forms.FormDefinitionActivity", "", "", "", "void"), 0);
    }

    {
        // Runs on every construction, before onCreate, so the disclaimer dialog setup precedes any
        // lifecycle callback.
        DisclaimerAspect.initDialog(FormDefinitionActivity.this);
    }

    /**
     * The android application
     */
    @App
    XpressMobileApplication application;

    /**
     * The macro ID to look for.
     */
    int macroId = -1;

    /**
     * Returns the number after the first underscore of the "_Action_Redirect_" extra, for example
     * "Macro_17" gives 17; a missing extra or one of three characters or fewer gives 0, and 0 is
     * also the default passed to the parser.
     */
    int getRedirectCode() {
        String redirectCode = getIntent().getStringExtra("_Action_Redirect_");
        Log.d(TAG, "redirectCode = " + redirectCode);
        if (redirectCode != null && redirectCode.length() > 3) {
            return StringUtil.parseIntOrDefault(redirectCode.split("_")[1], 0);
        } else {
            return 0;
        }
    }

    @Override
    public void setDialogUtil(DialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    @Override
    public DialogUtil getDialogUtil() {
        return dialogUtil;
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        CordovaWebViewEngine engine = super.makeWebViewEngine();
        // The cast assumes the default system engine backs this activity.
        SystemWebView view = (SystemWebView) ((SystemWebViewEngine) engine).getView();
        WebSettings settings = view.getSettings();
        String originalUserAgent = settings.getUserAgentString();
        // The app's own user agent is appended to the stock one, so the server sees both.
        settings.setUserAgentString(originalUserAgent + " " + RestClient.userAgent);
        this.preferences.set("OverrideUserAgent", RestClient.userAgent);
        // macroId is only positive once onCreate has read a redirect code, which it does before
        // loadUrl builds the engine.
        if (macroId > 0) {
            // The comma splits the dialog title from its message.
            this.preferences.set("LoadingDialog", "Loading,Please wait while Macro #" + Integer.toString(macroId) + " is loaded.");
        } else {
            this.preferences.set("LoadingDialog", "Loading,Please wait while your inbox is loaded.");
        }
        return engine;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed -> " + appView.getUrl());
        String url = appView.getUrl();
        // A screen opened straight onto a macro, or any page whose URL contains "Inbox", closes
        // the activity; other pages step back in the web history.
        if (getRedirectCode() > 0 || url.contains("Inbox")) {
            finish();
        } else {
            appView.backHistory();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application before any page is loaded.
        application.trackActivity(this);
        application.onTokenChanged("MESSAGING STARTED");
        UserProfile profile = application.getUserProfile();
        if (profile != null) {
            String[] gradients = profile.getGradientColorsAsHexStrings();
            // The inbox URL is the starting point; the token goes in the query string and
            // p=Android marks the platform.
            String profileUrl = "https://driverapp.example/Mobile/v1/Data/Form/Inbox?X-Auth-Token=" + application.getPreferenceProvider().getToken() + "&p=Android";
            macroId = getRedirectCode();
            if (macroId > 0) {
                // With macro 42 the path ".../Form/Inbox?..." becomes ".../Form/View/42?...".
                profileUrl = profileUrl.replace("/Inbox", "/View/" + Integer.toString(macroId));
            }
            // Only the first and last gradient colors are sent, without the hash, for example
            // "#112233" becomes tc=112233.
            if (gradients != null && gradients.length > 0) {
                profileUrl += "&tc=" + gradients[0].replace("#", "");
                profileUrl += "&ec=" + gradients[gradients.length - 1].replace("#", "");
            }
            // the auth token is masked so it does not end up in the log
            Log.d(TAG, "connecting to " + profileUrl.replaceAll("X-Auth-Token=[^&]*", "X-Auth-Token=***"));
            super.loadUrl(profileUrl);
        } else {
            // With no profile nothing is loaded and only this message is shown.
            Toast.makeText(FormDefinitionActivity.this, "Oops! You can't access the messages module.  Please sign out and back in to the app and try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onEvent(NetworkStatusChangedEvent event) {
        // Reconnection produces no message; only a lost connection is reported.
        if (!event.getConnected()) {
            Toast.makeText(FormDefinitionActivity.this, "No network connection, messages will be unavailable until the network connection returns.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        JoinPoint joinPoint = Factory.makeJP(onStartPoint, this, this);
        // The finally block shows the disclaimer even if super.onStart throws.
        try {
            super.onStart();
        } finally {
            DisclaimerAspect.getAspect().showDisclaimer(joinPoint);
        }
    }

    @Override
    protected void onStop() {
        JoinPoint joinPoint = Factory.makeJP(onStopPoint, this, this);
        // The disclaimer is hidden before the activity stops.
        DisclaimerAspect.getAspect().hideDisclaimer(joinPoint);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so bus events only reach the
        // screen while it is in the foreground.
        application.getBus().unregister(this);
        application.activityStopped();
    }

    @Override
    public void onResume() {
        super.onResume();
        application.getBus().register(this);
        application.activityStarted(this);
    }
}
