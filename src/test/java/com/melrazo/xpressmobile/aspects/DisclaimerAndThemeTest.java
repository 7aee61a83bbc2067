/*
 * Checks the start-up disclaimer dialog and the action bar colouring on the home screen. Each test
 * resets the back end, signs in as a given driver and launches USXMainActivity_ through the
 * launcher intent. The disclaimer is read as Robolectric's latest dialog. The action bar
 * background is read from the container's private mBackground field.
 */
package com.melrazo.xpressmobile.aspects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.melrazo.xpressmobile.AppStartTest;
import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.USXMainActivity_;
import com.melrazo.xpressmobile.XpressMobileApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerAndThemeTest {

    @Before
    public void startBackend() throws Exception {
        Backend.reset();
    }

    /**
     * Signs in before building the activity, so the home screen starts with that driver's profile.
     */
    ActivityController<USXMainActivity_> home(String name, String pin) throws Exception {
        Backend.signInApp(name, pin, "ACME");
        return Robolectric.buildActivity(USXMainActivity_.class, AppStartTest.launcherIntent()).setup();
    }

    static Drawable actionBarBackground(USXMainActivity_ activity) throws Exception {
        Object container = activity.findViewById(R.id.action_bar_container);
        // The field is looked up on the container's runtime class and must be declared there, or
        // getDeclaredField throws NoSuchFieldException.
        Field background = container.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        return (Drawable) background.get(container);
    }

    @Test
    public void disclaimerShowsOnStartUntilTheDriverAgrees() throws Exception {
        ActivityController<USXMainActivity_> controller = home("jdoe", "1234");
        AlertDialog disclaimer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());

        // Stopping the activity hides the dialog, and a restart shows a disclaimer again as long
        // as the driver has not agreed.
        controller.pause().stop();
        assertFalse(disclaimer.isShowing());
        controller.restart().start().resume();
        disclaimer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        // The neutral button records agreement; idling lets the click's effects run before
        // loggedIn is read.
        disclaimer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(XpressMobileApplication.getInstance().getLoggedIn());

        controller.pause().stop().restart().start().resume();
        // After agreement a restart creates no new dialog: the latest dialog is still the one that
        // was clicked, and it stays hidden.
        assertSame(disclaimer, ShadowAlertDialog.getLatestDialog());
        assertFalse(disclaimer.isShowing());
    }

    @Test
    public void actionBarTakesTheCompanyColour() throws Exception {
        USXMainActivity_ activity = home("jdoe", "1234").get();
        Drawable background = actionBarBackground(activity);
        assertTrue(background instanceof GradientDrawable);
        // The gradient must use exactly the colours from the signed-in profile.
        assertArrayEquals(XpressMobileApplication.getInstance().getUserProfile().getGradientColors(),
                ((GradientDrawable) background).getColors());
    }

    @Test
    public void withoutAColourTheActionBarStaysAsItIs() throws Exception {
        // This driver's profile gives no colour, so the background stays as the theme set it.
        USXMainActivity_ activity = home("asmith", "4321").get();
        assertFalse(actionBarBackground(activity) instanceof GradientDrawable);
    }
}
