package com.melrazo.xpressmobile.order;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds intents that start OrderFragmentActivity_, the subclass, not OrderFragmentActivity
 * itself.
 */
public class OrderFragmentActivity_$IntentBuilder_ extends ActivityIntentBuilder<OrderFragmentActivity_$IntentBuilder_> {
    public OrderFragmentActivity_$IntentBuilder_(Context context) {
        super(context, OrderFragmentActivity_.class);
    }
}
