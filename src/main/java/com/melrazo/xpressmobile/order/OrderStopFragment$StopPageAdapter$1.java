package com.melrazo.xpressmobile.order;

import android.content.Intent;
import android.view.View;

/**
 * Opens the map screen for the stop whose page position was captured when the page was built, sent
 * as the stopToZoomTo extra.
 */
class OrderStopFragment$StopPageAdapter$1 implements View.OnClickListener {
    final OrderStopFragment$StopPageAdapter adapter;
    private final int stopIndex;

    OrderStopFragment$StopPageAdapter$1(OrderStopFragment$StopPageAdapter param, int stopIndex) {
        this.adapter = param;
        this.stopIndex = stopIndex;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), OrderMapActivity.class);
        intent.putExtra("stopToZoomTo", stopIndex);
        view.getContext().startActivity(intent);
    }
}
