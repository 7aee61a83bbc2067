/*
 * Plain public holder for the five strings that AuthenticateAsyncTask passes to
 * AuthProvider.authenticate.
 */
package com.melrazo.xpressmobile.core;

public class AuthenticateAsyncTaskArgs {
    public String deviceName;
    public String deviceUid;
    public String username;
    public String password;
    public String secondFactor;
}
