/*
 * AndroidAnnotations subclass of InMotionActivity that fills the application field before the base
 * onCreate runs and then shows the loading layout. It re-declares the three bus handlers with
 * @Subscribe, each delegating to the base method, and provides an intent builder for starting it.
 * Every setContentView overload fires the view-changed notifier after the layout is set.
 */
package com.melrazo.xpressmobile.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.AppEnteredBackgroundEvent;
import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.common.events.LocationUpdateEvent;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InMotionActivity_ extends InMotionActivity
    implements HasViews
{

    /**
     * Receives any view-changed listener registered during onCreate and is fired by each
     * setContentView.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private void initApp(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so app is set before any lifecycle callback that
        // follows.
        this.app = XpressMobileApplication_.getGeneratedInstance();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The notifier is swapped in only around injection and super.onCreate, and the previous
        // one is restored afterwards. That way registrations from other activities don't land on
        // this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initApp(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but the overridden setContentView still fires this
        // activity's own notifier.
        setContentView(R.layout.activity_loading);

    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);

    }

    @Override
    public void setContentView(View view) {

        super.setContentView(view);
        notifier.notifyViewChanged(this);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {

        super.setContentView(view, layoutParams);
        notifier.notifyViewChanged(this);

    }

    @Override
    @Subscribe
    public void onEvent(AppEnteredBackgroundEvent appEnteredBackgroundEvent) {

        super.onEvent(appEnteredBackgroundEvent);

    }

    @Override
    @Subscribe
    public void onEvent(GPSProviderStatusEvent gPSProviderStatusEvent) {

        super.onEvent(gPSProviderStatusEvent);

    }

    @Override
    @Subscribe
    public void onEvent(LocationUpdateEvent locationUpdateEvent) {

        super.onEvent(locationUpdateEvent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // Before SDK 5 there is no framework call to onBackPressed, so the back key is routed
        // manually. Repeats are ignored.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);

    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Adds no extras to ActivityIntentBuilder; every builder method comes from the base class.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, InMotionActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. Any other context starts the activity plainly
            // and the request code is dropped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
