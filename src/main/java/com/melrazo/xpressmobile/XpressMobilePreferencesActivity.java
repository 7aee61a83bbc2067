package com.melrazo.xpressmobile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.melrazo.xpressmobile.core.gcm.NotificationProvider;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;

@EActivity
public class XpressMobilePreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    @App
    XpressMobileApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede addPreferencesFromResource so the settings use the "AppPrefs" file, not the
        // default one.
        getPreferenceManager().setSharedPreferencesName("AppPrefs");
        addPreferencesFromResource(R.xml.preferences);
        setTitle(R.string.action_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is active only between onResume and onPause; changes made while paused are
        // not seen here.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
        // Each change starts a new thread. A missing key counts as enabled.
        if(key.equalsIgnoreCase("notification")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean enabled = preferences.getBoolean(key, true);
                    String token = XpressMobileApplication.getInstance().getPreferenceProvider().getToken();
                    if (enabled)
                        NotificationProvider.startRegistration(token);
                    else
                        NotificationProvider.startUnregistration(token);
                }
            }).start();
        }
    }

    @Override
    protected void onStart() {
        // Called before super.onStart. onStop decrements the count, keeping it balanced.
        application.activityStarted(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        application.activityStopped();
        super.onStop();
    }
}
