/*
 * Base screen whose whole content is a MapView created in onCreate. Subclasses get the map through
 * getMap and receive onMapLoaded once it is ready.
 */
package com.melrazo.xpressmobile.base.activities;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import retrofit.RestAdapter;

/**
 * A screen that shows a map as its content. onMapLoaded is called once the map is ready to draw
 * on.
 */
public abstract class MapActivityBase extends ActivityBase implements GoogleMap.OnMapLoadedCallback
{
	/**
	 * Debug log sink for RestAdapter instances in subclasses, writing each message at debug level.
	 */
	protected final RestAdapter.Log logger = new RestAdapter.Log()
	{
		@Override
		public void log(String message)
		{
			Log.d(getClass().getSimpleName(), message);
		}
	};

	private MapView mapView;

	public GoogleMap getMap()
	{
		// mapView is only set in onCreate, so getMap must not be called before it.
		return mapView.getMap();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mapView = new MapView(this);
		setContentView(mapView);
		// The callback is registered as soon as the view exists, so onMapLoaded reaches the
		// subclass on the first load.
		mapView.getMap().setOnMapLoadedCallback(this);
	}
}
