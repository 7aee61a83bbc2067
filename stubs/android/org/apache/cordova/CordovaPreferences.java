package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the Cordova stand-in (see CordovaActivity): the host's settings, from the preference
 * tags of res/xml/config.xml and from set().
 */
public class CordovaPreferences {
    private final Map<String, String> values = new HashMap<>();

    public void set(String name, String value) {
        values.put(name.toLowerCase(Locale.ENGLISH), value);
    }
}
