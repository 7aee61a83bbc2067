package com.melrazo.xpressmobile.order;

import android.view.View;

/**
 * Requirements button handler: switches the order activity to the requirements tab.
 */
class OrderStopsListFragment$2 implements View.OnClickListener {
    final OrderStopsListFragment fragment;

    OrderStopsListFragment$2(OrderStopsListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.activity.showTab(OrderFragmentActivity.TAB_REQUIREMENTS);
    }
}
