/*
 * Fetches the order with the stored token through OrderRestClient and caches it for later calls;
 * reload clears the cache and fetches again.
 */
package com.melrazo.xpressmobile.order.models;

import com.melrazo.xpressmobile.XpressMobileApplication;

import java.text.ParseException;

public class OrderProvider
{
    /**
     * Static, so the cached order is shared by every OrderProvider.
     */
    private static Order cachedOrder = null;

    private final XpressMobileApplication application;

    public OrderProvider(XpressMobileApplication application)
    {
        this.application = application;
    }

    public synchronized Order getOrder() throws ParseException
    {
        // A null result or a ParseException leaves the cache empty, so the next call fetches
        // again.
        if(cachedOrder == null) {
            String token = application.getPreferenceProvider().getToken();

            OrderRestClient orderClient = new OrderRestClient();
            cachedOrder = orderClient.fetchOrder(token);
        }
        return cachedOrder;
    }

    public synchronized Order reload() throws ParseException
    {
        cachedOrder = null;
        return getOrder();
    }
}
