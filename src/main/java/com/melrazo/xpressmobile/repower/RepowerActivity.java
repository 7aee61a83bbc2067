/*
 * Shows a repower site and truck positions on a map. Once the map has loaded, it asks the REST
 * client for the repower and its positions and redraws the map when the listener callbacks arrive.
 * Each fetch shows a progress dialog that the matching callback hides. The current repower is held
 * in a field: the first load replaces it, and the refresh action only swaps its truck positions,
 * so a refresh does nothing visible until a repower has loaded.
 */
package com.melrazo.xpressmobile.repower;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobilePreferencesActivity_;
import com.melrazo.xpressmobile.about.AboutActivity_;
import com.melrazo.xpressmobile.base.activities.MapActivityBase;
import com.melrazo.xpressmobile.repower.models.Repower;
import com.melrazo.xpressmobile.repower.models.TruckPosition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RepowerActivity
        extends MapActivityBase
        implements RepowerRestClient.RepowerUpdateListener {
    /**
     * Created with the activity; onCreate registers this activity as its listener, so that
     * callbacks reach it.
     */
    private final RepowerRestClient restClient = new RepowerRestClient();
    /**
     * Null until onRepowerLoaded gets a parsed repower; updateMap draws nothing but a cleared map
     * while it stays null.
     */
    private Repower repower = null;


    /**
     * Drops the date when the time falls on the current calendar day. For example, a time today at
     * 14:05 gives "14:05", while the same time on March 3 of another day gives "03/03 14:05".
     */
    private static String formatTime(final Date time) {
        final Calendar now = Calendar.getInstance();
        final Calendar repowerTime = Calendar.getInstance();
        repowerTime.setTime(time);
        // Year and day-of-year are both compared, so the same date in a different year still
        // counts as not today.
        final boolean isToday =
                now.get(Calendar.YEAR) == repowerTime.get(Calendar.YEAR) &&
                        now.get(Calendar.DAY_OF_YEAR) == repowerTime.get(Calendar.DAY_OF_YEAR);

        final SimpleDateFormat format;
        if (isToday) {
            format = new SimpleDateFormat("H:mm");
        } else {
            format = new SimpleDateFormat("MM/dd H:mm");
        }

        return format.format(time);

    }

    /**
     * Rebuilds every overlay from the current repower: an optional radius circle, the site marker,
     * a marker for the first truck position with its ETA, and faded markers for the later
     * positions. screenLoad is true only on the first load, so refreshes keep the user's camera.
     */
    private void updateMap(final boolean screenLoad) {
        final GoogleMap map = getMap();
        // Everything is cleared first, so each call draws the whole map again rather than adding
        // to the old markers.
        map.clear();

        if (this.repower != null) {
            // The bounds always start with the site location, so build() below always has at least
            // one point.
            final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(repower.getLocation());

            // The radius is an int, so this test means one mile or more. For example, 5 miles
            // gives a circle of 8046.7 m.
            if (repower.getRadiusMiles() > 0.1) {
                // Radius is given in miles, the circle expects meters
                final CircleOptions circleOptions = new CircleOptions()
                        .center(repower.getLocation())
                        .fillColor(0x2200FF00)
                        .radius(repower.getRadiusMiles() * 1609.34)
                        .strokeColor(0xFF66CC66)
                        .strokeWidth(3);

                map.addCircle(circleOptions);
            }

            final MarkerOptions repowerMarker = new MarkerOptions()
                    .position(repower.getLocation())
                    .title("Repower Site")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            // Once the truck has arrived, only the truck number is shown; otherwise the snippet
            // carries the meeting details and the early and late window times.
            if (repower.isArrived()) {
                repowerMarker.snippet(String.format("Truck %s has arrived", repower.getTruckNumber()));
            } else {
                repowerMarker.snippet(String.format("Meet Truck:%1$s \n%2$s, %3$s\n%4$s\nEarly: %5$s\nLate: %6$s",
                        repower.getTruckNumber(),
                        repower.getCity(),
                        repower.getState(),
                        repower.getDispatcher(),
                        formatTime(repower.getEarlyTime()),
                        formatTime(repower.getLateTime())));
            }
            // Opens the site's info window so the snippet is visible without a tap.
            map.addMarker(repowerMarker)
                    .showInfoWindow();

            // The first entry in the list is treated as the latest estimate, carrying the ETA and
            // distance. It is skipped once the truck has arrived.
            if (!repower.isArrived() && repower.getTruckPositions().size() > 0) {
                final TruckPosition estPosition = repower.getTruckPositions().get(0);
                if (estPosition != null) {
                    boundsBuilder.include(estPosition.getLocation());

                    // Minutes are split into hours and remainder, for example 125 gives 2 hours
                    // and 5 minutes. Each unit gets an "s" unless it is exactly 1, giving "2hrs,
                    // 5mins".
                    final int etaHours = estPosition.getEtaMinutes() / 60;
                    final int etaMinutes = estPosition.getEtaMinutes() % 60;

                    final int updateHours = estPosition.getMinutesSinceUpdate() / 60;
                    final int updateMinutes = estPosition.getMinutesSinceUpdate() % 60;

                    final String snippet = String.format(
                            Locale.getDefault(),
                            "Distance from repower location: %1$.1f mi\n" +
                                    "ETA: %2$dhr%3$s, %4$dmin%5$s\n" +
                                    "Last updated:  %6$dhr%7$s, %8$dmin%9$s ago",
                            estPosition.getDistanceMiles(),
                            etaHours, etaHours == 1 ? "" : "s",
                            etaMinutes, etaMinutes == 1 ? "" : "s",
                            updateHours, updateHours == 1 ? "" : "s",
                            updateMinutes, updateMinutes == 1 ? "" : "s"
                    );

                    final MarkerOptions truckMarker = new MarkerOptions()
                            .position(estPosition.getLocation())
                            .title("Truck Location")
                            .snippet(snippet);

                    map.addMarker(truckMarker);
                }
            }

            // Starts at index 1 because the first entry is handled above. Null entries, which come
            // from lines that failed to parse, are skipped.
            for (int i = 1; i < repower.getTruckPositions().size(); i++) {
                final TruckPosition position = repower.getTruckPositions().get(i);
                if (position != null) {
                    boundsBuilder.include(position.getLocation());

                    final int updateHours = position.getMinutesSinceUpdate() / 60;
                    final int updateMinutes = position.getMinutesSinceUpdate() % 60;

                    final String snippet = String.format(
                            Locale.getDefault(),
                            "Last updated:  %1$dhr%2$s, %3$dmin%4$s ago",
                            updateHours, updateHours == 1 ? "" : "s",
                            updateMinutes, updateMinutes == 1 ? "" : "s");
                    final MarkerOptions truckMarker = new MarkerOptions()
                            .position(position.getLocation())
                            .title("Truck Location")
                            .snippet(snippet);

                    // Later positions in the list fade out, down to a minimum opacity
                    float alpha = 1 - ((float) i / (float) repower.getTruckPositions().size());
                    // With 5 positions, i = 1..4 gives alphas of 0.8, 0.6, 0.4 and 0.2. With 10
                    // positions, i = 9 gives 0.1, which is raised to the 0.2 floor.
                    if (alpha < 0.2) {
                        alpha = 0.2f;
                    }

                    truckMarker.alpha(alpha);
                    map.addMarker(truckMarker);
                }
            }

            // The camera fits all included points with 180 px padding, but only when screenLoad is
            // set.
            if (screenLoad) {
                final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(
                        boundsBuilder.build(), 180);

                map.animateCamera(update);
            }
        }
    }

    /**
     * Shows progress before the asynchronous fetch. onRepowerLoaded hides it when the result comes
     * back.
     */
    private void loadRepower() {
        super.showProgress(getString(R.string.components_progress_title), getString(R.string.repower_init_progress));
        this.restClient.fetchRepower();
    }

    /**
     * Only the positions are fetched again. onTruckPositionsLoaded hides the progress and redraws
     * the map without moving the camera.
     */
    private void loadTruckPositions() {
        super.showProgress(getString(R.string.components_progress_title), getString(R.string.repower_trucks_update));
        this.restClient.fetchTruckPositions();
    }

    @Override
    public void onRepowerLoaded(final Repower repower) {
        // A null repower comes back when the download failed, the data had too few fields, or
        // parsing threw an error. The user sees a toast, and the activity closes after 4000 ms so
        // there is time to read it.
        if (repower == null) {
            Toast.makeText(this,
                    R.string.repower_none,
                    Toast.LENGTH_LONG)
                    .show();

            // Wait before exiting
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 4000);
        } else {
            this.repower = repower;
            updateMap(true);
        }

        // Progress is hidden in both branches, so the dialog never stays up after a load.
        hideProgress();
    }

    @Override
    public void onTruckPositionsLoaded(final List<TruckPosition> positions) {
        // Replaces the whole position list rather than adding to it. With no repower loaded, the
        // positions are dropped and updateMap only clears the map.
        if (repower != null) {
            repower.clearTruckPositions();
            repower.addTruckPositions(positions);
        }
        updateMap(false);

        super.hideProgress();
    }

    public void openAbout() {
        final Intent infoIntent = new Intent(getApplicationContext(), AboutActivity_.class);
        infoIntent.putExtra(Intent.EXTRA_SUBJECT, "RP");
        startActivity(infoIntent);
    }

    public void openPreferences() {
        final Intent prefsIntent = new Intent(getApplicationContext(), XpressMobilePreferencesActivity_.class);
        startActivity(prefsIntent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.log("REPOWER STARTED");
        // This must happen before onMapLoaded starts the first fetch, or the results would have no
        // receiver.
        restClient.setListener(this);


        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.repower_title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.repower, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onMapLoaded() {
        // Waiting for the map ensures updateMap has a map to draw on when the repower arrives.
        loadRepower();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Refresh reloads only the positions, not the repower itself.
            case R.id.action_refresh: {
                loadTruckPositions();
                result = true;
                break;
            }
            case R.id.action_about: {
                openAbout();
                result = true;
                break;
            }
            case R.id.action_preferences: {
                openPreferences();
                result = true;
                break;
            }
            case android.R.id.home: {
                // Up navigation goes to this activity's parent in the same task.
                NavUtils.navigateUpFromSameTask(this);
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

}
