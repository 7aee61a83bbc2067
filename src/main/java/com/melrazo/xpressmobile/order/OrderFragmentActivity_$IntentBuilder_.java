package com.melrazo.xpressmobile.order;

import android.app.Activity;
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

    @Override
    public void startForResult(int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent, lastOptions);
        }
    }
}
