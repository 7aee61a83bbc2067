package com.melrazo.xpressmobile.preassignment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.preassignment.models.PreassignmentListItem;

/**
 * Caches the child views of one list_item_preassignment row so they are looked up once per
 * inflated row, not on every bind.
 */
class PreassignmentListItemAdapter$ViewHolder {
    ImageView acceptedIcon;
    ImageView declinedIcon;
    ImageView pendingIcon;
    TextView orderText;
    TextView originText;
    TextView destinationText;
    TextView milesText;
    ImageView hazmatIcon;
    ImageView refrigeratedIcon;

    PreassignmentListItemAdapter$ViewHolder(View root) {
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
     * Every visibility is set explicitly on each bind, both on and off, because the row may be
     * recycled from an item with different status or flags.
     */
    void bind(PreassignmentListItem item) {
        orderText.setText(String.format("Order #%s", item.getOrderId()));
        // Origin and destination fields are only set when the server line carries them;
        // String.format prints a missing one as "null".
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

        // Miles are plain ints, and a value the parser could not read shows as 0. For example:
        // "Loaded Miles: 512    Empty Miles: 40".
        milesText.setText(String.format("Loaded Miles: %1$s    Empty Miles: %2$s", item.getLoadedMiles(), item.getEmptyMiles()));
        hazmatIcon.setVisibility(item.isHazmat() ? View.VISIBLE : View.GONE);
        refrigeratedIcon.setVisibility(item.isRefrigerated() ? View.VISIBLE : View.GONE);
    }
}
