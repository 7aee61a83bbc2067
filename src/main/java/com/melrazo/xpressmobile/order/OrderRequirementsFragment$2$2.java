package com.melrazo.xpressmobile.order;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.melrazo.xpressmobile.order.models.Requirement;

/**
 * Reject button handler. It asks for confirmation first, because one rejected requirement rejects
 * the entire dispatch.
 */
class OrderRequirementsFragment$2$2 implements View.OnClickListener {
    final OrderRequirementsFragment$2 outer;
    private final ArrayAdapter adapter;
    private final Requirement requirement;
    private final ImageView statusIcon;
    private final View actionsView;

    OrderRequirementsFragment$2$2(OrderRequirementsFragment$2 outer, ArrayAdapter adapter, Requirement requirement, ImageView statusIcon, View actionsView) {
        this.outer = outer;
        this.adapter = adapter;
        this.requirement = requirement;
        this.statusIcon = statusIcon;
        this.actionsView = actionsView;
    }

    public void onClick(View v) {
        // The message names the kind: "Customer" for a CustomerRequirement, otherwise "HVP".
        // Cancel, back or a touch outside dismiss it without any request.
        new AlertDialog.Builder(adapter.getContext())
                .setTitle("Reject Requirement?")
                .setMessage(String.format("By rejecting this %s requirement you are rejecting this dispatch entirely.",
                        requirement instanceof Requirement.CustomerRequirement ? "Customer" : "HVP"))
                .setCancelable(true)
                .setPositiveButton("Reject Load", new OrderRequirementsFragment$2$2$1(this, requirement, statusIcon, actionsView, adapter))
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

}
