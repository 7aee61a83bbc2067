package org.apache.cordova;

import org.json.JSONObject;

/**
 * Part of the Cordova stand-in (see CordovaActivity): hands a plug-in's answer back to the page
 * callback that asked for it.
 */
public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(JSONObject message) {
        webView.sendPluginResult(callbackId, true, message.toString());
    }

    public void error(String message) {
        webView.sendPluginResult(callbackId, false, JSONObject.quote(message));
    }
}
