package org.apache.cordova;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Cordova stand-in (see CordovaActivity): the web view of the host. The page reaches
 * the plug-ins through the "cordovaBridge" object: exec(feature, action, callbackId, argsJson)
 * runs the plug-in that res/xml/config.xml names for the feature, and its answer comes back as a
 * call of cordova.callbackFromNative(callbackId, ok, message) in the page.
 */
public class CordovaWebView {
    private final CordovaInterface cordova;
    private final CordovaWebViewEngine engine;
    private final Map<String, String> pluginClasses;
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();

    CordovaWebView(CordovaInterface cordova, CordovaWebViewEngine engine, Map<String, String> pluginClasses) {
        this.cordova = cordova;
        this.engine = engine;
        this.pluginClasses = pluginClasses;
        WebView view = (WebView) engine.getView();
        view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside the view; Cordova's own client also lets
        // plug-ins intercept navigation.
        view.setWebViewClient(new WebViewClient());
        view.addJavascriptInterface(this, "cordovaBridge");
    }

    private WebView view() {
        return (WebView) engine.getView();
    }

    public void loadUrl(String url) {
        view().loadUrl(url);
    }

    public String getUrl() {
        return view().getUrl();
    }

    /** Steps back in the page history; false when there is nothing to go back to. */
    public boolean backHistory() {
        if (view().canGoBack()) {
            view().goBack();
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public void exec(final String feature, final String action, final String callbackId, final String argsJson) {
        // Plug-ins run on the UI thread here; real Cordova calls execute on the WebView's
        // JavaScript bridge thread and leaves threading to the plug-in.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallbackContext callback = new CallbackContext(callbackId, CordovaWebView.this);
                try {
                    CordovaPlugin plugin = getPlugin(feature);
                    if (plugin == null) {
                        callback.error("Class not found: " + feature);
                    } else if (!plugin.execute(action, new JSONArray(argsJson), callback)) {
                        callback.error("Invalid action: " + action);
                    }
                } catch (JSONException e) {
                    callback.error("JSON error: " + e.getMessage());
                }
            }
        });
    }

    CordovaPlugin getPlugin(String feature) {
        CordovaPlugin plugin = plugins.get(feature);
        String className = pluginClasses.get(feature);
        if (plugin == null && className != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            plugin.cordova = cordova;
            plugins.put(feature, plugin);
        }
        return plugin;
    }

    void sendPluginResult(String callbackId, boolean ok, String message) {
        view().evaluateJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + ok + "," + message + ");", null);
    }
}
