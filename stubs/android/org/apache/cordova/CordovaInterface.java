package org.apache.cordova;

import android.app.Activity;

/**
 * Part of the Cordova stand-in (see CordovaActivity): what a plug-in may ask of its host.
 */
public interface CordovaInterface {
    Activity getActivity();
}
