/*
 * Opens the repower screen for different drivers and checks the map it draws: the site with its
 * radius, the truck positions, and a camera that fits them all. Sign-in happens inside open rather
 * than before each test, because the driver who signs in decides whether a repower exists. The
 * screen loads after setup, so open waits for either markers or a toast, which covers both the
 * normal case and the empty one.
 */
package com.melrazo.xpressmobile.repower;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.USXMainActivity_;
import com.melrazo.xpressmobile.about.AboutActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RepowerTest {
    RepowerActivity screen;

    @Before
    public void startBackend() throws Exception {
        // Only resets here; each test signs in through open.
        Backend.reset();
    }

    GoogleMap open(String name, String pin) throws Exception {
        Backend.signInApp(name, pin, "ACME");
        screen = Robolectric.buildActivity(RepowerActivity.class).setup().get();
        // A toast also ends the wait, which the no-repower test relies on.
        Backend.await(() -> !screen.getMap().markers.isEmpty() || ShadowToast.getLatestToast() != null);
        return screen.getMap();
    }

    @Test
    public void mapShowsTheSiteRadiusAndTruckPositions() throws Exception {
        GoogleMap map = open("jdoe", "1234");
        LatLng site = new LatLng(35.2220, -101.8313);
        assertEquals(site, map.circles.get(0).getCenter());
        // This is five miles in metres: 5 × 1609.34 = 8046.7.
        assertEquals(5 * 1609.34, map.circles.get(0).getRadius(), 0.01);

        MarkerOptions repower = map.markers.get(0).getOptions();
        assertEquals("Repower Site", repower.getTitle());
        // The site marker comes first and opens its info window.
        assertTrue(repower.getSnippet().startsWith("Meet Truck:T4411 \nAmarillo, TX\nDana Wells"));
        assertTrue(map.markers.get(0).isInfoWindowShown());

        MarkerOptions truck = map.markers.get(1).getOptions();
        // Markers 1 to 3 are trucks at their reported positions, each with an ETA in its snippet.
        assertEquals(new LatLng(35.1, -101.5), truck.getPosition());
        assertTrue(truck.getSnippet().contains("ETA: 1hr, 35mins"));
        assertEquals(4, map.markers.size());
        // The last truck marker is drawn at an alpha of 1 − 2/3 ≈ 0.333.
        assertEquals(1 - 2f / 3f, map.markers.get(3).getOptions().getAlpha(), 0.001);

        assertEquals(180, map.camera.padding);
        // The bounds take the lowest latitude (35.0, a truck) and longitude (−101.8313, the site)
        // and the highest latitude (35.2220, the site) and longitude (−101.1, a truck), so the
        // site and all trucks fit.
        assertEquals(new LatLng(35.0, -101.8313), map.camera.bounds.southwest);
        assertEquals(new LatLng(35.2220, -101.1), map.camera.bounds.northeast);
    }

    @Test
    public void refreshRedrawsThePositionsAndKeepsTheCamera() throws Exception {
        GoogleMap map = open("jdoe", "1234");
        CameraUpdate firstCamera = map.camera;
        // Clearing first makes the wait below prove the markers were redrawn rather than left
        // over.
        map.clear();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        Backend.await(() -> map.markers.size() == 4);
        // Refresh keeps the first camera object and does not move the map.
        assertSame(firstCamera, map.camera);
    }

    @Test
    public void withoutARepowerTheScreenSaysSoAndCloses() throws Exception {
        open("asmith", "4321");
        assertEquals(screen.getString(R.string.repower_none), ShadowToast.getTextOfLatestToast());
        // The screen closes only after a delay, so four seconds of main looper time are idled to
        // run it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuOpensHelpAndGoesUpHome() throws Exception {
        open("jdoe", "1234");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        Intent about = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AboutActivity_.class.getName(), about.getComponent().getClassName());
        // The help screen learns which module it covers through EXTRA_SUBJECT.
        assertEquals("RP", about.getStringExtra(Intent.EXTRA_SUBJECT));
        // Up goes to the parent the manifest names (NavUtils throws without one).
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(USXMainActivity_.class.getName(), NavUtils.getParentActivityIntent(screen).getComponent().getClassName());
    }
}
