package com.melrazo.xpressmobile.insurance;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds intents that start InsuranceViewerActivity_. It adds no extras of its own.
 */
public class InsuranceViewerActivity_$IntentBuilder_
        extends ActivityIntentBuilder<InsuranceViewerActivity_$IntentBuilder_> {



}
