package com.melrazo.xpressmobile;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Intent builder for USXMainActivity_; it declares no extra setters.
 */
public class USXMainActivity_$IntentBuilder_ extends ActivityIntentBuilder<USXMainActivity_$IntentBuilder_> {

}
