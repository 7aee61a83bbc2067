/*
 * Contract the dispatch activity uses to hand a loaded order to each of its fragments and redraw
 * them.
 */
package com.melrazo.xpressmobile.order;

import com.melrazo.xpressmobile.order.models.Order;

/**
 * A screen of the dispatch module that shows the current order.
 */
public interface OrderFragment
{
    void setOrder(Order order);

    void refreshView();
}
