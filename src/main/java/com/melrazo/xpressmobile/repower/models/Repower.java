/*
 * Models a repower meeting: a truck number, place, dispatcher, time window, site location and
 * radius, arrival flag, and a list of truck positions that can be changed. parse builds it from
 * one pipe-separated line. The rest client adds positions after parsing, and the activity clears
 * and refills the list on each refresh.
 */
package com.melrazo.xpressmobile.repower.models;

import com.google.android.gms.maps.model.LatLng;
import com.melrazo.common.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Repower {
    private final String truckNumber;
    private final String city;
    private final String state;
    private final String dispatcher;
    private final Date created = new Date();
    private final Date earlyTime;
    private final Date lateTime;
    private final int radiusMiles;
    private final LatLng location;
    private final boolean arrived;
    /**
     * Created empty in the constructor and never replaced, so the add and clear methods always
     * work on the same list.
     */
    private final List<TruckPosition> truckPositions;


    public Repower(final String truckNumber,
                   final String city,
                   final String state,
                   final String dispatcher,
                   final double latitude,
                   final double longitude,
                   final int radiusMiles,
                   final Date earlyTime,
                   final Date lateTime,
                   final boolean arrived) {
        this.truckNumber = truckNumber;
        this.city = city;
        this.state = state;
        this.dispatcher = dispatcher;
        this.earlyTime = earlyTime;
        this.lateTime = lateTime;
        this.radiusMiles = radiusMiles;
        this.location = new LatLng(latitude, longitude);
        this.arrived = arrived;
        truckPositions = new ArrayList<>();
    }


    /**
     * Returns null for null input or fewer than 9 fields. Bad numbers throw NumberFormatException,
     * and bad dates surface as ParseException.
     */
    public static Repower parse(final String data) throws ParseException {
        Repower repower = null;
        if (data != null) {
            final String[] fields = data.split("\\|");

            // Pipe-separated fields: truck number, city, state, dispatcher, latitude,
            // longitude, radius, early time, late time and an optional arrived flag
            // (fields[9], compared against "Y" ignoring case)

            if (fields.length >= 9) {
                final String truckNumber = fields[0];
                final String city = fields[1];
                final String state = fields[2];
                final String dispatcher = fields[3];
                final double latitude = Double.parseDouble(fields[4]);
                final double longitude = Double.parseDouble(fields[5]);
                final int radius = Integer.parseInt(fields[6]);

                final Date earlyTime = DateUtil.parseMmddyyHHmm(fields[7]);
                final Date lateTime = DateUtil.parseMmddyyHHmm(fields[8]);
                // The flag is only read when there are exactly 10 fields. Because split drops
                // trailing empty strings, a line ending in "|" has 9 fields and counts as not
                // arrived, and a line with 11 fields also counts as not arrived.
                final boolean arrived = fields.length == 10 && fields[9].equalsIgnoreCase("Y");


                repower = new Repower(truckNumber, city, state, dispatcher, latitude, longitude, radius, earlyTime, lateTime, arrived);
            }
        }

        return repower;
    }


    public String getTruckNumber() {
        return truckNumber;
    }

    public void addTruckPosition(final TruckPosition position) {
        if (truckPositions != null) {
            truckPositions.add(position);
        }
    }

    /**
     * Null entries inside the list are added as they are; a null list is ignored.
     */
    public void addTruckPositions(final List<TruckPosition> positions) {
        if (positions != null) {
            for (TruckPosition position : positions) {
                truckPositions.add(position);
            }
        }
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getDispatcher() {
        return dispatcher;
    }

    public Date getEarlyTime() {
        return earlyTime;
    }

    public Date getLateTime() {
        return lateTime;
    }

    public int getRadiusMiles() {
        return radiusMiles;
    }

    public LatLng getLocation() {
        return location;
    }

    public boolean isArrived() {
        return arrived;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in the repower.
     */
    public List<TruckPosition> getTruckPositions() {
        return truckPositions;
    }

    public void clearTruckPositions() {
        truckPositions.clear();
    }
}
