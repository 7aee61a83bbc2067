package org.apache.cordova;

import android.view.View;

/**
 * Part of the Cordova stand-in (see CordovaActivity): the engine that renders the pages.
 */
public interface CordovaWebViewEngine {
    View getView();
}
