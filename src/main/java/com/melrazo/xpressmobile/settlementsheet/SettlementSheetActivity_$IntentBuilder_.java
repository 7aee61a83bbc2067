package com.melrazo.xpressmobile.settlementsheet;

import android.app.Activity;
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

    @Override
    public void startForResult(int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent, lastOptions);
        }
    }
}
