/*
 * List-based twin of the order fragment base: it requires an OrderFragmentActivity host, copies
 * its order on attach, and calls refreshView on each setOrder.
 */
package com.melrazo.xpressmobile.order;

import android.app.Activity;
import android.support.v4.app.ListFragment;

import com.melrazo.xpressmobile.order.models.Order;

public abstract class OrderListFragmentBase extends ListFragment implements OrderFragment
{
    Order order;
    OrderFragmentActivity activity;

    @Override
    public void setOrder(Order order)
    {
        this.order = order;
        refreshView();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            this.activity = (OrderFragmentActivity)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + "must be of type OrderFragmentActivity");
        }

        // The order can still be unset here; a later setOrder fills it in.
        order = this.activity.order;
    }
}
