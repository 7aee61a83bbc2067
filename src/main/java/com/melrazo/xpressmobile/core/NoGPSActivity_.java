/*
 * AndroidAnnotations subclass of NoGPSActivity that fills the application field and registers
 * itself as a view listener before the base onCreate, then sets the activity_no_gps layout. In
 * onViewChanged it binds the three @ViewById fields and wires the primary and exit buttons to
 * their click methods. The notifier fires onViewChanged after every setContentView overload, so
 * the views are bound before the base onResume uses them. It also re-declares the bus handler with
 * @Subscribe, delegating to the base, and provides an intent builder that starts this class.
 */
package com.melrazo.xpressmobile.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoGPSActivity_ extends NoGPSActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Gets the view listener registered during onCreate and is fired by each setContentView.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The swap makes the registration in initApp land on this notifier. Restoring the previous
        // one afterwards limits it to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initApp(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This fires onViewChanged, so the fields are bound before onResume touches them.
        setContentView(R.layout.activity_no_gps);

    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        // An id missing from the layout leaves its field null, and a click listener is attached
        // only when its view exists.
        primaryButton = (Button) hasViews.findViewById(R.id.primary_button);
        actionHintView = (TextView) hasViews.findViewById(R.id.action_hint);
        messageView = (TextView) hasViews.findViewById(R.id.message);

        if (primaryButton != null) {

            primaryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    NoGPSActivity_.this.onPrimaryActionClicked();

                }
            });

        }

        // The exit button has no field; only its click is wired.
        View exitButton = hasViews.findViewById(R.id.exit_button);

        if (exitButton != null) {

            exitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    NoGPSActivity_.this.onExitClicked();

                }
            });

        }

    }

    private void initApp(Bundle savedInstanceState) {

        // Registers with whichever notifier is current, which onCreate has just set to this
        // activity's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.app = XpressMobileApplication_.getGeneratedInstance();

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
    public void onEvent(GPSProviderStatusEvent gPSProviderStatusEvent) {

        super.onEvent(gPSProviderStatusEvent);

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
            super(context, NoGPSActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // An Activity context gets the result through startActivityForResult. Any other
            // context starts the activity plainly with the same options.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
