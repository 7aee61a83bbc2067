/*
 * Holds one truck location, with the minutes since it was updated and, when known, the ETA and
 * distance to the repower site. parse reads a pipe-separated line in a short form or a long form,
 * and the short constructor fills the missing values with -1.
 */
package com.melrazo.xpressmobile.repower.models;

import com.google.android.gms.maps.model.LatLng;

public class TruckPosition {
    private final LatLng location;
    private final int minutesSinceUpdate;
    private final int etaMinutes;
    private final double distanceMiles;


    /**
     * The ETA of -1 and distance of -1.0 are used when the data gives no estimate.
     */
    public TruckPosition(final double latitude,
                         final double longitude,
                         final int minutesSinceUpdate) {
        this(latitude, longitude, minutesSinceUpdate, -1, -1.0);
    }

    public TruckPosition(final double latitude,
                         final double longitude,
                         final int minutesSinceUpdate,
                         final int etaMinutes,
                         final double distanceMiles) {
        this.location = new LatLng(latitude, longitude);
        this.minutesSinceUpdate = minutesSinceUpdate;
        this.etaMinutes = etaMinutes;
        this.distanceMiles = distanceMiles;
    }


    /**
     * Returns null for null input or fewer than 3 fields. Three or four fields give the short
     * form, with any fourth field ignored, and five or more fields read the ETA and distance.
     * Malformed numbers throw NumberFormatException, which the callers in the rest client catch.
     */
    public static TruckPosition parse(final String data) {
        TruckPosition result = null;
        if (data != null) {
            final String[] fields = data.split("\\|");

            // Pipe-separated fields: latitude, longitude, minutes since update,
            // optionally followed by ETA minutes and distance in miles

            if (fields.length >= 3) {
                final double latitude = Double.parseDouble(fields[0]);
                final double longitude = Double.parseDouble(fields[1]);
                final int minutesSinceUpdate = Integer.parseInt(fields[2]);

                if (fields.length >= 5) {
                    final int etaMinutes = Integer.parseInt(fields[3]);
                    final double etaDistanceMiles = Double.parseDouble(fields[4]);
                    result = new TruckPosition(latitude, longitude, minutesSinceUpdate,
                            etaMinutes, etaDistanceMiles);
                } else {
                    result = new TruckPosition(latitude, longitude, minutesSinceUpdate);
                }
            }
        }
        return result;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getMinutesSinceUpdate() {
        return minutesSinceUpdate;
    }

    public int getEtaMinutes() {
        return etaMinutes;
    }

    public double getDistanceMiles() {
        return distanceMiles;
    }
}
