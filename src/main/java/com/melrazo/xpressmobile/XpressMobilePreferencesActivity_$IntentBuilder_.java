package com.melrazo.xpressmobile;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Intent builder for XpressMobilePreferencesActivity_; it declares no extra setters.
 */
public class XpressMobilePreferencesActivity_$IntentBuilder_ extends ActivityIntentBuilder<XpressMobilePreferencesActivity_$IntentBuilder_> {
    public XpressMobilePreferencesActivity_$IntentBuilder_(Context context) {
        super(context, XpressMobilePreferencesActivity_.class);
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
