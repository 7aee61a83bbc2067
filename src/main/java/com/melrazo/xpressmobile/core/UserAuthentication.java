/*
 * Builds the login request body that Gson serializes under the JSON names given in the
 * SerializedName annotations. create is the only way to get an instance in code; it fills in a
 * fixed app key, user type and OS type, a device name from the Build fields, and the caller's
 * credentials. When no device UID is given, one is derived by hashing digits from build properties
 * together with the Android ID.
 */
package com.melrazo.xpressmobile.core;

import android.os.Build;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;
import com.melrazo.common.StringUtil;
import com.melrazo.xpressmobile.XpressMobileApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserAuthentication {

    /**
     * The annotation values are the JSON keys written by Gson, so renaming a Java field leaves the
     * wire format unchanged.
     */
    @SerializedName("AppKey")
    private String appKey;

    @SerializedName("OSTypeID")
    private int osTypeId;

    @SerializedName("DeviceName")
    private String deviceName;

    @SerializedName("DeviceUID")
    private String deviceUid;

    @SerializedName("UserType")
    private int userType;

    @SerializedName("Password")
    private String password;

    @SerializedName("SecondFactor")
    private String secondFactor;

    @SerializedName("Username")
    private String username;

    /**
     * Private so that instances come from create; Gson can still create one by reflection when
     * deserializing.
     */
    private UserAuthentication() {
    }

    /**
     * A null or empty deviceUID makes a new one be derived from device properties; getDeviceUid
     * returns the UID in use, whether passed in or derived.
     */
    public static UserAuthentication create(String username, String password, String secondFactor,
            String deviceUID) {
        UserAuthentication user = new UserAuthentication();
        user.setAppKey("YOUR_APP_KEY");
        // Four Build values joined by single spaces: brand "b", manufacturer "m", model "x1" and
        // release "9" give "b m x1 9".
        user.setDeviceName(Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL + " "
                + Build.VERSION.RELEASE);
        if (StringUtil.isEmpty(deviceUID)) {
            user.setDeviceUid(generateDeviceUid());
        } else {
            user.setDeviceUid(deviceUID);
        }
        user.setUserType(1);
        user.setOsTypeId(4);
        user.setUsername(username);
        user.setPassword(password);
        user.setSecondFactor(secondFactor);
        return user;
    }

    /**
     * Each of the 13 build strings contributes the last digit of its length, so a 12-character
     * BOARD adds "2"; the Android ID is appended and the whole string is hashed with MD5.
     */
    private static String generateDeviceUid() {

        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); // 13 digits

        String m_szAndroidID = Settings.Secure.getString(
                XpressMobileApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String m_szLongID = m_szDevIDShort + m_szAndroidID;
        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
            m.update(m_szLongID.getBytes(), 0, m_szLongID.length());

            byte p_md5Data[] = m.digest();

            String m_szUniqueID = new String();
            for (int i = 0; i < p_md5Data.length; i++) {
                int b = (0xFF & p_md5Data[i]);
                // Pads each byte to two hex digits: 0x0A gives "0" plus "a"; 16 digest bytes make
                // 32 characters, upper-cased below.
                if (b <= 0xF) {
                    m_szUniqueID += "0";
                }
                m_szUniqueID += Integer.toHexString(b);
            }
            return m_szUniqueID.toUpperCase();

        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when MD5 isn't available, in which case the unhashed digit string plus
        // Android ID is returned.
        return m_szLongID;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setOsTypeId(int osTypeId) {
        this.osTypeId = osTypeId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSecondFactor(String secondFactor) {
        this.secondFactor = secondFactor;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
