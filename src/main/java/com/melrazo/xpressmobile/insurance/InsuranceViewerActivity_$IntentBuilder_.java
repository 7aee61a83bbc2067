package com.melrazo.xpressmobile.insurance;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds intents that start InsuranceViewerActivity_. It adds no extras of its own.
 */
public class InsuranceViewerActivity_$IntentBuilder_
        extends ActivityIntentBuilder<InsuranceViewerActivity_$IntentBuilder_> {
    public InsuranceViewerActivity_$IntentBuilder_(Context context) {
        super(context, InsuranceViewerActivity_.class);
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
