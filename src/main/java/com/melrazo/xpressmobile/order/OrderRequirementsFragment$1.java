package com.melrazo.xpressmobile.order;

import android.view.View;

/**
 * Continue button handler that switches the activity to the accept tab.
 */
class OrderRequirementsFragment$1 implements View.OnClickListener {

    final OrderRequirementsFragment fragment;

    OrderRequirementsFragment$1(OrderRequirementsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.activity.showTab(OrderFragmentActivity.TAB_ACCEPT);
    }
}
