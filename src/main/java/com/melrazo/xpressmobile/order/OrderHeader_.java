/*
 * View subclass that inflates the header layout into itself and binds its child view fields. Each
 * constructor registers this view with its own notifier. The first onFinishInflate inflates
 * view_order_header and notifies that notifier, and onViewChanged then looks up the seven child
 * views by id. Until that has happened the fields stay null.
 */
package com.melrazo.xpressmobile.order;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrazo.xpressmobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderHeader_ extends OrderHeader implements OnViewChangedListener {
    /**
     * View.findViewById is final, so the notifier gets this HasViews, which looks up this view's
     * children.
     */
    private final HasViews views = new HasViews() {
        @Override
        public View findViewById(int id) {
            return OrderHeader_.this.findViewById(id);
        }
    };

    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderHeader_(Context context) {
        super(context);
        init_();
    }

    public OrderHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The static register call adds to the current notifier, so this view's notifier is
        // swapped in just for the registration and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Some ids differ from the field names, for example amountText is looked up as orderAmount and
     * quantityText as quantity.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.amountText = (TextView) hasViews.findViewById(R.id.orderAmount);
        this.mapLink = (TextView) hasViews.findViewById(R.id.map_link);
        this.mapIcon = (ImageView) hasViews.findViewById(R.id.map_icon);
        this.commentText = (TextView) hasViews.findViewById(R.id.comment_text);
        this.container = (LinearLayout) hasViews.findViewById(R.id.container);
        this.orderNumberText = (TextView) hasViews.findViewById(R.id.orderNumber);
        this.quantityText = (TextView) hasViews.findViewById(R.id.quantity);
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // Inflates the layout as children of this view, then notifies so the fields refer to
            // the new children.
            inflate(getContext(), R.layout.view_order_header, this);
            this.viewChangedNotifier_.notifyViewChanged(views);
        }
        super.onFinishInflate();
    }
}
