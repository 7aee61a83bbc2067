package com.melrazo.xpressmobile.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.AcceptStatus;

/**
 * Lists an order's stops under a header; tapping one opens the stop tab at that stop.
 */
public class OrderStopsListFragment extends OrderListFragmentBase implements OrderFragment
{
    private OrderStopsListFragment$OrderStopsListAdapter adapter;
    private OrderHeader header;
    private Button acceptButton;
    private Button listActionButton;

    /**
     * Does nothing until an order is set; it touches header, adapter and buttons, so onCreateView
     * must have run first.
     */
    private void refreshViews() {
        if (order != null)
        {
            header.setOrder(order);
            adapter.setStops(order.stops);

            // The accept button shows only when areAllAccepted is true and the order's answer is
            // still NoAnswer.
            if (order.areAllAccepted() && order.getAcceptStatus() == AcceptStatus.NoAnswer) {
                acceptButton.setVisibility(View.VISIBLE);
            } else {
                acceptButton.setVisibility(View.GONE);
            }
            // The requirements button shows only when the order has at least one requirement.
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
            acceptButton.setOnClickListener(new OrderStopsListFragment$1(this));
            listActionButton = (Button) view.findViewById(R.id.list_action_button);
            listActionButton.setOnClickListener(new OrderStopsListFragment$2(this));
            // A new adapter is made with each view creation and filled by refreshViews right
            // after.
            adapter = new OrderStopsListFragment$OrderStopsListAdapter(this, getActivity());
            this.setListAdapter(adapter);
            refreshViews();
        }
        return view;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        Bundle args = new Bundle();
        // The list position is used as the pager page, so both must keep the stops in the same
        // order.
        args.putInt("initialPage", position);

        this.activity.showTabWithArguments(OrderFragmentActivity.TAB_STOP, args);
    }
}
