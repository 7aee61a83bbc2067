/*
 * Scrolling header that shows one order's reference number, two formatted numbers and its main
 * comment, and links to the order map. setOrder stores the order and binds it at once. Binding
 * uses the annotated child view fields, so it depends on those fields having been set first.
 */
package com.melrazo.xpressmobile.order;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrazo.common.StringUtil;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.order.models.Comment;
import com.melrazo.xpressmobile.order.models.Order;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_order_header)
public class OrderHeader extends ScrollView
{
    @ViewById LinearLayout container;
    @ViewById TextView orderNumberText;
    @ViewById TextView quantityText;
    @ViewById TextView amountText;
    @ViewById TextView mapLink;
    @ViewById ImageView mapIcon;
    @ViewById TextView commentText;

    private Order order;

    public OrderHeader(Context context) {
        super(context);
    }

    public OrderHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With no order set nothing is bound, and the views keep their previous content.
     */
    void bindOrder()
    {
        if (getOrder() != null)
        {
            // The icon and the link share one handler. It opens OrderMapActivity with no extras,
            // so that map does not zoom to a single stop.
            View.OnClickListener handler = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), OrderMapActivity.class);
                    view.getContext().startActivity(intent);
                }
            };

            mapIcon.setOnClickListener(handler);
            mapLink.setOnClickListener(handler);
            // The link text is read from a string resource and parsed as HTML.
            mapLink.setText(Html.fromHtml(getContext().getString(R.string.map_link_text)));

            orderNumberText.setText(getOrder().referenceNumber);

            // The pattern groups by thousands and has no decimals, so a weight of 12345.6 is shown
            // as "12,346".
            DecimalFormat formatter = new DecimalFormat("#,###");

            // Weight goes into amountText and distance into quantityText.
            amountText.setText(formatter.format(getOrder().weight));
            quantityText.setText(formatter.format(getOrder().distance));

            Comment mainComment = getOrder().getMainComment();
            // With no main comment, the text view is hidden and cleared, so it shows no text from
            // an earlier order.
            commentText.setVisibility(mainComment == null ? View.GONE : View.VISIBLE);
            commentText.setText(mainComment == null ? StringUtil.EMPTY : mainComment.getText());
        }
    }

    public Order getOrder()
    {
        return order;
    }

    /**
     * Binding happens on every call, so if the child views are not yet bound it will fail for a
     * non-null order.
     */
    public void setOrder(Order order) {
        this.order = order;
        bindOrder();
    }
}
