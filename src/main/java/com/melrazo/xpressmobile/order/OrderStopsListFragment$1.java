package com.melrazo.xpressmobile.order;

import android.view.View;

/**
 * Accept button handler: switches the order activity to the accept tab.
 */
class OrderStopsListFragment$1 implements View.OnClickListener {
    final OrderStopsListFragment fragment;

    OrderStopsListFragment$1(OrderStopsListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.activity.showTab(OrderFragmentActivity.TAB_ACCEPT);
    }
}
