package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker (Play services is not served): a drawn marker that remembers
 * whether its info window was opened.
 */
public final class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * The real Marker has no getOptions.
     */
    public MarkerOptions getOptions() {
        return options;
    }
}
