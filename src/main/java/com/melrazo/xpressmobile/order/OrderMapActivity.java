/*
 * Map screen that draws an order's stops and route. onCreate reads an optional stop index from the
 * intent and sets up the action bar. Once the map has loaded, GetOrderTask fetches the order in
 * the background and, on the UI thread, draws markers and the route and then moves the camera. The
 * camera either zooms to the chosen stop or fits all drawn stops. If the order cannot be parsed, a
 * toast is shown and the activity finishes.
 */
package com.melrazo.xpressmobile.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobilePreferencesActivity_;
import com.melrazo.xpressmobile.about.AboutActivity_;
import com.melrazo.xpressmobile.base.activities.MapActivityBase;
import com.melrazo.xpressmobile.order.models.Order;
import com.melrazo.xpressmobile.order.models.StopBase;
import com.melrazo.xpressmobile.order.models.StopTypes;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderMapActivity extends MapActivityBase
{
    /**
     * Index into order.stops, counting skipped stops too. -1 matches no stop, so the camera fits
     * all stops.
     */
    int zoomStopIndex = -1;

    public void openAbout()
    {
        Intent intent = new Intent(getApplicationContext(), AboutActivity_.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, "DP");
        startActivity(intent);
    }

    public void openPreferences()
    {
        Intent intent = new Intent(getApplicationContext(), XpressMobilePreferencesActivity_.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Without a "stopToZoomTo" extra the index stays at -1.
        if (extras != null && extras.containsKey("stopToZoomTo"))
            zoomStopIndex = extras.getInt("stopToZoomTo");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.order_map_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onMapLoaded()
    {
        // Loading starts only after the map is ready, because drawStops uses getMap right away.
        new GetOrderTask(this).execute(new Void[0]);
    }

    /**
     * Settings and about open their screens, home closes this activity, and the parent's result is
     * returned for any other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success = true;

        switch (item.getItemId()){
            case R.id.menu_settings_item:
                openPreferences();
                break;
            case R.id.menuAbout:
                openAbout();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    /**
     * Raw AsyncTask: doInBackground loads the order off the UI thread, and onPostExecute draws it
     * on the UI thread.
     */
    static class GetOrderTask extends AsyncTask
    {
        final OrderMapActivity activity;

        GetOrderTask(OrderMapActivity activity)
        {
            this.activity = activity;
        }

        protected Order loadOrder(Void... params)
        {
            try
            {
                return this.activity
                        .application
                        .getOrderProvider()
                        .getOrder();
            }
            catch (ParseException e)
            {
                // A parse failure shows a toast, finishes the activity and returns null, so
                // onPostExecute draws nothing.
                e.printStackTrace();
                // Toasts need a looper, so show this one on the UI thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Oops! We couldn't load your order info right now. Please try later.", Toast.LENGTH_SHORT).show();
                    }
                });
                activity.finish();
                return null;
            }
        }

        @Override
        protected Object doInBackground(Object... params)
        {
            // execute was given a Void[], which is passed as the varargs array itself, so this
            // cast succeeds.
            return loadOrder((Void[])params);
        }

        protected void drawStops(Order order)
        {
            if (order != null)
            {
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                LatLng zoomPoint = null;
                GoogleMap map = this.activity.getMap();

                // Uses the list index rather than a count of drawn stops, so zoomStopIndex keeps
                // pointing at the same stop even when earlier stops are skipped.
                for (int i = 0; i < order.stops.size(); i++)
                {
                    StopBase stop = order.stops.get(i);

                    // Stops with no location, or with a latitude or longitude of exactly 0.0, get
                    // no marker and take no part in the camera bounds.
                    if (stop.getLocation() == null
                            || stop.getLocation().getLatitude() == 0.0
                            || stop.getLocation().getLongitude() == 0.0)
                    {
                        continue;
                    }

                    LatLng point = stop.getLocation().toLatLng();
                    points.add(point);

                    // The snippet puts the street on the first line and "city, state" on the
                    // second.
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(point)
                            .title(stop.getName())
                            .snippet(String.format("%1$s\n%2$s, %3$s", stop.getStreet(), stop.getCity(), stop.getState()));

                    // Only fuel, origin and destination stops get custom icons; other types keep
                    // the default marker.
                    if (stop.getType() == StopTypes.FuelStop)
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.fuel_icon));
                    else if (stop.getType() == StopTypes.Origin)
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.a_icon));
                    else if (stop.getType() == StopTypes.Destination)
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.b_icon));

                    Marker marker = map.addMarker(markerOptions);

                    // Example: stops A, B and C, with B at latitude 0.0 and index 1. B is skipped,
                    // zoomPoint stays null, and the camera fits A and C.
                    if (i == this.activity.zoomStopIndex)
                    {
                        marker.showInfoWindow();
                        zoomPoint = point;
                    }
                }

                List<LatLng> route = order.getRoute();

                // A null or empty route draws no polyline, but markers and the camera move still
                // happen.
                if (route != null && route.size() > 0)
                {
                    map.addPolyline(new PolylineOptions()
                            .addAll(order.getRoute())
                            .width(5)
                            .color(Color.BLUE)
                            .geodesic(true));
                }

                if (zoomPoint != null)
                {
                    // Zoom level 10 on the chosen stop, when it was drawn.
                    map.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(zoomPoint, 10));
                }
                else if (!points.isEmpty())
                {
                    // Fits all drawn points with 180 px padding; with none drawn the camera stays.
                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();

                    for (LatLng point : points)
                    {
                        bounds.include(point);
                    }

                    // The camera moves whenever at least one stop was drawn. One point gives
                    // bounds of a single point.
                    map.animateCamera(CameraUpdateFactory
                            .newLatLngBounds(bounds.build(), 180));
                }
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // A null result, after a load failure, reaches drawStops and is ignored there.
            drawStops((Order)result);
        }
    }
}
