/*
 * Shows a blocking screen when location can't be used and closes once a GPS-enabled event arrives
 * on the bus. onResume reads an error code from the launching intent and sets the title, message
 * and button text to match. The primary button opens location settings when there is no code,
 * developer or system settings for code 83507143, or an email chooser to support for code
 * 20416482. The exit button leaves the app, and back does nothing.
 */
package com.melrazo.xpressmobile.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ShareCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.melrazo.common.StringUtil;
import com.melrazo.common.events.GPSProviderStatusEvent;
import com.melrazo.xpressmobile.XpressMobileApplication;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class NoGPSActivity extends Activity {

    @App
    XpressMobileApplication app;

    @ViewById
    TextView messageView;

    @ViewById
    TextView actionHintView;

    @ViewById
    Button primaryButton;

    /**
     * Reread from the GPSManagerExtraKey extra on each resume; null or empty selects the
     * location-settings path.
     */
    String gpsErrorCode;

    @SuppressLint("InlinedApi")
    @Click
    public void onPrimaryActionClicked(){

        if(StringUtil.isEmpty(gpsErrorCode)) {

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

        } else if(gpsErrorCode.equals("83507143")) {

            // SDK 10 and up open developer settings directly. Older versions open main settings,
            // which matches the longer message onResume shows for them.
            Intent intent = new Intent(Build.VERSION.SDK_INT >= 10 ? Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS : Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

        } else if(gpsErrorCode.equals("20416482")){

            // Opens a chooser over apps that handle message/rfc822, with recipient, subject and
            // body filled in.
            final ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this);

            intentBuilder
                    .setType("message/rfc822")
                    .addEmailTo("support@app.example")
                    .setSubject("Why are rooted devices not supported?")
                    .setText("My device is showing up as not supported because it is rooted!  Can you help me understand why? Thanks!")
                    .setChooserTitle("Email")
                    .startChooser();

        }

    }

    @SuppressLint("InlinedApi")
    @Click
    public void onExitClicked(){

        // finishAffinity exists from SDK 16; before that the task is sent back and only this
        // activity finishes.
        if(Build.VERSION.SDK_INT >= 16){

            finishAffinity();

        } else {

            moveTaskToBack(true);
            finish();

        }

    }

    @Override
    public void onBackPressed() {

        //do nothing

    }

    @Subscribe
    public void onEvent(final GPSProviderStatusEvent gpsProviderStatusEvent) {

        // A disabled event leaves the screen up.
        if(gpsProviderStatusEvent.enabled) {

            finish();

        }

    }

    @Override
    protected void onPause() {

        super.onPause();

        app.getBus().unregister(this);
        app.activityStopped();

    }

    @Override
    protected void onResume(){

        super.onResume();

        app.activityStarted(this);
        app.getBus().register(this);

        // Only the message visibility and the title are reset on each resume. Button and hint text
        // keep their earlier values unless a branch below sets them.
        messageView.setVisibility(View.INVISIBLE);
        setTitle("No GPS Enabled");

        gpsErrorCode = this.getIntent().getStringExtra("GPSManagerExtraKey");

        if(!StringUtil.isEmpty(gpsErrorCode)){

            // The 83507143 case is split at SDK 10 the same way onPrimaryActionClicked splits it.
            // An unmatched code leaves the message hidden and the default title.
            if(gpsErrorCode.equals("83507143") && Build.VERSION.SDK_INT >= 10) {

                messageView.setText("Please disable the Allow Mock Locations setting while this app is running.");
                messageView.setVisibility(View.VISIBLE);

                primaryButton.setText("Developer Options");
                actionHintView.setText("Disable Mock Locations");

                setTitle("GPS Configuration Error");

            } else if(gpsErrorCode.equals("83507143") && Build.VERSION.SDK_INT < 10){

                messageView.setText("Please disable the Allow Mock Locations setting in the Developer Options menu while this app is running.");
                messageView.setVisibility(View.VISIBLE);

                primaryButton.setText("System Settings");
                actionHintView.setText("Disable Mock Locations");

                setTitle("GPS Configuration Error");

            } else if(gpsErrorCode.equals("20416482")){

                messageView.setText("The app is not supported on rooted devices. Please contact support@app.example for questions.");
                messageView.setVisibility(View.VISIBLE);

                primaryButton.setText("E-Mail Support");
                actionHintView.setText("App Not Supported");

                setTitle("Unsupported Device");

            }

        } else {

            messageView.setVisibility(View.INVISIBLE);

        }

    }

}
