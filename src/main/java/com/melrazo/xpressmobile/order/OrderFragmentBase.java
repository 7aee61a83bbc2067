/*
 * Base for order fragments: on attach it requires the host to be an OrderFragmentActivity and
 * copies that activity's current order. setOrder stores a new order and calls refreshView.
 */
package com.melrazo.xpressmobile.order;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.melrazo.xpressmobile.order.models.Order;

public abstract class OrderFragmentBase extends Fragment implements OrderFragment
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
            // A host of any other type fails the cast, which is rethrown with a message naming the
            // host.
            this.activity = (OrderFragmentActivity)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + "must be of type OrderFragmentActivity");
        }

        // Takes whatever order the activity holds at attach time, which may still be unset; a
        // later setOrder replaces it and refreshes the view.
        order = this.activity.order;
    }
}
