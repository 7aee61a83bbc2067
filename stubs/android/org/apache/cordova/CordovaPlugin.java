package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Part of the Cordova stand-in (see CordovaActivity): a native plug-in that the page calls by the
 * feature name it has in res/xml/config.xml.
 */
public class CordovaPlugin {
    /**
     * Plug-ins get no initialize() call here, unlike in Cordova.
     */
    public CordovaInterface cordova;

    /** Returns false for an action the plug-in does not know. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
