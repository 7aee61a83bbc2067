/*
 * Immutable, serializable latitude/longitude pair that can be parsed from two strings and
 * converted to a Maps LatLng. Equality and hashing compare the exact bit patterns of both doubles.
 */
package com.melrazo.xpressmobile.order.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Coordinate implements Serializable
{
    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns null instead of throwing when either string is not a number, for example "45.1" and
     * "abc", so callers must check for null.
     */
    public static Coordinate parse(String latitude, String longitude) {
        try {
            return new Coordinate(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public LatLng toLatLng()
    {
        return new LatLng(latitude, longitude);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj != this)
        {
            if(!(obj instanceof Coordinate))
                return false;
            Coordinate coordinate = (Coordinate)obj;
            // Comparing bit patterns makes NaN equal NaN and 0.0 differ from -0.0, which keeps
            // equals consistent with hashCode.
            if(Double.doubleToLongBits(latitude) != Double.doubleToLongBits(coordinate.latitude) || Double.doubleToLongBits(longitude) != Double.doubleToLongBits(coordinate.longitude))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        long latitudeBits = Double.doubleToLongBits(latitude);
        long longitudeBits = Double.doubleToLongBits(longitude);
        // Each double is folded to an int by XOR-ing its high and low 32 bits. The hash is then 31
        // × (latitude part + 527) + longitude part.
        return 31 * ((int)(latitudeBits ^ latitudeBits >>> 32) + 527) + (int)(longitudeBits ^ longitudeBits >>> 32);
    }
}
