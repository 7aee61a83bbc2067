/*
 * A TextView that is visible while the device is offline and hidden while it is connected. It is
 * driven by NetworkStatusChangedEvent posted on the application's Otto bus. It subscribes when its
 * window becomes VISIBLE, seeding its state from the network status manager, and unsubscribes when
 * the window becomes GONE. The app field is filled only by the generated subclass; in this class
 * alone it stays null, so registration does nothing.
 */
package com.melrazo.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.NetworkStatusChangedEvent;
import com.melrazo.xpressmobile.XpressMobileApplication;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;

@EView
public class NetworkReachabilityView extends TextView {
	/**
	 * Injected by the generated subclass's init; null during the superclass constructors.
	 */
	@App
	XpressMobileApplication app;
	
	public NetworkReachabilityView(Context context) {
		super(context);
	}
	
	public NetworkReachabilityView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public NetworkReachabilityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void registerForNetworkStatus() {
		if (app != null) {
			app.getBus().register(this);
			// Sets the current state right away instead of waiting for the next status change.
			setVisibility(app.getNetworkStatusManager().isConnected());
		}
	}
	
	private void unregisterForNetworkStatus() {
		// Otto throws IllegalArgumentException when the view is not registered, for example when
		// the window goes GONE without having been VISIBLE; that case is only logged.
		try {
			app.getBus().unregister(this);
		} catch (IllegalArgumentException e) {
			Log.d("NetworkReachabilityView", "Trying to unregister network reachability view, but it was not previously registered.");
		}
	}
	
	@Subscribe
	public void onNetworkStatusChanged(NetworkStatusChangedEvent event) {
		Boolean isConnected = event.getConnected();
		Log.d("NetworkReachabilityView", "Network status changed: isConnected = " + isConnected);
		setVisibility(isConnected);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// INVISIBLE matches neither branch, so the subscription is kept.
		if (visibility == View.VISIBLE) {
			registerForNetworkStatus();
		}
		if (visibility == View.GONE) {
			unregisterForNetworkStatus();
		}
	}

	/**
	 * The generated subclass overrides this to post the change to the main thread, so bus
	 * callbacks may come from any thread.
	 */
	@UiThread
	protected void setVisibility(boolean isConnected) {
		// Overload that maps the flag onto View.setVisibility(int): connected gives GONE, offline
		// gives VISIBLE.
		setVisibility(isConnected ? View.GONE : View.VISIBLE);	
	}
}
