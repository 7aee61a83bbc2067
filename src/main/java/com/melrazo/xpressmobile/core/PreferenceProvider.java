package com.melrazo.xpressmobile.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.melrazo.common.StringUtil;

/**
 * Provides access to Android's per-application preferences store, mostly for storing information
 * relevant to this app.
 *
 * <p>This is a private mode preferences store, so data stored here isn't exposed to other
 * applications, in case we want to store sensitive data.</p>
 */
public class PreferenceProvider {
    /**
     * Every read and write opens the same "AppPrefs" store in MODE_PRIVATE through this context,
     * so all keys share one namespace.
     */
    private Context context = null;

    /**
     * In-memory copy of the stored profile. Null means it is not loaded yet or was cleared, and
     * getUserProfile then reloads it from the store.
     */
    private UserProfile userProfile;

    /**
     *
     * Build a new PreferenceProvider
     *
     * @param context       Needs an {@link android.content.Context} so that it can access
     *                      the application preferences store.
     */
    public PreferenceProvider(Context context) {
        this.context = context;
    }

    /**
     * Fetch a boolean value from the app preference store and return the default value if
     * no value was found.
     *
     * @param key                   The name of the preference to retrieve
     * @param defaultBooleanValue   The default value of the preference
     *
     * @return  The stored value if the preference was set, {@code defaultBooleanValue} otherwise.
     */
    public Boolean getBooleanPreference(String key, Boolean defaultBooleanValue) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // The contains check returns the default as is when the key is absent, so a null default
        // comes back as null. The default is unboxed only when the key exists.
        if (prefs.contains(key))
            return prefs.getBoolean(key, defaultBooleanValue);
        else
            return defaultBooleanValue;
    }

    /**
     * Gets the stored phone number.
     *
     * @return  The phone number stored in the app preferences store or an empty String
     */
    public String getPhoneNumber() {
        // Unlike getDeviceId, an unset value comes back as an empty String, not null.
        return getStringPreference("PhoneNumber", "");
    }

    /**
     * Sets the stored phone number.
     *
     * @param phoneNumber   The phone number
     */
    public void setPhoneNumber(String phoneNumber) {
        setStringPreference("PhoneNumber", phoneNumber);
    }

    /**
     * Get the currently stored device ID.
     * Returns null if none is found.
     *
     * @return  The device Id
     */
    public String getDeviceId() {
        return getStringPreference("DeviceID");
    }

    /**
     * Set the device id.
     *
     * @param deviceId  The device Id
     */
    public void setDeviceId(String deviceId) {
        setStringPreference("DeviceID", deviceId);
    }

    /**
     * Reads a boolean preference.
     *
     * @param key   The name of the preference to retrieve
     *
     * @return  The stored value if the preference was set, {@code false} otherwise.
     */
    public Boolean getBooleanPreference(String key) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // The primitive false default means an absent key never yields null.
        return prefs.getBoolean(key, false);
    }

    /**
     * Sets the boolean preference for the given key.
     *
     * @param key       The key to set
     * @param value    The new value.
     */
    public void setBooleanPreference(String key, Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // commit() writes synchronously and returns false on failure. The failure is only logged,
        // and the caller is not told.
        if (!prefs.edit().putBoolean(key, value).commit())
            Log.e("PreferenceProvider", "Oops! Failed to write the preference " + key + " !");
    }

    /**
     * Gets the locally stored API token (not the remote push notification token)
     *
     * @return  The locally stored API token.
     */
    public String getToken() {
        return getStringPreference("LocalToken");
    }

    /**
     * Sets the locally stored API token (not the remote push notification token)
     *
     * @param token     The local API token.
     */
    public void setToken(String token) {
        // A null or empty token takes the reset path, here and at the end of the method.
        if(StringUtil.isEmpty(token))
            Log.d("PreferenceProvider", "Resetting stored token.");
        else
            Log.d("PreferenceProvider", "Storing token ending in (" + token.substring(Math.max(0,
                    token.length() - 4)) + ") to private preferences.");

        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // Every token change, including a reset, also sets these four flags to false in the same
        // commit, so the token and the flags are written together.
        if(!prefs.edit()
                .putString("LocalToken", token)
                .putBoolean("positionDisclaimerShown", false)
                .putBoolean("positionFrequencyShown", false)
                .putBoolean("gcmTokenStoredOnAppServer", false)
                .putBoolean("notification", false)
                .commit())
            Log.e("PreferenceProvider", "Oops! Failed to write the token!");

        // Runs after the commit, so a reset removes the stored profile and the in-memory copy as
        // well.
        if(StringUtil.isEmpty(token))
            clearUserProfile();
    }


    /**
     * Saves the user profile. Saves in-memory and  As preferences in
     * the preference store, so this stays with the user
     * across reboots.
     *
     * @param profile   The profile to store
     */
    public void saveUserProfile(UserProfile profile) {
        // Gson turns a null profile into the string "null", which loads back as null.
        String serializedProfile = new Gson().toJson(profile);
        Log.d("PreferenceProvider", "Storing " + serializedProfile + " as user profile content.");
        setStringPreference("userProfile", serializedProfile);
        // Cached after the store write, so the next getUserProfile returns this instance without
        // parsing.
        this.userProfile = profile;
    }

    /**
     * Returns the stored user profile, loading it from the preference store if needed. Returns
     * null if no profile is stored.
     *
     * @return  The user profile object
     */
    public UserProfile getUserProfile() {
        if(userProfile == null) {
            Log.d("PreferenceProvider", "Loading userProfile from json.");
            // When nothing is stored, Gson returns null for a null string. The cache stays null,
            // and every call retries the load.
            userProfile = new Gson().fromJson(getStringPreference("userProfile"), UserProfile.class);
        }

        return userProfile;
    }

    /**
     * Removes all user profile information
     */
    public void clearUserProfile() {

        // Putting null removes the key, so getStringPreference("userProfile") returns null
        // afterwards.
        setStringPreference("userProfile", null);
        this.userProfile = null;
    }

    /**
     * Fetches the String value of the named preference from the app preference store. Returns
     * null if said value is absent from {@code SharedPreferences}.
     *
     * @param key   The preference to look up
     *
     * @return  The stored value or null
     */
    public String getStringPreference(String key) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    /**
     * Fetches the String value of the named preference from the app preference store. Returns
     * the default value if said value is absent from {@code SharedPreferences}.
     *
     * @param key           The preference to look up
     * @param defaultValue  The preference default value
     *
     * @return  The stored value or the default value
     */
    public String getStringPreference(String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Saves the given value as a String preference. If saving fails, this method writes an error
     * message to LogCat
     *
     * @param key   The key to store as
     * @param value The value to store under the given key
     */
    public void setStringPreference(String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        if (!prefs.edit().putString(key, value).commit())
            Log.e("PreferenceProvider", "Oops! Failed to write the preference " + key + " !");
    }
}
