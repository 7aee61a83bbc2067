package com.melrazo.xpressmobile.core;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Adds nothing to ActivityIntentBuilder; every builder method comes from the base class.
 */
public class NoGPSActivity_$IntentBuilder_ extends ActivityIntentBuilder<NoGPSActivity_$IntentBuilder_> {
}
