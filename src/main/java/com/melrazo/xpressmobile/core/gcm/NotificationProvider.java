/*
 * Static entry points around the GCM code: cancelling the notifications GcmListener posts, and
 * starting GcmRegistrationIntentService with the Register or Unregister action plus an app auth
 * token. Cancellation recomputes each module's notification id as titleResId + 1337, which must
 * stay in step with the id GcmListener passes to notify.
 */
package com.melrazo.xpressmobile.core.gcm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melrazo.common.StringUtil;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.AppConstants;
import com.melrazo.xpressmobile.core.ModuleItem;

public class NotificationProvider {
    public static void cancelAllNotifications(Context context) {
        // Copies every module in AppConstants.modules into an array sized to the map and cancels
        // each one's notification.
        ModuleItem[] moduleArray = new ModuleItem[AppConstants.modules.size()];
        moduleArray = AppConstants.modules.values().toArray(moduleArray);
        cancelNotifications(context, moduleArray);
    }

    public static void cancelNotificationForModule(Context context, String moduleCode) {
        // Rejects blank codes and codes absent from AppConstants.modules with
        // IllegalArgumentException before any notification is touched.
        if (StringUtil.isBlank(moduleCode)) {
            throw new IllegalArgumentException("You must provide a non-null value for the moduleCode parameter!");
        }
        if (!AppConstants.modules.containsKey(moduleCode)) {
            throw new IllegalArgumentException("You must provide a valid value for the moduleCode parameter!");
        }
        cancelNotifications(context, AppConstants.modules.get(moduleCode));
    }

    private static void cancelNotifications(Context context, ModuleItem... modules) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ModuleItem module : modules) {
            // Cancelling an id with no posted notification does nothing, so modules without a
            // notification need no special case.
            nm.cancel(module.titleResId + 1337);
        }
    }

    //region Class Constants & Fields
    private static String logTag = "NotificationProvider";
    //endregion

    //region Public Static Methods

    public static void startRegistration(String appAuthToken) {
        Log.d(logTag, "Starting GCM Registration Process");

        // Uses the application instance as the context, so the application must exist before this
        // is called.
        Context context = XpressMobileApplication.getInstance();
        Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        intent.setAction("Register");
        intent.putExtra("AppAuthToken", appAuthToken);
        context.startService(intent);
    }

    public static void startUnregistration(String appAuthToken) {
        Log.d(logTag, "Starting GCM Unregistration Process");

        Context context = XpressMobileApplication.getInstance();
        Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        intent.setAction("Unregister");
        intent.putExtra("AppAuthToken", appAuthToken);
        context.startService(intent);
    }

    //endregion

}
