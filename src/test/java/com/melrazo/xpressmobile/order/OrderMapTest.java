/*
 * Runs the order map screen under Robolectric against the Backend after a fresh sign-in, then
 * checks what the screen drew by reading the map's markers, polylines and camera fields. Each test
 * builds its intent, or edits the application's current order, before the activity starts, because
 * the activity reads both when it starts. The open helper returns only once a camera update
 * exists, so its callers see a finished drawing. The last test waits on the route instead, because
 * with no located stop no camera is ever set.
 */
package com.melrazo.xpressmobile.order;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melrazo.xpressmobile.Backend;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobileApplication;
import com.melrazo.xpressmobile.order.models.FuelStop;
import com.melrazo.xpressmobile.order.models.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderMapTest {

    @Before
    public void signedIn() throws Exception {
        // Reset comes before sign-in so every test starts from the same Backend data and a new
        // session.
        Backend.reset();
        Backend.signInApp("jdoe", "1234", "ACME");
    }

    GoogleMap open(Intent intent) throws Exception {
        OrderMapActivity map = Robolectric.buildActivity(OrderMapActivity.class, intent).setup().get();
        // Drawing finishes after setup returns, so the camera field is polled until the map has
        // been positioned.
        Backend.await(() -> map.getMap().camera != null);
        return map.getMap();
    }

    @Test
    public void stopsAndRouteAreDrawnAndTheChosenStopIsZoomedTo() throws Exception {
        GoogleMap map = open(new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class).putExtra("stopToZoomTo", 2));
        assertEquals(3, map.markers.size());
        // Icons follow stop order: the first stop, then the fuel stop, then the last stop.
        int[] icons = { R.drawable.a_icon, R.drawable.fuel_icon, R.drawable.b_icon };
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], map.markers.get(i).getOptions().getIcon().resourceId);
        }
        Marker destination = map.markers.get(2);
        assertEquals("Fresh Mart", destination.getOptions().getTitle());
        assertEquals("9 Commerce Ave\nAtlanta, GA", destination.getOptions().getSnippet());
        // Only the stop named by stopToZoomTo opens its info window.
        assertTrue(destination.isInfoWindowShown());
        assertFalse(map.markers.get(0).isInfoWindowShown());

        // The route has one point per stop, and point 2 has the destination's latitude.
        assertEquals(3, map.polylines.get(0).getPoints().size());
        assertEquals(33.749, map.polylines.get(0).getPoints().get(2).latitude, 1e-5);
        // With a chosen stop, the camera centres on that stop at a fixed zoom of 10 instead of
        // fitting bounds.
        assertEquals(new LatLng(33.7490, -84.3880), map.camera.target);
        assertEquals(10, map.camera.zoom, 0);
    }

    @Test
    public void withoutAChosenStopTheCameraFitsEveryStop() throws Exception {
        GoogleMap map = open(new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class));
        // The bounds span the lowest and highest latitude and longitude among the stops, with 180
        // pixels of padding.
        assertEquals(180, map.camera.padding);
        assertEquals(new LatLng(32.5252, -96.7970), map.camera.bounds.southwest);
        assertEquals(new LatLng(33.7490, -84.3880), map.camera.bounds.northeast);
    }

    @Test
    public void aChosenStopWithoutLocationFallsBackToEveryDrawnStop() throws Exception {
        Order order = XpressMobileApplication.getInstance().getOrderProvider().getOrder();
        // Stop 1 is replaced by a fuel stop whose coordinate is null, so that stop gets no marker.
        order.stops.set(1, new FuelStop(null, "Loves #512", "I-20 Exit 340", "Shreveport", "LA", "71101", "Loves Travel Stop", "512"));
        GoogleMap map = open(new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class).putExtra("stopToZoomTo", 1));
        assertEquals(2, map.markers.size());
        // The southwest latitude moves from 32.5252 to 32.7767 because the replaced stop was the
        // southernmost, so the fit covers only the stops that were drawn.
        assertEquals(new LatLng(32.7767, -96.7970), map.camera.bounds.southwest);
    }

    @Test
    public void withoutAnyLocatedStopTheRouteIsDrawnAndTheCameraStays() throws Exception {
        XpressMobileApplication.getInstance().getOrderProvider().getOrder().stops.clear();
        // The open helper is not used here because it would wait for a camera that never comes.
        OrderMapActivity screen = Robolectric.buildActivity(OrderMapActivity.class).setup().get();
        Backend.await(() -> !screen.getMap().polylines.isEmpty());
        assertTrue(screen.getMap().markers.isEmpty());
        assertNull(screen.getMap().camera);
        // The screen stays open with an empty map instead of closing.
        assertFalse(screen.isFinishing());
    }
}
