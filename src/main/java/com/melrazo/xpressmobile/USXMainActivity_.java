package com.melrazo.xpressmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.FinishCurrentActivityEvent;
import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.common.events.NetworkStatusChangedEvent;
import com.melrazo.common.events.NotificationReceivedEvent;
import com.melrazo.common.events.UnauthorizedEvent;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires the application, intent extras and views around the lifecycle of
 * USXMainActivity.
 */
public final class USXMainActivity_
    extends USXMainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Runs before super.onCreate, so app and redirectCode are already set when the parent's
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        app = XpressMobileApplication_.getGeneratedInstance();
        injectExtras_();
    }

    private void injectExtras_() {
        // getExtras() is null when the intent carries no extras; redirectCode then keeps its
        // previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("_Action_Redirect_")) {
                redirectCode = extras_.getString("_Action_Redirect_");
            }
        }
    }

    @Override
    public void updateBackground(final Configuration configuration) {
        // Posts to the main looper, so the parent's updateBackground always runs on the UI thread,
        // after this call has returned, even when called from the UI thread.
        handler_.post(new Runnable() {


            public void run() {
                USXMainActivity_.super.updateBackground(configuration);
            }

        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called after every setContentView; setupGrid runs only once gridView has been looked up.
        backgroundLayout = ((RelativeLayout) hasViews.findViewById(R.id.homeScreenLayout));
        gridView = ((GridView) hasViews.findViewById(R.id.home_grid_view));
        setupGrid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier only while the parent's onCreate runs, then restores
        // the previous one, so listeners registered in init_ attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, so onViewChanged and setupGrid run after the
        // parent's onCreate.
        setContentView(R.layout.usx_main_activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Subscribe
    public void onEvent(FinishCurrentActivityEvent event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(GPSProviderStatusEvent event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(NetworkStatusChangedEvent event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(NotificationReceivedEvent event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(UnauthorizedEvent event) {
        super.onEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 back presses are routed to onBackPressed by hand; only the first press, not
        // key repeats.
        if (SdkVersionHelper.getSdkInt() <5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handled ids return true to consume the selection; any other id falls through to the
        // parent.
        switch(id) {
            case R.id.action_sync_now:
                syncData();
                return true;
            case R.id.action_settings:
                openPreferences();
                return true;
            case R.id.action_share:
                shareApp();
                return true;
            case R.id.action_sign_out:
                signOut();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Re-reads extras for the new intent; if the key is absent, the old redirectCode stays.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Intent builder for USXMainActivity_; it declares no extra setters.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, USXMainActivity_.class);
        }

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
