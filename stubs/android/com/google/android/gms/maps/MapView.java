package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' MapView (Play services is not served): an empty view that holds the
 * recording GoogleMap.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    /**
     * Never null, unlike the real getMap.
     */
    public GoogleMap getMap() {
        return map;
    }
}
