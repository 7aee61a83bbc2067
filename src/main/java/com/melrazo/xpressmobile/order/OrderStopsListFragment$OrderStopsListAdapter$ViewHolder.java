package com.melrazo.xpressmobile.order;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.OrderStop;
import com.melrazo.xpressmobile.order.models.StopBase;
import com.melrazo.xpressmobile.order.models.StopTypes;

/**
 * Holds a cell's child views so a recycled row needs no repeated findViewById lookups.
 */
class OrderStopsListFragment$OrderStopsListAdapter$ViewHolder {
    final OrderStopsListFragment$OrderStopsListAdapter adapter;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView alertView;

    public OrderStopsListFragment$OrderStopsListAdapter$ViewHolder(OrderStopsListFragment$OrderStopsListAdapter param, View view) {
        this.adapter = param;
        iconView = (ImageView) view.findViewById(R.id.order_stop_icon);
        titleView = (TextView) view.findViewById(R.id.order_stop_title);
        subtitleView = (TextView) view.findViewById(R.id.order_stop_subtitle);
        alertView = (ImageView) view.findViewById(R.id.order_stop_alert);
    }

    /**
     * Reaches resources through the fragment's activity, so it works only while the fragment is
     * attached; unlisted types get the open-stop icon.
     */
    private Drawable iconFor(StopTypes type)
    {
        Drawable icon;
        switch (type)
        {
            case Origin:
                icon = adapter.fragment.getActivity().getResources().getDrawable(R.drawable.icon_pickup_black_60);
                break;
            case Destination:
                icon = adapter.fragment.getActivity().getResources().getDrawable(R.drawable.icon_delivery_black_60);
                break;
            case FuelStop:
                icon = adapter.fragment.getActivity().getResources().getDrawable(R.drawable.icon_fuel);
                break;
            default:
                icon = adapter.fragment.getActivity().getResources().getDrawable(R.drawable.icon_open_stop);
                break;
        }
        return icon;
    }

    void bind(StopBase stop)
    {
        iconView.setImageDrawable(iconFor(stop.getType()));
        titleView.setText(stop.getName());
        // e.g. "Dallas, TX".
        subtitleView.setText(stop.getCity() + ", " + stop.getState());
        // Set on every bind, to VISIBLE or GONE, so a recycled row never keeps an alert from the
        // stop it showed before.
        alertView.setVisibility(stop instanceof OrderStop && ((OrderStop) stop).hasCustomerComment() ? View.VISIBLE : View.GONE);
    }
}
