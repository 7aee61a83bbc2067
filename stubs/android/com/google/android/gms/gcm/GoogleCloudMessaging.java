package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' GCM client, which no registry serves: only the token scope
 * the app passes to InstanceID.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
