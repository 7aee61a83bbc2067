/*
 * Lists an order's stops under an order header, with an accept button and a requirements button
 * whose visibility follows the order's state. onCreateView inflates the layout, builds the adapter
 * and calls refreshViews. refreshViews copies order.stops into the adapter and runs again through
 * refreshView whenever the order changes. Tapping a row switches to the stop tab with the row's
 * position as "initialPage", so OrderStopFragment opens on that stop. The two buttons switch to
 * the accept and requirements tabs through the hosting activity.
 */
package com.melrazo.xpressmobile.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.AcceptStatus;
import com.melrazo.xpressmobile.order.models.OrderStop;
import com.melrazo.xpressmobile.order.models.StopBase;
import com.melrazo.xpressmobile.order.models.StopTypes;

import java.util.ArrayList;
import java.util.List;

public class OrderStopsListFragment extends OrderListFragmentBase implements OrderFragment
{
    private OrderStopsListAdapter adapter;
    private OrderHeader header;
    private Button acceptButton;
    private Button listActionButton;

    /**
     * Relies on onCreateView having assigned the header, adapter and buttons, and does nothing
     * without an order. The accept button appears only when areAllAccepted holds and the status is
     * still AcceptStatus.NoAnswer. The requirements button appears only when order.requirements is
     * non-empty.
     */
    private void refreshViews() {
        if (order != null)
        {
            header.setOrder(order);
            adapter.setStops(order.stops);

            if (order.areAllAccepted() && order.getAcceptStatus() == AcceptStatus.NoAnswer) {
                acceptButton.setVisibility(View.VISIBLE);
            } else {
                acceptButton.setVisibility(View.GONE);
            }
            if (order.requirements.size() > 0) {
                listActionButton.setVisibility(View.VISIBLE);
            } else {
                listActionButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshView() {
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.frag_order_stops_list, container, false);
            header = (OrderHeader) view.findViewById(R.id.order_header);
            acceptButton = (Button) view.findViewById(R.id.accept_button);
            acceptButton.setOnClickListener(new AcceptClickListener(this));
            listActionButton = (Button) view.findViewById(R.id.list_action_button);
            listActionButton.setOnClickListener(new RequirementsClickListener(this));
            adapter = new OrderStopsListAdapter(this, getActivity());
            this.setListAdapter(adapter);
            // Fills the list from whatever order is already loaded; later changes arrive through
            // refreshView.
            refreshViews();
        }
        return view;
    }

    /**
     * The list position is passed on as the stop page index. The two match because the adapter
     * holds order.stops in the same order.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        Bundle args = new Bundle();
        args.putInt("initialPage", position);

        this.activity.showTabWithArguments(OrderFragmentActivity.TAB_STOP, args);
    }

    static class AcceptClickListener implements View.OnClickListener {
        final OrderStopsListFragment fragment;

        AcceptClickListener(OrderStopsListFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onClick(View v) {
            fragment.activity.showTab(OrderFragmentActivity.TAB_ACCEPT);
        }
    }

    static class RequirementsClickListener implements View.OnClickListener {
        final OrderStopsListFragment fragment;

        RequirementsClickListener(OrderStopsListFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onClick(View v) {
            fragment.activity.showTab(OrderFragmentActivity.TAB_REQUIREMENTS);
        }
    }

    /**
     * Keeps its own copy of the stop list, so later changes to order.stops appear only after
     * setStops is called.
     */
    static class OrderStopsListAdapter extends BaseAdapter {
        final OrderStopsListFragment fragment;
        private final Context context;
        private final List<StopBase> stops = new ArrayList<StopBase>();

        public OrderStopsListAdapter(OrderStopsListFragment fragment, Context context) {
            super();
            this.fragment = fragment;
            this.context = context;
        }

        /**
         * Returns null for an out-of-range position instead of throwing.
         */
        public StopBase getStop(int position)
        {
            return position >= 0 && position < stops.size() ? stops.get(position) : null;
        }

        /**
         * Clears the list before copying, so a null list leaves the adapter empty.
         * notifyDataSetChanged then redraws the rows.
         */
        public void setStops(List<StopBase> stops)
        {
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

        /**
         * Every row reports id 0, so row clicks rely on the position rather than the id.
         */
        @Override public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Reuses a recycled row and its ViewHolder from the tag when possible, inflating
         * cell_order_stop only for new rows. bind then sets all four holder views, so nothing is
         * left over from the stop that last used the row.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent)
        {
            StopBase stop = this.stops.get(position);
            ViewHolder holder;

            if (convertView == null)
            {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.cell_order_stop, null);
                holder = new ViewHolder(this, convertView);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.bind(stop);

            return convertView;
        }
    }

    /**
     * Looks up the four row views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        final OrderStopsListAdapter adapter;
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private ImageView alertView;

        public ViewHolder(OrderStopsListAdapter adapter, View view) {
            this.adapter = adapter;
            iconView = (ImageView) view.findViewById(R.id.order_stop_icon);
            titleView = (TextView) view.findViewById(R.id.order_stop_title);
            subtitleView = (TextView) view.findViewById(R.id.order_stop_subtitle);
            alertView = (ImageView) view.findViewById(R.id.order_stop_alert);
        }

        /**
         * Uses the same type-to-icon mapping as the stop pager, loaded through the fragment's
         * activity resources.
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
            subtitleView.setText(stop.getCity() + ", " + stop.getState());
            // The alert icon marks order stops that carry a customer comment; other stop types
            // never show it.
            alertView.setVisibility(stop instanceof OrderStop && ((OrderStop) stop).hasCustomerComment() ? View.VISIBLE : View.GONE);
        }
    }
}
