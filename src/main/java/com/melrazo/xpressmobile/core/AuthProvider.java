/*
 * Sends one XML authentication request and returns the server's reply text. authenticate escapes
 * each string field with xmlText, fills requestTemplate with String.format and posts it through a
 * RestClient. It reads the status code afterwards, so a post that throws is only logged and the
 * status check still decides the result.
 */
package com.melrazo.xpressmobile.core;

import android.text.TextUtils;
import android.util.Log;

@Deprecated
public class AuthProvider {
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String AuthUri = "https://driverapp.example/mobileservice/Authentication";

    private final String tag = "AuthProvider";
    private final String requestTemplate =
            "<AuthenticationInfoEntity xmlns=\"http://schemas.datacontract.org/2004/07/FleetPortal.WebServices\">" +
                    "<AppKey>%s</AppKey>" +
                    "<DeviceName>%s</DeviceName>" +
                    "<DeviceUID>%s</DeviceUID>" +
                    "<OSTypeID>%d</OSTypeID>" +
                    "<Password>%s</Password>" +
                    "<SecondFactor>%s</SecondFactor>" +
                    "<UserType>%d</UserType>" +
                    "<Username>%s</Username>" +
                    "</AuthenticationInfoEntity>";

    public String authenticate(String deviceName, String deviceUid, String username, String password, String securityToken) {
        RestClient client = new RestClient(AuthUri, "application/xml", "application/json", false);

            try {
                // Arguments follow the template's placeholder order; a null field stays null
                // through xmlText, and String.format writes it as the text null.
                client.post(String.format(requestTemplate, xmlText(APP_KEY), xmlText(deviceName), xmlText(deviceUid), 4, xmlText(password), xmlText(securityToken), (short) 1, xmlText(username)));
            } catch (Exception e) {
                Log.e(tag, "Failed to authenticate because something happened!", e);
            }

        // Only status 200 yields the body; any other code gives null, including after a caught
        // exception.
        return client.getResponseCode() == 200 ? client.getResponseBody() :  null;
    }

    private static String xmlText(String value) {
        // TextUtils.htmlEncode escapes <, >, & and both quote characters, so field text stays
        // element content.
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
