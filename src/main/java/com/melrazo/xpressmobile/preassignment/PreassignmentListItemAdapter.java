package com.melrazo.xpressmobile.preassignment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.preassignment.models.PreassignmentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the preassignment list view. The adapter owns its item list: setItems copies entries into
 * it rather than keeping the caller's list.
 */
public class PreassignmentListItemAdapter extends BaseAdapter {
    private final Context context;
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
        // Clearing first means a null or empty argument leaves the adapter empty rather than still
        // showing the previous rows.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // The list view keeps its old row count until notified, so this must follow every change
        // to items.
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
        // The position doubles as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        PreassignmentListItem item = getItemAt(position);
        PreassignmentListItemAdapter$ViewHolder holder;
        // A null convertView means no recycled row is available. The holder is stored as the tag
        // so a recycled row reuses its looked-up views.
        if (listItem == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            listItem = inflater.inflate(R.layout.list_item_preassignment, null);
            holder = new PreassignmentListItemAdapter$ViewHolder(listItem);
            listItem.setTag(holder);
        } else {
            holder = (PreassignmentListItemAdapter$ViewHolder) listItem.getTag();
        }
        holder.bind(item);
        return listItem;
    }
}
