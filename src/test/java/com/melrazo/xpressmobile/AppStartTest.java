/*
 * Launches the app through its launcher intent in Robolectric and checks that, with no stored
 * sign-in, the launcher activity hands off to LoginActivity_. Other tests build their home screens
 * from the same intent through launcherIntent and launch. describe walks the view tree into a text
 * listing, which the test prints and then searches for view ids and labels.
 */
package com.melrazo.xpressmobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrazo.xpressmobile.login.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app the way Android does: the launcher activity that the manifest names, in the
 * manifest's application. It follows the first redirect and prints what that screen shows (the
 * README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher intent, aimed at the activity the manifest names for it. */
    public static Intent launcherIntent() {
        // setPackage limits resolution to this application, so another package's launcher cannot
        // answer.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must declare an activity for MAIN and LAUNCHER; with none, resolveActivity
        // returns null and the next line throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Intent main = launcherIntent();
        // The class named by the resolved component is loaded by name so that buildActivity gets a
        // typed class; the cast is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
        // setup drives the activity through create, start, post-create, resume and visible before
        // returning it.
        return Robolectric.buildActivity(type, main).setup().get();
    }

    static void describe(View view, String indent, StringBuilder out) {
        // Returning here skips the whole subtree, so the children of a hidden or gone group are
        // never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each line holds the indent and the simple class name, then #entryName for a view with an
        // id, then the text and hint for a TextView, for example Button #signInButton "Sign In".
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(" \"").append(text.getText()).append('"');
            if (text.getHint() != null) {
                out.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level deeper adds two spaces of indent.
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    @Test
    public void launcherWithoutTokenShowsSignIn() throws Exception {
        Activity home = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof XpressMobileApplication_);
        // Idling runs anything the launcher posted to the main looper before the next started
        // activity is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the intent off the shadow's queue.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
        StringBuilder screen = new StringBuilder();
        // Only the content frame is described, which leaves out the decor and action bar views.
        describe(login.getWindow().getDecorView().findViewById(android.R.id.content), "", screen);
        System.out.println("First screen (" + login.getClass().getSimpleName() + "):\n" + screen);
        String shown = screen.toString();
        assertTrue(shown.contains("#loginField"));
        assertTrue(shown.contains("#pinField"));
        assertTrue(shown.contains("#codeField"));
        assertTrue(shown.contains("#signInButton \"Sign In\""));
    }
}
