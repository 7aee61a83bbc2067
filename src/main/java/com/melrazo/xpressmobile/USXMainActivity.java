/*
 * Shows the module grid as the home screen, keeps badge counts current and opens a module when
 * given a redirect code. Each resume registers the activity and its grid adapter on the
 * application bus. With no stored token it opens login; otherwise it renews push registration,
 * handles a redirect, refreshes summaries, the messages module and the background, and starts GPS
 * listening. Each pause unregisters both. A redirect launches only after a GPS event has reported
 * the provider enabled. Menu items open preferences, sign out, share the app and request a sync.
 */
package com.melrazo.xpressmobile;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.integralblue.httpresponsecache.HttpResponseCache;
import com.squareup.otto.Subscribe;
import com.melrazo.common.StringUtil;
import com.melrazo.common.annotation.Disclaimer;
import com.melrazo.common.annotation.Theme;
import com.melrazo.common.events.FinishCurrentActivityEvent;
import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.common.events.NetworkStatusChangedEvent;
import com.melrazo.common.events.NotificationReceivedEvent;
import com.melrazo.common.events.UnauthorizedEvent;
import com.melrazo.xpressmobile.aspects.DisclaimerActivity;
import com.melrazo.xpressmobile.aspects.DisclaimerAspect;
import com.melrazo.xpressmobile.base.activities.ActivityBase;
import com.melrazo.xpressmobile.core.AppConstants;
import com.melrazo.xpressmobile.core.AuthenticationService;
import com.melrazo.xpressmobile.core.DialogUtil;
import com.melrazo.xpressmobile.core.ModuleItem;
import com.melrazo.xpressmobile.core.PreferenceProvider;
import com.melrazo.xpressmobile.core.UserProfile;
import com.melrazo.xpressmobile.core.gcm.NotificationProvider;
import com.melrazo.xpressmobile.login.LoginActivity_;
import com.melrazo.xpressmobile.newsletter.content.NewsletterItemStateManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Disclaimer
@Theme
@EActivity
@OptionsMenu
public class USXMainActivity extends ActivityBase implements DisclaimerActivity {

    @App
    XpressMobileApplication app;

    @ViewById
    GridView gridView;

    @ViewById
    RelativeLayout backgroundLayout;

    /**
     * The module code to open. handleRedirect consumes it and sets it to null, and onNewIntent
     * replaces it from each new intent.
     */
    @Extra
    String redirectCode;

    public DialogUtil dialogUtil;

    private ModuleButtonAdapter moduleAdapter;
    /**
     * Latest enabled flag from GPSProviderStatusEvent, false until the first such event.
     */
    private Boolean gpsReady;
    /**
     * Holds at most one deferred module launch. The first GPS event reporting enabled runs and
     * clears it, and a new intent drops it.
     */
    private Runnable pendingAction;

    public USXMainActivity() {
        super();
        DisclaimerAspect.initDialog(this);
        gpsReady = false;
        pendingAction = null;
    }

    private void launchModule(ModuleItem module, String redirectCode) {
        final Context context = getApplicationContext();
        // The module with badge key DL starts a phone dial intent instead of an activity. Any
        // other module has its notifications cancelled and its target class started with the
        // redirect code.
        if (module.badgeKey.equals("DL")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5555550100")));
        } else {
            NotificationProvider.cancelNotificationForModule(this, module.badgeKey);
            Intent intent = new Intent(context, module.targetClass);
            intent.putExtra("_Action_Redirect_", redirectCode);
            startActivity(intent);
            Log.d("USXMainActivity", "Redirecting to module " + redirectCode + " due to intent.");
        }
    }

    /**
     * When connected it asks the summary service for an update. When offline it sets the MS
     * module's count to -3 with a message, so a tap on its tile shows that message in a dialog
     * instead of opening the module.
     */
    private void updateMessagesModule(Boolean connected){
        final ModuleItem module = AppConstants.modules.get("MS");
        if(module == null)
            return;

        if(connected){
            app.getModuleSummaryService().requestUpdate();
        } else {
            module.setBadgeCount(-3);
            module.setMessage("Messages are not available when there is no network connection.");
        }
    }

    /**
     * Deletes the installed HTTP response cache, if there is one, and ignores any exception so
     * sign-out carries on.
     */
    private void clearHttpCache() {
        try {
            HttpResponseCache cache = HttpResponseCache.getInstalled();
            if (cache != null) {
                cache.delete();
            }
        } catch (Exception e) {
        }
    }

    final void goToLogin() {
        Intent loginRedirect = new Intent(this, LoginActivity_.class);
        startActivity(loginRedirect);
    }

    @AfterViews
    void setupGrid() {
        moduleAdapter = new ModuleButtonAdapter(this);
        gridView.setAdapter(moduleAdapter);
    }

    @UiThread
    public void updateBackground(Configuration newConfig) {
        UserProfile userProfile = application.getUserProfile();
        if (userProfile != null && newConfig != null) {
            // The parsed company number picks the image: 64 and 65 have their own portrait and
            // landscape pair, and any other number keeps the default pair. For example, 64 in
            // landscape selects app_background_landscape_company64.
            Integer custId = Integer.parseInt(userProfile.getCompanyNumberOrDefault());
            Boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            int resourceId = isLandscape ? R.drawable.app_background_landscape_default : R.drawable.app_background_default;

            switch (custId) {
                case 64:
                    resourceId = isLandscape ? R.drawable.app_background_landscape_company64 : R.drawable.app_background_company64;
                    break;
                case 65:
                    resourceId = isLandscape ? R.drawable.app_background_landscape_company65 : R.drawable.app_background_company65;
                    break;
                default:
                    // Do not change anything as we have the default in place.
                    break;
            }

            // A missing drawable is only logged, and the previous background stays.
            try {
                this.backgroundLayout.setBackgroundResource(resourceId);
            } catch (Resources.NotFoundException e) {
                Log.w("USXMainActivity", "The resource you specified for the custom background image was NOT found! Company Code: " + application.getUserProfile().getCompanyNumberOrDefault());
            }
        }
    }

    @Override
    public void setDialogUtil(DialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    @OptionsItem
    void openPreferences() {
        Intent intent = new Intent(getApplicationContext(), XpressMobilePreferencesActivity_.class);
        startActivity(intent);
    }

    @OptionsItem
    void signOut() {
        // The progress dialog stays up until the server sign-out call returns, whether it succeeds
        // or fails.
        showProgress("Signing Out", "Please wait while you are signed out.");

        final PreferenceProvider provider = app.getPreferenceProvider();
        final String token = provider.getToken();
        final AuthenticationService service = app.getAuthenticationService();
        final Context context = this;

        // Both outcomes of unsubscribing run the same local clean-up, so a failed server call
        // still signs the user out on the device.
        service.unsubscribeFromPushNotifications(token, StringUtil.EMPTY, new Callback<Boolean>() {
            @Override
            public void success(Boolean gcmUnsubscribed, Response response) {
                Log.d("USXMainActivity", "Succeeded in unsubscribing from push notifications at the app server.");
                finishSignOut();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("USXMainActivity", "Failed to unsubscribe due to: " + error.getMessage());
                finishSignOut();
            }

            // Local state is cleared and login is opened before the server sign-out is sent. The
            // token was captured above, so clearing the stored copy does not affect the calls that
            // still use it.
            private void finishSignOut() {
                // Client side clean up tasks:
                NotificationProvider.startUnregistration(token);
                NotificationProvider.cancelAllNotifications(context);   // Clear out any pending notifications.
                provider.setToken(null);                                // Clear out the old token.
                provider.clearUserProfile();                            // Clear the user.
                clearHttpCache();
                new NewsletterItemStateManager(context).clear();        // Wipe newsletter views.

                // Take the user to the login screen.
                goToLogin();

                app.getModuleSummaryService().requestUpdate();

                // Perform the remote server sign out.
                service.signout(token, StringUtil.EMPTY, new Callback<Boolean>() {
                    @Override
                    public void success(Boolean unused, Response response) {
                        hideProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgress();
                    }
                });
            }
        });
    }

    @OptionsItem
    void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Haulio application for Acme Haul drivers:  market://details?id=com.example.haulio");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Haulio Application!");
        startActivity(shareIntent);
    }

    @OptionsItem
    void syncData() {
        app.getModuleSummaryService().requestUpdate();
    }

    /**
     * Returns true only when a module was launched right away. If GPS is not ready, the launch is
     * stored in pendingAction and false is returned, and an unknown code launches nothing. The
     * code is cleared in every case, so each redirect is handled once. For example, MS with
     * gpsReady false stores a launch of MS and returns false, so onResume also requests a summary
     * update.
     */
    boolean handleRedirect() {
        if (this.redirectCode != null) {
            final ModuleItem module = AppConstants.modules.get(redirectCode);
            boolean launched = false;
            if (module != null) {
                if (gpsReady) {
                    this.launchModule(module, redirectCode);
                    launched = true;
                } else {
                    // The code is copied into a final local because the field is set to null
                    // below, before the stored launch runs.
                    final String code = redirectCode;
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            launchModule(module, code);
                        }
                    };
                }
            }
            redirectCode = null;
            return launched;
        }
        return false;
    }

    @Override
    public DialogUtil getDialogUtil() {
        return this.dialogUtil;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        // Sets the window to a 32-bit RGBA pixel format once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The background depends on orientation, so it is chosen again on each configuration
        // change this activity handles itself.
        updateBackground(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().setTitle("Home");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Subscribe
    public void onEvent(FinishCurrentActivityEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(GPSProviderStatusEvent event) {
        // A later event reporting disabled clears gpsReady, so redirects after it wait again.
        gpsReady = event.enabled;
        if (gpsReady && pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Subscribe
    public void onEvent(NetworkStatusChangedEvent status){
        app.getModuleSummaryService().requestUpdate();
        updateMessagesModule(status.getConnected());
    }

    @Subscribe
    public void onEvent (NotificationReceivedEvent event) {
        app.getModuleSummaryService().requestUpdate();
    }

    @Subscribe
    public void onEvent(UnauthorizedEvent unauthorized) {
        goToLogin();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent, such as one from a home-screen shortcut, replaces the redirect
        // code and drops any launch still waiting for GPS. The onResume that follows handles the
        // new code.
        this.redirectCode = intent.getStringExtra("_Action_Redirect_");
        pendingAction = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so the activity and the adapter get bus
        // events only while the activity is resumed.
        app.getBus().unregister(this);
        app.getBus().unregister(moduleAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        app.getBus().register(this);
        app.getBus().register(moduleAdapter);

        String token = app.getPreferenceProvider().getToken();
        // With a blank token the login screen opens and none of the setup below runs.
        if (StringUtil.isBlank(token)) {
            goToLogin();
        } else {
            PreferenceProvider preferences = application.getPreferenceProvider();
            // Push registration is renewed on every resume unless the notification preference, on
            // by default, is switched off.
            Boolean notificationEnabled = preferences.getBooleanPreference("notification", true);
            if (notificationEnabled) {
                // Re-initialize the notification provider.
                NotificationProvider.startRegistration(token);
            }

            // A redirect that launched right away skips the summary update here; a deferred
            // redirect, or none, requests it.
            if (!handleRedirect()) {
                // Refresh the module counts since there is no redirect.
                app.getModuleSummaryService().requestUpdate();
            }

            updateMessagesModule(app.getNetworkStatusManager().isConnected());

            updateBackground(application.getResources().getConfiguration());
            app.getGpsManager().startListening();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        final Intent intent = this.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // When opened to create a shortcut, the activity only shows a hint that long-pressing
            // a module tile makes one.
            if(action != null && action.equals(Intent.ACTION_CREATE_SHORTCUT)) {
                Toast.makeText(getApplicationContext(), "Long press on a module to create a shortcut on the home screen to that module.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
