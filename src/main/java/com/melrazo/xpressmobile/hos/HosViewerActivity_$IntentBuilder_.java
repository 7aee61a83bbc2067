package com.melrazo.xpressmobile.hos;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Empty on purpose; all builder calls come from ActivityIntentBuilder and return this type.
 */
public class HosViewerActivity_$IntentBuilder_
    extends ActivityIntentBuilder<HosViewerActivity_$IntentBuilder_>
{

}
