/*
 * Feeds a list view with preassignment rows. setItems replaces the adapter's own list and calls
 * notifyDataSetChanged, after which the list view asks getCount and getView for each visible
 * position. getView inflates a row layout only when no recycled view is passed in, and keeps the
 * row's child views in a ViewHolder stored as the view's tag. The holder then writes the item's
 * order, route, miles, status and flag icons into those views. The one items list backs counts,
 * lookups and rows alike.
 */
package com.melrazo.xpressmobile.preassignment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.preassignment.models.PreassignmentListItem;

import java.util.ArrayList;
import java.util.List;

public class PreassignmentListItemAdapter extends BaseAdapter {
    /**
     * Used only to obtain a LayoutInflater when a new row has to be created.
     */
    private final Context context;
    /**
     * Owned by the adapter: setItems copies incoming entries into it rather than keeping the
     * caller's list, so later changes to that list do not change the rows.
     */
    private final List<PreassignmentListItem> items = new ArrayList<PreassignmentListItem>();

    public PreassignmentListItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Gets the item at the given index
     * @param position Index of item to get.
     * @return PreassignmentListItem at the given position.
     */
    public PreassignmentListItem getItemAt(int position) {
        return items.get(position);
    }

    /** Gets all the PreassignmentListItems. Note: modifying the returned list will alter the underlying items. */
    public List<PreassignmentListItem> getItems() {
        return items;
    }

    /**
     * Sets the items of this adapter.
     * @param newItems The items to show; null leaves the adapter empty.
     */
    public void setItems(List<PreassignmentListItem> newItems) {
        // Clearing first makes setItems a full replacement rather than an append.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Without this call the list view would keep its old count and rows until something else
        // triggered a redraw.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift whenever setItems
        // reorders or replaces entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        PreassignmentListItem item = getItemAt(position);
        ViewHolder holder;
        // A null convertView means there is no row to recycle. A recycled row already carries the
        // ViewHolder set below on its first inflation, so findViewById runs only once per row
        // view.
        if (listItem == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            listItem = inflater.inflate(R.layout.list_item_preassignment, null);
            holder = new ViewHolder(listItem);
            listItem.setTag(holder);
        } else {
            holder = (ViewHolder) listItem.getTag();
        }
        holder.bind(item);
        return listItem;
    }

    static class ViewHolder {
        ImageView acceptedIcon;
        ImageView declinedIcon;
        ImageView pendingIcon;
        TextView orderText;
        TextView originText;
        TextView destinationText;
        TextView milesText;
        ImageView hazmatIcon;
        ImageView refrigeratedIcon;

        ViewHolder(View root) {
            acceptedIcon = (ImageView) root.findViewById(R.id.acceptedIcon);
            declinedIcon = (ImageView) root.findViewById(R.id.declinedIcon);
            pendingIcon = (ImageView) root.findViewById(R.id.pendingIcon);
            orderText = (TextView) root.findViewById(R.id.orderText);
            originText = (TextView) root.findViewById(R.id.originText);
            destinationText = (TextView) root.findViewById(R.id.destinationText);
            milesText = (TextView) root.findViewById(R.id.milesText);
            hazmatIcon = (ImageView) root.findViewById(R.id.hazmatIcon);
            refrigeratedIcon = (ImageView) root.findViewById(R.id.refrigeratedIcon);
        }

        /**
         * Rows are recycled, so every view must be set on every call, including hiding icons, or a
         * row would keep state from the item it showed before. A null city or state is formatted
         * as the text null; origin Austin and TX gives Origin: Austin, TX.
         */
        void bind(PreassignmentListItem item) {
            orderText.setText(String.format("Order #%s", item.getOrderId()));
            originText.setText(String.format("Origin: %1$s, %2$s", item.getOriginCity(), item.getOriginState()));
            destinationText.setText(String.format("Destination: %1$s, %2$s", item.getDestinationCity(), item.getDestinationState()));
            // Status codes: 1 = accepted, 2 = declined, anything else = action required
            if (item.getStatusCode() == 1) {
                acceptedIcon.setVisibility(View.VISIBLE);
                declinedIcon.setVisibility(View.GONE);
                pendingIcon.setVisibility(View.GONE);
            } else if (item.getStatusCode() == 2) {
                acceptedIcon.setVisibility(View.GONE);
                declinedIcon.setVisibility(View.VISIBLE);
                pendingIcon.setVisibility(View.GONE);
            } else {
                acceptedIcon.setVisibility(View.GONE);
                declinedIcon.setVisibility(View.GONE);
                pendingIcon.setVisibility(View.VISIBLE);
            }

            // For 120 loaded and 15 empty miles this shows Loaded Miles: 120    Empty Miles: 15.
            milesText.setText(String.format("Loaded Miles: %1$s    Empty Miles: %2$s", item.getLoadedMiles(), item.getEmptyMiles()));
            // GONE rather than INVISIBLE, so a hidden flag icon takes no space in the row.
            hazmatIcon.setVisibility(item.isHazmat() ? View.VISIBLE : View.GONE);
            refrigeratedIcon.setVisibility(item.isRefrigerated() ? View.VISIBLE : View.GONE);
        }
    }
}
