package com.melrazo.xpressmobile.hos;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Empty on purpose; all builder calls come from ActivityIntentBuilder and return this type.
 */
public class HosViewerActivity_$IntentBuilder_
    extends ActivityIntentBuilder<HosViewerActivity_$IntentBuilder_>
{
    public HosViewerActivity_$IntentBuilder_(Context context) {
        super(context, HosViewerActivity_.class);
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
