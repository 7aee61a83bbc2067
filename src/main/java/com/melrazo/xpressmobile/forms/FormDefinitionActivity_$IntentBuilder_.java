package com.melrazo.xpressmobile.forms;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Empty on purpose; all builder calls come from ActivityIntentBuilder and return this type.
 */
public class FormDefinitionActivity_$IntentBuilder_
    extends ActivityIntentBuilder<FormDefinitionActivity_$IntentBuilder_>
{
    public FormDefinitionActivity_$IntentBuilder_(Context context) {
        super(context, FormDefinitionActivity_.class);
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
