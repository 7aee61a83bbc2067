/*
 * Subclass that binds the annotated fields and callbacks of SettlementSheetActivity. onCreate
 * swaps in its own notifier, registers itself, sets app and restores the three date fields, runs
 * the parent's onCreate, and then sets the content view, which makes onViewChanged look up the
 * views, attach the button's click listener and call initViews. The date fields are also written
 * to the bundle on save, closeActivity is delayed on the main thread, and IntentBuilder_ starts
 * this class.
 */
package com.melrazo.xpressmobile.settlementsheet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.melrazo.common.views.ScrollingCalendarView;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettlementSheetActivity_
    extends SettlementSheetActivity
    implements HasViews, OnViewChangedListener
{


    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XpressMobileApplication_.getGeneratedInstance();
        restoreState(savedInstanceState);
    }

    /**
     * getInt gives 0 for a missing key, so a bundle without the date leaves selectedYear at 0 and
     * initViews falls back to this week's Friday; with no bundle the fields keep their defaults.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            selectedDay = savedInstanceState.getInt("selectedDay");
            selectedMonth = savedInstanceState.getInt("selectedMonth");
            selectedYear = savedInstanceState.getInt("selectedYear");
        }
    }

    /**
     * The keys match those read in restoreState, so a recreated activity keeps the chosen date.
     */
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("selectedDay", selectedDay);
        bundle.putInt("selectedMonth", selectedMonth);
        bundle.putInt("selectedYear", selectedYear);
    }

    private Handler handler;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * The handler is bound to the main looper so the delayed close runs on the UI thread.
     */
    public SettlementSheetActivity_() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes the static registration in initialize attach this activity to its
        // own notifier; the previous notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // app and the saved date are in place before the parent's onCreate runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate. The override below then triggers onViewChanged, which binds
        // the fields and calls initViews.
        setContentView(R.layout.activity_settlementsheet);
    }

    /**
     * Every setContentView overload notifies after the layout is in place, so each new content
     * view rebinds the fields.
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
        // The layout ids differ from the field names (sScrollView, sWebView); a missing id leaves
        // the field null, which initViews checks only for the calendar.
        scrollView = ((ScrollView) hasViews.findViewById(R.id.sScrollView));
        calendarView = ((ScrollingCalendarView) hasViews.findViewById(R.id.calendarView));
        webView = ((WebView) hasViews.findViewById(R.id.sWebView));
        View view = hasViews.findViewById(R.id.loadSettlementSheet);
        // The button is optional; without it no click listener is set and loadSettlementSheet is
        // never triggered from here.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loadSettlementSheet();
                }


            });
        }
        // Runs only after the fields above are set, because initViews reads them.
        initViews();
    }

    /**
     * Finishing is posted 2500 ms later on the main looper, so the error toast shown just before
     * appears while the screen is still open.
     */
    @Override
    public void closeActivity() {
        handler.postDelayed(new Runnable() {


            @Override
            public void run() {
                SettlementSheetActivity_.super.closeActivity();
            }


        }, 2500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a back key press without repeats is routed to onBackPressed by
        // hand; the event still goes on to super.onKeyDown.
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
            super(context, SettlementSheetActivity_.class);
        }

        /**
         * With an Activity context the request code is honoured; any other context starts the
         * activity plainly and the request code is dropped.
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
