package com.melrazo.xpressmobile.core;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Adds nothing to ActivityIntentBuilder; every builder method comes from the base class.
 */
public class InMotionActivity_$IntentBuilder_ extends ActivityIntentBuilder<InMotionActivity_$IntentBuilder_> {
}
