/*
 * Turns each incoming GCM message into a system notification for the app module named by its "mc"
 * field. Messages are processed one at a time under a static lock. Processing reads the user's
 * notification preferences and posts a NotificationReceivedEvent on the application bus when the
 * application instance exists. It then builds a notification whose tap opens USXMainActivity_ with
 * the module code as the redirect extra. Each module has one notification slot, keyed by
 * titleResId plus 1337, which NotificationProvider uses to cancel it.
 */
package com.melrazo.xpressmobile.core.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.melrazo.common.StringUtil;
import com.melrazo.common.events.NotificationReceivedEvent;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.USXMainActivity_;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.core.AppConstants;
import com.melrazo.xpressmobile.core.ModuleItem;
import com.melrazo.xpressmobile.core.PreferenceProvider;

public class GcmListener extends GcmListenerService {

    /**
     * Static, so it is shared by every instance of the service and only one message is processed
     * at a time.
     */
    private static final Object lock = new Object();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        synchronized (lock) {
            try {
                Log.d("GcmListener", "Got a notification and now processing it.");

                Context appContext = this.getApplicationContext();
                XpressMobileApplication app = XpressMobileApplication.getInstance();
                // Falls back to a new PreferenceProvider on the application context when the
                // application instance or its provider is unavailable, so preferences can still be
                // read.
                PreferenceProvider preferences = null;
                if (app != null)
                    preferences = app.getPreferenceProvider();
                if (preferences == null)
                    preferences = new PreferenceProvider(appContext);
                // The global "notification" switch defaults to on; when it is off the message is
                // dropped without any log or event.
                Boolean notifyUser = preferences.getBooleanPreference("notification", true);
                if (notifyUser) {
                    String mc = data.getString("mc");
                    String text = data.getString("text");
                    String badge = data.getString("badge");
                    ModuleItem moduleItem = AppConstants.modules.get(mc);

                    Log.d("GcmListener", "mc: " + mc + " text: " + text + " badge: " + badge);

                    // Needs both a module code and text, plus the per-module switch, whose key is
                    // the code appended to "notificationForModule" (module code X gives
                    // "notificationForModuleX") and which defaults to on.
                    if (!StringUtil.isEmpty(mc) && !StringUtil.isEmpty(text) && preferences.getBooleanPreference("notificationForModule".concat(mc), true)) {
                        // Codes not found in AppConstants.modules produce neither a notification
                        // nor a bus event.
                        if (moduleItem != null) {
                            if (app != null)
                                app.getBus().post(new NotificationReceivedEvent(mc, text));
                            else
                                Log.d("GcmListener", "app == null // no NotificationReceivedEvent was published to the bus");

                            Intent intent = new Intent(appContext, USXMainActivity_.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // A unique action per message makes each intent differ under
                            // Intent.filterEquals, so getActivity with request code 0 creates a
                            // new PendingIntent rather than cancelling the one held by an earlier
                            // notification.
                            intent.setAction(Long.toString(System.currentTimeMillis()));
                            intent.putExtra("_Action_Redirect_", mc);

                            Log.d("GcmListener", "AppConstants.KEY_REDIRECT = " + mc);

                            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            NotificationCompat.Builder notification = new NotificationCompat.Builder(appContext)
                                    .setSmallIcon(R.drawable.ic_stat_notification)
                                    .setContentTitle("New Items")
                                    .setContentText(text)
                                    .setContentIntent(pendingIntent)
                                    .setSound(Uri.parse(preferences.getStringPreference("ringtone", "")))
                                    .setAutoCancel(true)
                                    .setWhen(System.currentTimeMillis());

                            // Skips the large icon when the detail resource id is -1; otherwise
                            // decodes that drawable resource into a bitmap.
                            if (moduleItem.getDetailResId() != -1)
                                notification.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), moduleItem.getDetailResId()));
                            // A badge such as "3" sets the count shown on the notification; a
                            // non-numeric badge is logged and the notification is still shown
                            // without a number.
                            if (!StringUtil.isEmpty(badge)) {
                                try {
                                    notification.setNumber(Integer.parseInt(badge));
                                } catch (NumberFormatException ex) {
                                    Log.e("GcmListener", "Failed to parse an integer from a string (" + badge + ").", ex);
                                }
                            }

                            Boolean enableVibrate = preferences.getBooleanPreference("vibrate", false);
                            Boolean enableLed = preferences.getBooleanPreference("ledlight", false);
                            // Vibrate and LED each default to off; with only vibrate on, the
                            // defaults are DEFAULT_VIBRATE, and with both off setDefaults is never
                            // called.
                            if (enableVibrate && enableLed)
                                notification.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                            else if (enableVibrate)
                                notification.setDefaults(Notification.DEFAULT_VIBRATE);
                            else if (enableLed)
                                notification.setDefaults(Notification.DEFAULT_LIGHTS);

                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                            // Every message for a module uses the same id, so a newer message
                            // replaces the previous one; NotificationProvider cancels by the same
                            // formula.
                            notificationManager.notify(moduleItem.titleResId + 1337, notification.getNotification());
                        }
                    }
                }
            } catch (IllegalStateException ex) {
                // Only IllegalStateException is caught here; the synchronized block releases the
                // lock either way.
                Log.e("GcmListener", "Failed to properly process a notification.", ex);
            }
        }
    }

}
