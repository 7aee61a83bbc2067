/*
 * Subclass that binds HosViewerActivity to the annotation runtime. onCreate swaps in its own view
 * notifier, sets the application field, runs the parent onCreate, restores the previous notifier,
 * then sets the layout. Each setContentView variant fires the notifier, and onViewChanged binds
 * webView and calls initWebView. finishActivity is delayed on the main looper, and IntentBuilder_
 * starts this class.
 */
package com.melrazo.xpressmobile.hos;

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

public final class HosViewerActivity_
    extends HosViewerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

    private void initApplication(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate so the parent's setup can already use the application.
        app = XpressMobileApplication_.getGeneratedInstance();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        // initWebView depends on webView being found first; R.id.webView must be in the layout.
        initWebView();
    }

    @Override
    public void finishActivity() {
        // The 2500 ms delay leaves time for an error toast before the activity closes.
        handler.postDelayed(new Runnable() {


            @Override
            public void run() {
                HosViewerActivity_.super.finishActivity();
            }

        }, 2500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any listener registered during initApplication goes to this activity's notifier, not to
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initApplication(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate, so the web view starts loading once the
        // action bar is configured.
        setContentView(R.layout.frag_hos_viewer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK versions below 5, and only for the first back-key event, is the press routed
        // to onBackPressed.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views, which reruns initWebView.
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Adds no extras; all builder calls come from ActivityIntentBuilder and return this type.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {
        public IntentBuilder_(Context context) {
            super(context, HosViewerActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can return a result; any other context starts the screen
            // without the request code.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
