package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.WebView;

/**
 * Part of the Cordova stand-in (see org.apache.cordova.CordovaActivity): the platform WebView
 * that the system engine renders in.
 */
public class SystemWebView extends WebView {
    public SystemWebView(Context context) {
        super(context);
    }
}
