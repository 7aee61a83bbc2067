/*
 * Dispatch screen. init loads the current order and fetchOrder stores it. onOrderLoaded then shows
 * it in a custom title bar and passes it to every OrderFragment in the container, or closes the
 * screen when there is no order. showTab replaces the container's fragment and adds it to the back
 * stack. A load accept is sent, the screen pops back and the order reloads with a one-time success
 * toast. Notifications titled "DP" also trigger a reload while the screen is resumed.
 */
package com.melrazo.xpressmobile.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.NotificationReceivedEvent;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.XpressMobilePreferencesActivity_;
import com.melrazo.xpressmobile.about.AboutActivity_;
import com.melrazo.xpressmobile.base.activities.FragmentActivityBase;
import com.melrazo.xpressmobile.order.models.LoadAcceptData;
import com.melrazo.xpressmobile.order.models.Order;
import com.melrazo.xpressmobile.order.models.OrderRestClient;

/**
 * The dispatch module: loads the driver's current order and shows it in the title bar and in one
 * fragment at a time (stops list, stop pages, requirements, load accept), back stepping to the
 * previous fragment.
 */
public class OrderFragmentActivity extends FragmentActivityBase
{
    /**
     * Tab codes for createTab. Any value not listed, TAB_STOPS included, gives the stops list.
     */
    public static final int TAB_STOPS = 0;
    public static final int TAB_STOP = 1;
    public static final int TAB_REQUIREMENTS = 2;
    public static final int TAB_ACCEPT = 3;

    XpressMobileApplication app;
    FrameLayout fragmentContainer;
    Order order;

    private OrderTitleBar titleBar;
    /**
     * Read by fetchOrder to choose between reloading from the provider and taking its current
     * order. Set by loadOrder just before each fetch.
     */
    private boolean forceReload;
    /**
     * Set only through reloadOrder, and cleared after the toast is shown once.
     */
    private boolean showPopupOnSuccess;

    /** Runs once the content view is bound: title bar, the stops list, then the order. */
    void init()
    {
        titleBar = OrderTitleBar_.create(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(titleBar);
        }
        // A fragment already in the container is kept, so the stops list is not added a second
        // time.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createTab(TAB_STOPS)).commit();
        }
        loadOrder(false);
    }

    private Fragment createTab(int tab)
    {
        switch (tab)
        {
            case TAB_STOP:
                return new OrderStopFragment();
            case TAB_REQUIREMENTS:
                return new OrderRequirementsFragment();
            case TAB_ACCEPT:
                return new OrderAcceptFragment();
            default:
                return new OrderStopsListFragment();
        }
    }

    public void showTab(int tab)
    {
        showTabWithArguments(tab, null);
    }

    public void showTabWithArguments(int tab, Bundle arguments)
    {
        Fragment fragment = createTab(tab);
        fragment.setArguments(arguments);
        // Each shown tab goes on the back stack, so back returns to the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Loads the order, from the server when reload is true, else the one already fetched. */
    public void loadOrder(boolean reload)
    {
        forceReload = reload;
        showProgress("Dispatch", getString(R.string.retrieving_current_order_text));
        fetchOrder();
    }

    public void reloadOrder(boolean showPopupOnSuccess)
    {
        this.showPopupOnSuccess = showPopupOnSuccess;
        loadOrder(true);
    }

    public void refreshOrder()
    {
        reloadOrder(false);
    }

    /** Runs off the main thread. */
    public void fetchOrder()
    {
        Order loaded = null;
        try
        {
            // Any exception leaves loaded as null, which onOrderLoaded treats as no current order.
            loaded = forceReload ? app.getOrderProvider().reload() : app.getOrderProvider().getOrder();
        }
        catch (Exception e)
        {
            Log.e("OrderFragmentActivity", "Failed to load the current order", e);
        }
        order = loaded;
        dismissProgress();
        // fragmentContainer is non-null only once the view is bound, and only then are fragments
        // given the order.
        onOrderLoaded(fragmentContainer != null);
    }

    public void onOrderLoaded(boolean viewCreated)
    {
        // A failed or empty load ends the screen with a message, so later code can rely on order
        // being set.
        if (order == null)
        {
            Toast.makeText(this, "You have no current order.", Toast.LENGTH_LONG).show();
            closeActivity();
            return;
        }
        titleBar.setOrder(order);
        if (viewCreated)
        {
            bindOrderToFragments();
        }
        if (showPopupOnSuccess)
        {
            // Cleared before the toast, so a later ordinary reload does not repeat it.
            showPopupOnSuccess = false;
            Toast.makeText(this, R.string.load_accepted_text, Toast.LENGTH_LONG).show();
        }
    }

    public void bindOrderToFragments()
    {
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof OrderFragment)
            {
                ((OrderFragment) fragment).setOrder(order);
            }
        }
    }

    public void onRequirementsAccepted()
    {
        bindOrderToFragments();
    }

    /** A rejected requirement stops the load accept; otherwise it is sent. */
    public void acceptLoad(LoadAcceptData acceptData)
    {
        // order must already be loaded here, and a rejected requirement blocks the accept with a
        // dialog instead of a request.
        if (order.hasRejectedRequirement())
        {
            RequirementsNotAcceptedDialog.newInstance().show(getSupportFragmentManager(), "requirementsNotAccepted");
        }
        else
        {
            showProgress("Dispatch", getString(R.string.sending_accept_macro_text));
            submitLoadAccept(acceptData);
        }
    }

    /** Runs off the main thread; on success the order is reloaded with its new status. */
    public void submitLoadAccept(LoadAcceptData acceptData)
    {
        try
        {
            new OrderRestClient().sendLoadAccept(acceptData, app.getPreferenceProvider().getToken());
            dismissProgress();
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Posted to the UI thread; popping the back stack leaves the accept fragment.
                    getSupportFragmentManager().popBackStack();
                }
            });
            // Reloads the order and asks for the success toast once it arrives.
            reloadOrder(true);
        }
        catch (OrderRestClient.LoadAcceptException e)
        {
            // On failure the accept screen stays open and the driver only sees an error toast.
            Log.e("OrderFragmentActivity", e.message);
            dismissProgress();
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(OrderFragmentActivity.this, R.string.load_accept_error_text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void dismissProgress()
    {
        hideProgress();
    }

    public void closeActivity()
    {
        finish();
    }

    public void openAbout()
    {
        Intent intent = new Intent(getApplicationContext(), AboutActivity_.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, "DP");
        startActivity(intent);
    }

    public void openPreferences()
    {
        startActivity(new Intent(getApplicationContext(), XpressMobilePreferencesActivity_.class));
    }

    /** The home menu's items stay hidden here; the module's own are shown. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Hides the general menu group and shows the order group before the base class builds the
        // menu.
        menu.setGroupVisible(R.id.home_items, false);
        menu.setGroupVisible(R.id.order_items, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe
    public void onEvent(NotificationReceivedEvent event)
    {
        // Only notifications titled "DP" reload the order, without the success toast.
        if ("DP".equals(event.title))
        {
            reloadOrder(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The bus registration lasts only while resumed, so notifications that arrive while paused
        // reach no handler here.
        app.getBus().register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        app.getBus().unregister(this);
    }
}
