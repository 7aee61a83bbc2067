/*
 * Supplies one shared ModuleSummaryService per process, built on first request with the
 * application context.
 */
package com.melrazo.xpressmobile.core;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModuleSummaryService_ extends ModuleSummaryService {

    private static ModuleSummaryService_ instance_;
    private Context appContext;

    private void injectContext() {
        // The field gets the application context, so the shared service holds no activity.
        this.context = appContext;
    }

    private ModuleSummaryService_(Context context) {
        appContext = context;
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static ModuleSummaryService_ getInstance(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new ModuleSummaryService_(context.getApplicationContext());
            instance_.injectContext();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

}
