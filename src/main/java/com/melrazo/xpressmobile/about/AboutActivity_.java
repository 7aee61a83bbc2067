/*
 * Subclass of AboutActivity that wires its annotated members: it fills application and helpCode
 * from the intent, then binds webView once a layout is set. onCreate routes view-change listeners
 * into this instance's notifier, runs the parent onCreate, which fills the request headers, and
 * only then calls setContentView. That call's notification binds webView and calls initWebView, so
 * the token header is already in place when the help page is requested.
 */
package com.melrazo.xpressmobile.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

@SuppressLint("Registered")
public final class AboutActivity_ extends AboutActivity
    implements HasViews, OnViewChangedListener {

    /**
     * init_ registers this activity on it while it is the current notifier; each setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigns AboutActivity's own application field; the public final field of the same name
        // in ActivityBase, set in its constructor, is hidden here and not changed.
        application = XpressMobileApplication_.getGeneratedInstance();
        readIntentExtras();
    }

    /**
     * helpCode comes from Intent.EXTRA_SUBJECT, or from the home grid's "_Action_Redirect_". With
     * no extras, or without either key, it keeps its previous value, which is null on first creation.
     */
    private void readIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            // EXTRA_SUBJECT wins when both keys are present.
            if (extras_.containsKey(Intent.EXTRA_SUBJECT)) {
                helpCode = extras_.getString(Intent.EXTRA_SUBJECT);
            } else if (extras_.containsKey("_Action_Redirect_")) {
                helpCode = extras_.getString("_Action_Redirect_");
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it; the previous
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs AboutActivity.onCreate, which puts the X-Auth-Token header, before setContentView
        // below triggers initWebView and the page load.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last because it fires onViewChanged, which binds webView and loads the help page.
        setContentView(R.layout.about_activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key is handled by hand, on its first press only and not on key
        // repeats; super.onKeyDown still runs in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps helpCode in step with a replaced intent.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding has to happen before initWebView, which dereferences webView.
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        initWebView();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, AboutActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // From a non-Activity context the request code is dropped and a plain start is used,
            // since only an Activity can receive a result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
