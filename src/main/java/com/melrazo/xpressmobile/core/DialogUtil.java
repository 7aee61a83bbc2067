/*
 * Shows a single non-cancelable disclaimer dialog for a given context and records acceptance on
 * the application object. showDisclaimer builds and shows the dialog unless the application
 * already reports logged in or this instance's dialog is already on screen. Tapping Agree sets the
 * application's logged-in flag, and dismissDisclaimer closes the dialog and forgets it.
 */
package com.melrazo.xpressmobile.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;

public class DialogUtil {
    final Context context;
    AlertDialog dialog = null;
    AlertDialog disclaimerDialog = null;

    public DialogUtil(Context context) {
        // A null context is rejected up front because AlertDialog.Builder needs it to build the
        // dialog.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context;
    }

    public void showDisclaimer() {
        final XpressMobileApplication application = XpressMobileApplication.getInstance();

        if(application.getLoggedIn() || (disclaimerDialog != null && disclaimerDialog.isShowing())) {
            Log.d("DialogUtil", "showDisclaimer did NOT show disclaimer.");
        }
        else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.disclaimer_content));
                builder.setNeutralButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        application.setLoggedIn(true);
                    }
                });

                disclaimerDialog = builder.create();
                disclaimerDialog.setTitle("Disclaimer");
                // Not cancelable, so back presses and outside taps leave it open; Agree is its
                // only button.
                disclaimerDialog.setCancelable(false);
                disclaimerDialog.show();

                Log.d("DialogUtil", "showDisclaimer DID show the disclaimer.");
            } catch (Exception e) {
                // Any exception while building or showing is logged and then dropped, which can
                // leave disclaimerDialog set but not showing.
                Log.e("DialogUtil", e.getMessage());
            }
        }
    }
    public void dismissDisclaimer() {
        if(disclaimerDialog != null && disclaimerDialog.isShowing()) {
            disclaimerDialog.dismiss();
            Log.d("DialogUtil","dismissDisclaimerDialog DID hide the dialog.");
        }
        else {
            Log.d("DialogUtil","dismissDisclaimerDialog did NOT hide the dialog.");
        }
        // Cleared in every case, so the next showDisclaimer builds a fresh dialog.
        disclaimerDialog = null;
    }
}
