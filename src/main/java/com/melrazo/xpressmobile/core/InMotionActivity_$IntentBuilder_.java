package com.melrazo.xpressmobile.core;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Adds nothing to ActivityIntentBuilder; every builder method comes from the base class.
 */
public class InMotionActivity_$IntentBuilder_ extends ActivityIntentBuilder<InMotionActivity_$IntentBuilder_> {
    public InMotionActivity_$IntentBuilder_(Context context) {
        super(context, InMotionActivity_.class);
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
