/*
 * Singleton subclass of GPSManager that wires its dependencies, runs pollLocation on the main
 * thread after a delay, and re-declares the bus methods. getInstance builds the one instance on
 * the first call, injects locationManager and app, and then calls init. Every later call returns
 * that same object, whatever context it is given.
 */
package com.melrazo.xpressmobile.core;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.melrazo.common.events.AppEnteredBackgroundEvent;
import com.melrazo.common.events.AppEnteredForegroundEvent;
import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.common.events.LocationUpdateEvent;
import com.melrazo.xpressmobile.XpressMobileApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GPSManager_
    extends GPSManager
{

	private android.content.Context context;
	private static GPSManager_ instance_;
	private Handler handler_ = new Handler(Looper.getMainLooper());

	private GPSManager_(android.content.Context context) {
        this.context = context;
	}

	public static GPSManager_ getInstance(android.content.Context context) {
		if (instance_ == null) {
			// The current notifier is set aside during construction and put back afterwards.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// Keeps the application context rather than the caller's, so the long-lived singleton
			// holds no activity.
			instance_ = new GPSManager_(context.getApplicationContext());
			instance_.inject();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	/**
	 * app comes from getGeneratedInstance before init, so init's own fallback applies only if that
	 * returns null.
	 */
	private void inject() {
		locationManager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
		app = XpressMobileApplication_.getGeneratedInstance();
		init();
	}

	private void superPollLocation() {
		super.pollLocation();
	}

	@Override
	public void pollLocation() {
		// Each poll runs 5000 ms later on the main looper. GPSManager.pollLocation ends by calling
		// pollLocation again, so this keeps one poll going every 5 seconds.
		handler_.postDelayed(new Runnable() {
			@Override
			public void run() {
				superPollLocation();
			}
		}, 5000);
	}

	@Override
	@Subscribe
	public void onAppEnteredBackgroundEvent(final AppEnteredBackgroundEvent appEnteredBackgroundEvent) {
		super.onAppEnteredBackgroundEvent(appEnteredBackgroundEvent);
	}

	@Override
	@Subscribe
	public void onAppEnteredForegroundEvent(final AppEnteredForegroundEvent appEnteredForegroundEvent) {
		super.onAppEnteredForegroundEvent(appEnteredForegroundEvent);
	}

	@Override
	@Produce
	public LocationUpdateEvent onRequestedLocation() {
		return super.onRequestedLocation();
	}

	@Override
	@Produce
	public GPSProviderStatusEvent onRequestedProviderStatus() {
		return super.onRequestedProviderStatus();
	}

}
