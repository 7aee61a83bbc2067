package com.melrazo.xpressmobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.melrazo.common.DotNetDatetimeAdapter;
import com.melrazo.common.events.AppEnteredBackgroundEvent;
import com.melrazo.common.events.AppEnteredForegroundEvent;
import com.melrazo.xpressmobile.core.AuthenticationService;
import com.melrazo.xpressmobile.core.GPSManager;
import com.melrazo.xpressmobile.core.GPSManager_;
import com.melrazo.xpressmobile.core.HttpClientProvider;
import com.melrazo.xpressmobile.core.ModuleSummaryService;
import com.melrazo.xpressmobile.core.ModuleSummaryService_;
import com.melrazo.xpressmobile.core.NetworkStatusManager;
import com.melrazo.xpressmobile.core.PreferenceProvider;
import com.melrazo.xpressmobile.core.UserProfile;
import com.melrazo.xpressmobile.order.models.OrderProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.UiThread;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.GsonConverter;

/**
 * Each getter creates its service on first call and caches it; no lock is held.
 */
@EApplication
public class XpressMobileApplication extends Application {
    protected GPSManager gpsManager = null;
    protected PreferenceProvider preferenceProvider = null;
    protected OrderProvider orderProvider = null;
    protected Boolean loggedIn = false;
    /**
     * Started but not yet stopped activities; 0 means the app is in the background.
     */
    protected int activityCount = 0;
    /**
     * Set in onCreate; null before that.
     */
    private static XpressMobileApplication instance;
    protected String versionName = null;
    protected Integer versionCode = null;
    protected Bus bus = null;
    /**
     * Weak so a finished activity can still be collected; get() may then return null.
     */
    private WeakReference<Activity> currentActivity;
    protected NetworkStatusManager networkStatusManager = null;
    protected ModuleSummaryService moduleSummaryService;
    protected AuthenticationService authService = null;
    protected Client.Provider httpClientProvider = null;
    protected UserProfile userProfile = null;

    public static XpressMobileApplication getInstance() {
        return instance;
    }

    private Client.Provider getClientProvider() {
        if(httpClientProvider == null) {
            File cacheDirectory = getCacheDir();
            // A null cache dir fails fast instead of building a client without a cache path.
            if(cacheDirectory == null)
                throw new IllegalStateException("CacheDir is most likely not returning properly due to a misconfigured VM!");
            httpClientProvider = new HttpClientProvider(cacheDirectory.getAbsolutePath(), "httpCache", 10, getPreferenceProvider());
        }
        return httpClientProvider;
    }

    /**
     * Dates go through DotNetDatetimeAdapter; UPPER_CAMEL_CASE maps a field userName to JSON key
     * UserName.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DotNetDatetimeAdapter())
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
    }

    /**
     * The foreground event fires only on the 0 to 1 transition. A failed post is logged and the
     * count still increments.
     */
    public void activityStarted(Activity activity) {
        if(activityCount == 0) {
            try {
                getBus().post(new AppEnteredForegroundEvent());
            }
            catch (Exception ex){
                Log.e("XpressMobileApplication", "Oops! Failed to post an event to the bus! Details: " + ex.getMessage());
            }
        }
        activityCount++;
        // A null activity leaves the tracked activity unchanged.
        if(activity != null)
            currentActivity = new WeakReference<Activity>(activity);
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void onTokenChanged(String token) {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public GPSManager getGpsManager() {
        if(gpsManager == null) {
            gpsManager = GPSManager_.getInstance(this);
        }

        return gpsManager;
    }

    /**
     * Replaces the tracked activity only when none is held or it was collected; activityStarted
     * replaces it unconditionally.
     */
    public void trackActivity(Activity activity) {
        if(currentActivity == null || currentActivity.get() == null)
            currentActivity = new WeakReference<Activity>(activity);
    }

    public AuthenticationService getAuthenticationService() {
        if(authService == null) {
            // Built once and cached. LogLevel.NONE means the log callback receives nothing.
            authService = new RestAdapter.Builder()
                    .setEndpoint("https://driverapp.carrier.example/xmservice")
                    .setConverter(new GsonConverter(createGson()))
                    .setClient(getClientProvider())
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            Log.d("AuthenticationService", message);
                        }
                    })
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build()
                    .create(AuthenticationService.class);
        }
        return authService;
    }

    /**
     * Not cached here; every call asks the preference provider.
     */
    public UserProfile getUserProfile() {
        return getPreferenceProvider().getUserProfile();
    }

    public ModuleSummaryService getModuleSummaryService() {
        if(moduleSummaryService == null) {
            moduleSummaryService = ModuleSummaryService_.getInstance(this);
        }

        return moduleSummaryService;
    }

    public PreferenceProvider getPreferenceProvider() {
        if(preferenceProvider == null) {
            preferenceProvider = new PreferenceProvider(this);
        }

        return preferenceProvider;
    }

    public OrderProvider getOrderProvider() {
        if(orderProvider == null) {
            orderProvider = new OrderProvider(this);
        }

        return orderProvider;
    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public void activityStopped() {
        // The decrement comes before the check, so the background event fires only when the count
        // reaches 0.
        activityCount--;
        onAppBackgrounded();
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @UiThread
    public void onAppBackgrounded(){
        if(activityCount == 0) {
            getBus().post(new AppEnteredBackgroundEvent());
        }
    }

    public String getVersionName() {
        // On NameNotFoundException the value stays null and the lookup is retried on the next
        // call.
        if(versionName == null)
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        return versionName;
    }

    public Integer getVersionCode() {
        if(versionCode == null)
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        return versionCode;
    }

    public Bus getBus() {
        if(bus == null)
            bus = new Bus(ThreadEnforcer.ANY);
        return bus;
    }

    public NetworkStatusManager getNetworkStatusManager() {
        if(networkStatusManager == null) {
            ConnectivityManager connectivitySystemService = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            networkStatusManager = new NetworkStatusManager(this, connectivitySystemService);
        }

        return networkStatusManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(XpressMobileApplication.class.getSimpleName(), String.format("Creating %s", this.getClass().getName()));
        // instance stays null until the platform calls onCreate.
        instance = this;
    }
}
