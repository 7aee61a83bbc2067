package com.melrazo.xpressmobile;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Intent builder for XpressMobilePreferencesActivity_; it declares no extra setters.
 */
public class XpressMobilePreferencesActivity_$IntentBuilder_ extends ActivityIntentBuilder<XpressMobilePreferencesActivity_$IntentBuilder_> {

}
