package com.melrazo.xpressmobile.training;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds intents for TrainingViewerActivity_. Starting the base class would skip view binding.
 */
public class TrainingViewerActivity_$IntentBuilder_
    extends ActivityIntentBuilder<TrainingViewerActivity_$IntentBuilder_>
{


    public TrainingViewerActivity_$IntentBuilder_(Context context) {
        super(context, TrainingViewerActivity_.class);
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
