package com.melrazo.xpressmobile.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.StopBase;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that keeps its own copy of the stops instead of the caller's list.
 */
class OrderStopsListFragment$OrderStopsListAdapter extends BaseAdapter {
    final OrderStopsListFragment fragment;
    private final Context context;
    private final List<StopBase> stops = new ArrayList<StopBase>();

    public OrderStopsListFragment$OrderStopsListAdapter(OrderStopsListFragment param, Context context) {
        super();
        fragment = param;
        this.context = context;
    }

    public StopBase getStop(int position)
    {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < stops.size() ? stops.get(position) : null;
    }

    public void setStops(List<StopBase> stops)
    {
        // Copies the items, so later changes to the caller's list show only after the next
        // setStops; null leaves the list empty.
        this.stops.clear();
        if (stops != null)
            this.stops.addAll(stops);
        notifyDataSetChanged();
    }

    @Override public int getCount()
    {
        return this.stops.size();
    }

    @Override public Object getItem(int position)
    {
        return getStop(position);
    }

    @Override public long getItemId(int position)
    {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        StopBase stop = this.stops.get(position);
        OrderStopsListFragment$OrderStopsListAdapter$ViewHolder holder;

        // New cells get a holder in their tag and recycled ones reuse it, so every cell this
        // adapter returns must carry one.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.cell_order_stop, null);
            holder = new OrderStopsListFragment$OrderStopsListAdapter$ViewHolder(this, convertView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (OrderStopsListFragment$OrderStopsListAdapter$ViewHolder) convertView.getTag();
        }

        holder.bind(stop);

        return convertView;
    }
}
