package org.apache.cordova;

import org.json.JSONObject;

/**
 * Part of the Cordova stand-in (see CordovaActivity): hands a plug-in's answer back to the page
 * callback that asked for it. Only the first answer is sent.
 */
public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(JSONObject message) {
        send(true, message.toString());
    }

    public void error(String message) {
        send(false, JSONObject.quote(message));
    }

    private void send(boolean ok, String message) {
        if (!finished) {
            finished = true;
            webView.sendPluginResult(callbackId, ok, message);
        }
    }
}
