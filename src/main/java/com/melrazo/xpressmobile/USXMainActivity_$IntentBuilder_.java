package com.melrazo.xpressmobile;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Intent builder for USXMainActivity_; it declares no extra setters.
 */
public class USXMainActivity_$IntentBuilder_ extends ActivityIntentBuilder<USXMainActivity_$IntentBuilder_> {
    public USXMainActivity_$IntentBuilder_(Context context) {
        super(context, USXMainActivity_.class);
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
