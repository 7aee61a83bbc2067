package com.melrazo.xpressmobile.order;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.melrazo.xpressmobile.order.models.Requirement;

/**
 * Positive button handler of the reject confirmation dialog; only this path sends a rejection to
 * the server.
 */
class OrderRequirementsFragment$2$2$1 implements DialogInterface.OnClickListener {
    final OrderRequirementsFragment$2$2 outer;
    private final Requirement requirement;
    private final ImageView statusIcon;
    private final View actionsView;
    private final ArrayAdapter adapter;

    OrderRequirementsFragment$2$2$1(OrderRequirementsFragment$2$2 outer, Requirement requirement, ImageView statusIcon, View actionsView, ArrayAdapter adapter) {
        this.outer = outer;
        this.requirement = requirement;
        this.statusIcon = statusIcon;
        this.actionsView = actionsView;
        this.adapter = adapter;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        // A new task for each confirmation, since an AsyncTask instance can run only once.
        new OrderRequirementsFragment$2$2$1$DeclineRequirementTask(this, requirement, statusIcon, actionsView, adapter).execute();
    }

}
