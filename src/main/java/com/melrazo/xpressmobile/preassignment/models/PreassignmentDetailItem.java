/*
 * Holds one stop of a preassignment's details and builds such stops from a text response.
 * parseDetails splits the response into lines and hands each line to parseDetail. parseDetail
 * splits a line on the pipe character and takes the first six fields in a fixed order, turning the
 * fifth and sixth into times through parseDate. A line with fewer than six fields yields null and
 * is dropped. All fields are set once in the constructor.
 */
package com.melrazo.xpressmobile.preassignment.models;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PreassignmentDetailItem implements Serializable {
    private final String orderId;
    private final String stopCode;
    private final String address;
    private final String city;
    private final Date arrivalTime;
    private final Date departureTime;

    public PreassignmentDetailItem(String orderId, String stopCode, String address, String city, Date arrivalTime, Date departureTime) {
        this.orderId = orderId;
        this.stopCode = stopCode;
        this.address = address;
        this.city = city;
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
    }

    /**
     * An empty response gives one empty line, and parseDetail turns that line into null, so the
     * result is an empty list rather than an error.
     */
    public static ArrayList<PreassignmentDetailItem> parseDetails(String response) {
        ArrayList<PreassignmentDetailItem> items = new ArrayList<PreassignmentDetailItem>();
        String[] list = response.split("\\n");
        for (int i = 0; i < list.length; i++) {
            PreassignmentDetailItem item = PreassignmentDetailItem.parseDetail(list[i]);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public static PreassignmentDetailItem parseDetail(String item) {
        PreassignmentDetailItem result = null;
        if (item != null) {
            String[] params = item.split("\\|");
            // Fields past the sixth are ignored, and a line with four fields such as A|B|C|D is
            // rejected.
            if (params.length >= 6) {
                String orderId = params[0];
                String stopCode = params[1];
                String address = params[2];
                String city = params[3];
                Date arrivalTime = PreassignmentDetailItem.parseDate(params[4]);
                Date departureTime = PreassignmentDetailItem.parseDate(params[5]);
                result = new PreassignmentDetailItem(orderId, stopCode, address, city, arrivalTime, departureTime);
            }
        }

        return result;
    }

    /**
     * Expects two digits each for month, day, year, hour and minute, read in the device's default
     * time zone. A value that cannot be parsed is logged and becomes null, so the stop is still
     * built, with a null time, rather than dropped.
     */
    private static Date parseDate(String dateString) {
        SimpleDateFormat fmt = new SimpleDateFormat("MMddyyHHmm", Locale.getDefault());
        Date result;
        try {
            result = fmt.parse(dateString);
        } catch (IllegalArgumentException e) {
            result = null;
            Log.w("PreassignmentDetailItem", "Error parsing \"" + dateString + "\".", e);
        } catch (ParseException e) {
            result = null;
            Log.w("PreassignmentDetailItem", "Error parsing \"" + dateString + "\".", e);
        }

        return result;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStopCode() {
        return stopCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public Date getArrivalTime() { return arrivalTime; }

    public Date getDepartureTime() {
        return departureTime;
    }
}
