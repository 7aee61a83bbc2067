package com.melrazo.xpressmobile.order;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.AcceptStatus;
import com.melrazo.xpressmobile.order.models.Requirement;

import java.util.List;

/**
 * Row adapter for the requirements list; each row shows one requirement with its status icon and
 * accept and reject buttons.
 */
class OrderRequirementsFragment$2 extends ArrayAdapter<Requirement> {
    final OrderRequirementsFragment fragment;
    private final ListView listView;

    OrderRequirementsFragment$2(OrderRequirementsFragment fragment, Context context, int resource, List objects, ListView listView) {
        super(context, resource, objects);
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * Rows take no selection or item clicks; only their buttons react.
     */
    public boolean isEnabled(int position) {
        //make list item "unselectable"
        return false;
    }

    /**
     * NoAnswer shows the buttons and the no-answer icon; any other status hides them and shows
     * complete for Accepted, incomplete for anything else.
     */
    void updateStatusIcon(Requirement r, ImageView statusIcon, View actions) {
        if(r.getStatus() == AcceptStatus.NoAnswer) {
            actions.setVisibility(View.VISIBLE);
            statusIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_answer));
        } else {
            actions.setVisibility(View.GONE);
            int drawableId = ((r.getStatus() == AcceptStatus.Accepted) ? R.drawable.complete : R.drawable.incomplete);
            statusIcon.setImageDrawable(getContext().getResources().getDrawable(drawableId));
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Requirement requirement = (Requirement) getItem(position);
        TextView title;
        TextView desc;
        Button acceptButton;
        Button rejectButton;
        final View actionsView;
        final ImageView statusIcon;

        // Rows are recycled, so everything below is rebound on every call, listeners included,
        // which replace those of the row's previous requirement.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_requirements, null);
        }

        title = (TextView) convertView.findViewById(R.id.requirement_detail_title);
        desc = (TextView) convertView.findViewById(R.id.requirement_detail_desc);
        acceptButton = (Button) convertView.findViewById(R.id.accept_requirement_button);
        rejectButton = (Button) convertView.findViewById(R.id.reject_requirement_button);
        actionsView = convertView.findViewById(R.id.requirement_name_actions);
        statusIcon = (ImageView) convertView.findViewById(R.id.completion_icon);
        // Captured at bind time and handed to the accept task to decide whether a next row exists.
        final int count = getCount();

        updateStatusIcon(requirement, statusIcon, actionsView);
        acceptButton.setOnClickListener(new OrderRequirementsFragment$2$1(this, requirement, statusIcon, actionsView,
                position, count, listView, this));
        rejectButton.setOnClickListener(new OrderRequirementsFragment$2$2(this, this, requirement, statusIcon, actionsView));

        if(requirement instanceof Requirement.CustomerRequirement) {
            Requirement.CustomerRequirement customerRequirement = (Requirement.CustomerRequirement) requirement;

            title.setText("Customer Requirements");
            // The fixed lines come first, then sequence and priority lines only when positive,
            // then the requirement text; sequence 2 with priority 0 adds one line.
            String html = "<p>You must deliver on time.</p><p>The truck must be clean.</p>";

            if(customerRequirement.getSequence() > 0) {
                html = html + String.format("<p>Load Locks: %s</p>", customerRequirement.getSequence());
            }

            if(customerRequirement.getPriority() > 0) {
                html = html + String.format("<p>Priority: %s</p>", customerRequirement.getPriority());
            }

            html = html + String.format("<p>%s</p>", customerRequirement.getText());

            desc.setText(Html.fromHtml(html));
        } else {
            title.setText("High Value Confirmation");
            // Every requirement that is not a customer requirement shows the shared text parsed in
            // onCreate.
            desc.setText(fragment.spannedText);
        }

        return convertView;
    }
}
