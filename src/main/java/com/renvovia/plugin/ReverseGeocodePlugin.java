/*
 * A Cordova plugin that reverse-geocodes a latitude and longitude with Android's Geocoder and
 * sends the first address back as a JSON object. The action name is only logged, so every action
 * is handled the same way. The state field is replaced by the value stored for the geocoder's
 * admin-area name in a table parsed from an XML resource. That table is loaded on the first lookup
 * of a non-empty name and kept in a static field shared by all plugin instances. A missing address
 * or a geocoder IOException goes to callbackContext.error.
 */
package com.renvovia.plugin;

import android.content.res.XmlResourceParser;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.melrazo.xpressmobile.R;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ReverseGeocodePlugin extends CordovaPlugin {

    /**
     * Lookups uppercase the name with the default locale, so stored keys must already be uppercase
     * to match.
     */
    private static Hashtable<String, String> stateNames;

    private String lookupStateCode(String stateName) {

        String outCode;
        // A null or empty name gives "". A name absent from the table gives null, and
        // JSONObject.put then leaves the state key out.
        if (stateName == null || stateName.length() == 0) {
            outCode = "";
        } else {
            // If loading fails partway, the partial table is still cached and not reloaded.
            if (stateNames == null)
                stateNames = loadStateDictionary();

            Log.d("ReverseGeocodePlugin", String.format("Looking up %s", stateName));
            outCode = stateNames.get(stateName.toUpperCase(Locale.getDefault()));
            Log.d("ReverseGeocodePlugin", String.format("Returning %s", outCode));
        }
        return outCode;
    }

    private Hashtable<String, String> loadStateDictionary() {
        // XML resource holding the state entries
        XmlResourceParser parser = cordova.getActivity().getResources().getXml(R.xml.usstates);
        Hashtable<String, String> out = new Hashtable<String, String>();

        try {
            // Each state start tag adds attribute 0 as the key and attribute 1 as the value, so
            // attribute order in the XML matters, not attribute names.
            while (true) {
                parser.next();
                int eventType = parser.getEventType();
                
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase("state")) {
                        Log.d("ReverseGeocodePlugin", String.format("adding key \"%s\" value \"%s\"", parser.getAttributeValue(0), parser.getAttributeValue(1)));
                        out.put(parser.getAttributeValue(0), parser.getAttributeValue(1));
                    }
                }

                // END_DOCUMENT ends the loop. A parser exception jumps to the catch block, and the
                // entries read so far are kept.
                if (eventType == XmlPullParser.END_DOCUMENT)
                    break;
            }
        } catch (Exception ex) {
            Log.e("ReverseGeocodePlugin", "error loading the states dictionary");
        } finally {
            // The parser is closed on both the normal path and the error path.
            parser.close();
        }

        return out;
    }

    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {

        // toString(2) pretty-prints the arguments with a two-space indent.
        Log.d("ReverseGeocodePlugin", String.format("%s called with args: %s", action, args.toString(2)));

        try {
            Geocoder gcd = new Geocoder(cordova.getActivity(), Locale.getDefault());
            // Index 0 is passed as latitude and index 1 as longitude, asking for at most one
            // result. A missing or non-numeric argument throws JSONException out of execute.
            List<Address> addresses = gcd.getFromLocation(args.getDouble(0), args.getDouble(1), 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                JSONObject result = new JSONObject();
                // Any address getter that returns null makes put drop that key from the result.
                result.put("address", address.getAddressLine(0));
                result.put("streetName", address.getThoroughfare());
                result.put("streetNumber", address.getSubThoroughfare());
                result.put("city", address.getLocality());
                result.put("county", address.getSubAdminArea());
                result.put("state", this.lookupStateCode(address.getAdminArea()));
                result.put("postalCode", address.getPostalCode());
                result.put("countryCode", address.getCountryCode());
                result.put("countryName", address.getCountryName());
                result.put("areaOfInterest", address.getFeatureName());
                Log.d("ReverseGeocodePlugin", String.format("returning %s", result.toString(2)));
                // Success is reported only here, and true is returned only on this path.
                callbackContext.success(result);
                return true;
            } else {
                // After the error callback, control falls through to return false.
                callbackContext.error("No address at your location.");
            }

        } catch (IOException ex) {
            // A geocoder IOException is reported as a network problem, and false is returned.
            callbackContext.error("Please check your network connection and try again.");
        }

        return false;
    }
}
