package com.melrazo.xpressmobile.order;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.melrazo.xpressmobile.order.models.Requirement;

/**
 * Accept button handler for one row. It carries the row's requirement, views and position so the
 * task can update that row and move to the next.
 */
class OrderRequirementsFragment$2$1 implements View.OnClickListener {
    final OrderRequirementsFragment$2 outer;
    private final Requirement requirement;
    private final ImageView statusIcon;
    private final View actionsView;
    private final int position;
    private final int count;
    private final ListView listView;
    private final ArrayAdapter adapter;

    OrderRequirementsFragment$2$1(OrderRequirementsFragment$2 outer, Requirement requirement, ImageView statusIcon, View actionsView, int position, int count, ListView listView, ArrayAdapter adapter) {
        this.outer = outer;
        this.requirement = requirement;
        this.statusIcon = statusIcon;
        this.actionsView = actionsView;
        this.position = position;
        this.count = count;
        this.listView = listView;
        this.adapter = adapter;
    }

    public void onClick(View v) {
        // A new task for each tap, since an AsyncTask instance can run only once.
        new OrderRequirementsFragment$2$1$AcceptRequirementTask(this, requirement, statusIcon, actionsView, position, count, listView, adapter).execute();
    }

}
