package org.apache.cordova.engine;

import android.content.Context;
import android.view.View;

import org.apache.cordova.CordovaWebViewEngine;

/**
 * Part of the Cordova stand-in (see org.apache.cordova.CordovaActivity): the engine built on the
 * platform WebView.
 */
public class SystemWebViewEngine implements CordovaWebViewEngine {
    private final SystemWebView webView;

    public SystemWebViewEngine(Context context) {
        webView = new SystemWebView(context);
    }

    @Override
    public View getView() {
        return webView;
    }
}
