/*
 * Holds a user's name, employee number, company number and company tint colour, and is turned into
 * JSON and back with Gson by PreferenceProvider. The tint is normalised from a "0x" prefix to a
 * "#FF" prefix when read, and a three-colour gradient is derived from it and cached until the tint
 * changes. Gson writes the private gradientColors field as well, so a profile saved after the
 * gradient was computed is read back with that array already set.
 */
package com.melrazo.xpressmobile.core;

import android.graphics.Color;
import android.util.Log;

import com.melrazo.common.ColorUtility;
import com.melrazo.common.StringUtil;

public class UserProfile {

    static final String TAG = "UserProfile";

    String calledName;

    String companyNumber;

    String companyTintColor;

    String employeeNbr;

    String firstName;

    String lastName;

    String middleName;

    private int[] gradientColors = null;

    public String getCalledName() {
        return calledName;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    /**
     * Returns "01" when StringUtil.isEmpty reports the stored company number as empty.
     */
    public String getCompanyNumberOrDefault(){
        return StringUtil.isEmpty(companyNumber) ? "01" : companyNumber;
    }

    /**
     * Rewrites the field in place: "0x1A2B3C" becomes "#FF1A2B3C", a fully opaque colour string
     * that Color.parseColor accepts. Since the field itself changes, later calls find no "0x" and
     * return it as is.
     */
    public String getCompanyTintColor() {

        if(companyTintColor != null && companyTintColor.contains("0x")){
            companyTintColor = companyTintColor.replace("0x", "#FF").toUpperCase();
        }

        return companyTintColor;
    }

    public String getEmployeeNbr() {
        return employeeNbr;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Computed on first call and cached; an empty tint or one parseColor rejects returns null
     * without caching, so each later call tries again. The saturation is changed by 0.25, then
     * three value offsets, +0.25, -0.05 and -0.2, give the start, centre and end colours.
     */
    public int[] getGradientColors() {

        if (gradientColors == null) {
            try {
                String tintColor = getCompanyTintColor();
                if (StringUtil.isEmpty(tintColor)) {
                    return null;
                }
                int tintColorInt = Color.parseColor(tintColor);

                tintColorInt = ColorUtility.adjustSaturation(tintColorInt, 0.25F);

                int startColorInt = ColorUtility.adjustValue(tintColorInt, .25F);
                int centerColorInt = ColorUtility.adjustValue(tintColorInt, -.05F);
                int endColorInt = ColorUtility.adjustValue(tintColorInt, -.2F);

                gradientColors = new int[] {startColorInt, centerColorInt, endColorInt};

            } catch (IllegalArgumentException e) {
                // IllegalArgumentException is what Color.parseColor throws for a string it can't
                // parse.
                Log.e(TAG, "Failed to parse companyTintColor of: " + getCompanyTintColor());
                return null;
            }
        }

        return gradientColors;
    }

    /**
     * Returns one hex string per gradient colour, in the same start, centre and end order.
     */
    public String[] getGradientColorsAsHexStrings() {

        // Without a non-empty, parseable tint there are no colours, and null is returned.
        int[] gcs = getGradientColors();
        if (gcs == null) return null;
        String[] hexGradientColors = new String[gcs.length];

        for (int i = 0; i < gcs.length; i++) {
            hexGradientColors[i] = ColorUtility.toHexString(gcs[i]);
        }
        return hexGradientColors;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setCalledName(String calledName) {
        this.calledName = calledName;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public void setCompanyTintColor(String companyTintColor) {
        this.companyTintColor = companyTintColor;
        // Clears the cached gradient so the next getGradientColors call derives it from the new
        // tint.
        this.gradientColors = null;
    }

    public void setEmployeeNbr(String employeeNbr) {
        this.employeeNbr = employeeNbr;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

}
