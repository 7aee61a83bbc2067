/*
 * Subclass of the order activity that moves some calls onto other threads and binds its view.
 * acceptLoad, reloadOrder, onOrderLoaded, dismissProgress and bindOrderToFragments are posted to
 * the main looper, closeActivity is posted there after 2500 ms, and fetchOrder and
 * submitLoadAccept run through BackgroundExecutor. onCreate sets the application field and
 * registers this activity with its own view notifier before calling super.onCreate, and then sets
 * the layout. Each setContentView overload notifies that listener, and onViewChanged then binds
 * the fragment container and calls init(). IntentBuilder_ builds intents that start this subclass.
 */
package com.melrazo.xpressmobile.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.NotificationReceivedEvent;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication_;
import com.melrazo.xpressmobile.order.models.LoadAcceptData;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderFragmentActivity_ extends OrderFragmentActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds the one listener, this activity, that is registered in init_; it is notified after
     * each setContentView.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * registerOnViewChangedListener is static and adds to whichever notifier is current, so this
     * must run while viewChangedNotifier_ has been swapped in by onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XpressMobileApplication_.getGeneratedInstance();
    }

    @Override
    public void acceptLoad(final LoadAcceptData acceptData) {
        // The parent's acceptLoad runs later on the UI thread, not inside this call, so callers on
        // a background thread can use it.
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                OrderFragmentActivity_.super.acceptLoad(acceptData);
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.fragmentContainer = (FrameLayout) hasViews.findViewById(R.id.fragment_container);
        init();
    }

    @Override
    public void reloadOrder(final boolean showPopupOnSuccess) {
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                OrderFragmentActivity_.super.reloadOrder(showPopupOnSuccess);
            }
        });
    }

    @Override
    public void submitLoadAccept(final LoadAcceptData acceptData) {
        // The parent's submitLoadAccept runs off the UI thread, and this call returns before it
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderFragmentActivity_.super.submitLoadAccept(acceptData);
                } catch (Throwable e) {
                    // Errors thrown in the background are passed to the default uncaught handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onOrderLoaded(final boolean viewCreated) {
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                OrderFragmentActivity_.super.onOrderLoaded(viewCreated);
            }
        });
    }

    @Override
    public void fetchOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderFragmentActivity_.super.fetchOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void dismissProgress() {
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                OrderFragmentActivity_.super.dismissProgress();
            }
        });
    }

    @Override
    public void closeActivity() {
        // The parent's closeActivity runs 2500 ms after this call, on the UI thread.
        this.handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderFragmentActivity_.super.closeActivity();
            }
        }, 2500);
    }

    @Override
    public void bindOrderToFragments() {
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                OrderFragmentActivity_.super.bindOrderToFragments();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this activity's own one for the duration of init_
        // and super.onCreate, and the old one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate. The overridden setContentView fires onViewChanged, so
        // fragmentContainer and init() are only set up once this line has run.
        setContentView(R.layout.activity_order_fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Subscribe
    public void onEvent(NotificationReceivedEvent event) {
        super.onEvent(event);
    }

    /**
     * On SDK versions below 5, a first, non-repeated back key press calls onBackPressed, and the
     * event is still passed to the parent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key handling for platform versions without onBackPressed dispatch
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // refreshOrder, openAbout and openPreferences items count as handled; any other item's
        // result comes from the parent.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menuRefresh:
                refreshOrder();
                break;
            case R.id.menuAbout:
                openAbout();
                break;
            case R.id.menuSettings:
                openPreferences();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * All three overloads notify the listener after the parent sets the view, so findViewById in
     * onViewChanged can see the new layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Its constructor points the intent at this subclass, so the overridden methods run in the
     * started activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, OrderFragmentActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. From any other context the intent is started
            // without a request code, and no result comes back.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
