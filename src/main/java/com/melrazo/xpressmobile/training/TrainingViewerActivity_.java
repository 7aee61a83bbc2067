/*
 * Subclass that binds TrainingViewerActivity. onCreate swaps in its own notifier, registers itself
 * and sets app, then runs the parent's onCreate and restores the previous notifier. Setting the
 * layout then makes onViewChanged bind webView and start the load. closeActivity is delayed on the
 * main looper, and IntentBuilder_ starts this class. No state is saved, so a recreated activity
 * loads the page from the start.
 */
package com.melrazo.xpressmobile.training;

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

public final class TrainingViewerActivity_
    extends TrainingViewerActivity
    implements HasViews, OnViewChangedListener
{


    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XpressMobileApplication_.getGeneratedInstance();
    }

    private Handler handler;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * The handler sits on the main looper, so the delayed close runs on the UI thread.
     */
    public TrainingViewerActivity_() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets the static registration in initialize reach this activity's notifier; the
        // previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_trainingviewer);
    }

    /**
     * Each overload notifies after the layout is set, so every new content view rebinds webView
     * and loads the page again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field must be set before initWebView, which dereferences it at once.
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        initWebView();
    }

    /**
     * Finishing waits 2500 ms, so the error toast is shown while the screen is still open.
     */
    @Override
    public void closeActivity() {
        handler.postDelayed(new Runnable() {


            @Override
            public void run() {
                TrainingViewerActivity_.super.closeActivity();
            }


        }, 2500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a back key press without repeats calls onBackPressed by hand, then still
        // reaches super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, TrainingViewerActivity_.class);
        }

        /**
         * Only an Activity context can start for a result; otherwise the activity starts plainly
         * and the request code is ignored.
         */
        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
