package com.melrazo.xpressmobile.about;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds intents for AboutActivity_, the class that binds views and reads extras.
 */
public class AboutActivity_$IntentBuilder_ extends ActivityIntentBuilder<AboutActivity_$IntentBuilder_> {
    public AboutActivity_$IntentBuilder_(Context context) {
        super(context, AboutActivity_.class);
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
