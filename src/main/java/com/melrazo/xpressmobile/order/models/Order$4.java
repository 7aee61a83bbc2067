package com.melrazo.xpressmobile.order.models;

import tinyq.Query;

/**
 * Matches stops whose type equals stopType. The comparison is by reference on the enum.
 */
class Order$4 implements Query.Func<StopBase, Boolean> {
    private final StopTypes stopType;

    Order$4(StopTypes stopType) {
        this.stopType = stopType;
    }

    @Override
    public Boolean a(StopBase stop) {
        return stop.getType() == stopType;
    }
}
