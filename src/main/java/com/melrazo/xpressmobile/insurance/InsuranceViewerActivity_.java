/*
 * Binds the insurance viewer's views and schedules its UI-thread work. onCreate installs this
 * instance's view-changed notifier while init_ registers the activity and sets app, then restores
 * the previous notifier and sets the layout. Each setContentView overload notifies listeners, so
 * onViewChanged binds webView and runs initWebView. closeActivity is replaced by a delayed post to
 * the main thread, and IntentBuilder_ starts this activity for a result or plainly.
 */
package com.melrazo.xpressmobile.insurance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuranceViewerActivity_
        extends InsuranceViewerActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onViewChanged only fires through the setContentView overloads below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread even when closeActivity
     * is called elsewhere.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is currently installed, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XpressMobileApplication_.getGeneratedInstance();
    }

    /**
     * Runs again on every setContentView call, so a second call would rebind webView and reload
     * the card.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound only after setContentView. initWebView runs right after binding, so
        // webView is non-null there.
        this.webView = (WebView) hasViews.findViewById(R.id.webView);
        initWebView();
    }

    @Override
    public void closeActivity() {
        // Finishes the activity 2500 ms after the call, leaving an error toast visible over the
        // still-open screen meanwhile.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                InsuranceViewerActivity_.super.closeActivity();
            }
        }, 2500L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier before init_ is what routes this activity's registration
        // into its own notifier; restoring it afterwards leaves later registrations where they
        // were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView follows super.onCreate, so the action bar is configured before view
        // binding triggers initWebView.
        setContentView(R.layout.activity_insurance_viewer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels 5 and above the platform already routes back to onBackPressed; only older
        // versions need this manual dispatch on the first, non-repeated press.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the layout is attached, so findViewById in onViewChanged
        // can find the views.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            // Targets this subclass, not InsuranceViewerActivity, so the binding above takes
            // place.
            super(context, InsuranceViewerActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can receive a result; other contexts start the activity
            // normally and requestCode is dropped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
