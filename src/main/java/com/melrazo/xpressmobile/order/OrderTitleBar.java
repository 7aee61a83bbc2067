/*
 * Title bar for an order. It shows a status icon coloured by accept status, a warning icon for
 * expedited orders, an info icon for refrigerated ones, and the order's major identifier as text.
 * AndroidAnnotations binds the views, so setOrder can run before they exist. updateViews waits for
 * the ready flag, and onViewsReady renders any order that arrived early. Each icon gets an
 * IconExplainer that shows a toast describing it.
 */
package com.melrazo.xpressmobile.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrazo.common.views.AutoResizeTextView;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.AcceptStatus;
import com.melrazo.xpressmobile.order.models.Order;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class OrderTitleBar extends FrameLayout {
    @ViewById
    ImageView statusIcon;
    @ViewById
    ImageView warningIcon;
    @ViewById
    ImageView infoIcon;
    @ViewById
    AutoResizeTextView titleText;

    /**
     * Set once the annotated views are bound; until then updateViews does nothing.
     */
    private boolean ready;
    Order order;

    public OrderTitleBar(Context context) {
        super(context);
    }

    @AfterViews
    public void onViewsReady() {
        ready = true;
        if (order != null) {
            updateViews();
        }
    }

    /**
     * Shows green for Accepted, red for Rejected and grey for any other status, each with its
     * matching explanation string. Listeners are recreated on every call, and setOnClickListener
     * replaces the previous handler rather than adding one.
     */
    public void updateViews() {
        if (this.order != null && this.ready) {
            Drawable statusDrawable;
            AcceptStatus status = this.order.getAcceptStatus();
            if (status == AcceptStatus.Accepted) {
                statusDrawable = this.getResources().getDrawable(R.drawable.status_green_50);
            } else if (status == AcceptStatus.Rejected) {
                statusDrawable = this.getResources().getDrawable(R.drawable.status_red_50);
            } else {
                statusDrawable = this.getResources().getDrawable(R.drawable.status_grey_50);
            }
            this.statusIcon.setImageDrawable(statusDrawable);

            int stringId = status == AcceptStatus.Accepted ? R.string.order_status_icon_explanation_green
                    : status == AcceptStatus.Rejected ? R.string.order_status_icon_explanation_red
                    : R.string.order_status_icon_explanation_grey;
            this.statusIcon.setOnClickListener(new IconExplainer(this, this.getContext(), stringId, Toast.LENGTH_LONG));

            this.warningIcon.setVisibility(this.order.expedited ? View.VISIBLE : View.GONE);
            this.warningIcon.setOnClickListener(new IconExplainer(this, this.getContext(), R.string.order_dispatch_notice_explanation, Toast.LENGTH_SHORT));

            this.infoIcon.setVisibility(this.order.refrigerated ? View.VISIBLE : View.GONE);
            this.infoIcon.setOnClickListener(new IconExplainer(this, this.getContext(), R.string.order_reefer_info_icon_explanation, Toast.LENGTH_SHORT));
            // Only the major part of the identifier is shown as the title.
            this.titleText.setText(Integer.toString(this.order.identifier.getMajor()));
        }
    }

    public Order getOrder()
    {
        return this.order;
    }

    /**
     * Stores the order and renders it at once if the views are ready; otherwise onViewsReady
     * renders it later.
     */
    public void setOrder(Order order) {
        this.order = order;
        this.updateViews();
    }

    /**
     * Shows the explanation toast at the top centre, offset 50 pixels down. The only constructor
     * sets message to null, so the text comes from messageId.
     */
    public static class IconExplainer implements View.OnClickListener {
        final OrderTitleBar bar;
        private final Context context;
        private final int messageId;
        private final int duration;
        private final String message;

        public IconExplainer(OrderTitleBar bar, Context context, int messageId, int duration) {
            this.bar = bar;
            this.context = context;
            this.messageId = messageId;
            this.duration = duration;
            this.message = null;
        }

        @Override
        public void onClick(View v) {
            Toast toast = Toast.makeText(context, "", duration);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            if (this.message != null) {
                toast.setText(this.message);
            } else {
                toast.setText(messageId);
            }
            toast.show();
        }
    }
}
