package com.melrazo.xpressmobile.forms;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Empty on purpose; all builder calls come from ActivityIntentBuilder and return this type.
 */
public class FormDefinitionActivity_$IntentBuilder_
    extends ActivityIntentBuilder<FormDefinitionActivity_$IntentBuilder_>
{

}
