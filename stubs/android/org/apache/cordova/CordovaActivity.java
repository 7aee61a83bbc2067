package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Apache Cordova's CordovaActivity. The only Cordova build that a registry serves
 * needs androidx AppCompat, which cannot sit beside this support-library app, so this folder holds
 * a plain host instead: an Activity with a WebView engine, the preferences and the plug-ins
 * (feature name to class) of res/xml/config.xml, and loadUrl.
 */
public class CordovaActivity extends Activity implements CordovaInterface {
    public static String TAG = "CordovaActivity";

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    private final Map<String, String> pluginClasses = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new CordovaPreferences();
        loadConfig();
    }

    /** Reads the feature and preference tags of res/xml/config.xml. */
    private void loadConfig() {
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser parser = getResources().getXml(id);
        String feature = null;
        try {
            // Only feature, param and preference tags count; the real Cordova parser also reads
            // the content tag's src as the start page, which is ignored here.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("feature")) {
                    feature = parser.getAttributeValue(null, "name");
                } else if (parser.getName().equals("param") && feature != null
                        && "android-package".equals(parser.getAttributeValue(null, "name"))) {
                    pluginClasses.put(feature, parser.getAttributeValue(null, "value"));
                } else if (parser.getName().equals("preference")) {
                    preferences.set(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read config.xml", e);
        }
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return new SystemWebViewEngine(this);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            CordovaWebViewEngine engine = makeWebViewEngine();
            appView = new CordovaWebView(this, engine, pluginClasses);
            setContentView(engine.getView());
        }
        appView.loadUrl(url);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
