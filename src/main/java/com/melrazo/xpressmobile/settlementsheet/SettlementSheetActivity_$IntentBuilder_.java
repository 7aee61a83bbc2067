package com.melrazo.xpressmobile.settlementsheet;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds intents for SettlementSheetActivity_. Starting the base class would skip view binding.
 */
public class SettlementSheetActivity_$IntentBuilder_
    extends ActivityIntentBuilder<SettlementSheetActivity_$IntentBuilder_>
{


    public SettlementSheetActivity_$IntentBuilder_(Context context) {
        super(context, SettlementSheetActivity_.class);
    }


}
