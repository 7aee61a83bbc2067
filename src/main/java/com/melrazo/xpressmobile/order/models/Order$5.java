package com.melrazo.xpressmobile.order.models;

import tinyq.Query;

/**
 * Keeps every stop except Origin and Destination, for example intermediate or fuel stops.
 */
class Order$5 implements Query.Func<StopBase, Boolean> {
    @Override
    public Boolean a(StopBase stop)
    {
        return stop.getType() != StopTypes.Origin && stop.getType() != StopTypes.Destination;
    }
}
