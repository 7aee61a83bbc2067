package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CircleOptions (Play services is not served).
 */
public final class CircleOptions {
    private LatLng center;
    private double radius;
    /**
     * Colours and width default to 0 here; the real options start with a black stroke 10 pixels
     * wide.
     */
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
