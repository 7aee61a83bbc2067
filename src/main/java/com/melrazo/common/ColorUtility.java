/*
 * Shifts one HSV component of an ARGB color int by converting it with android.graphics.Color,
 * adding an amount and converting back; it also formats colors as hex.
 */
package com.melrazo.common;

import android.graphics.Color;

public class ColorUtility
{
    /**
     * Indexes into the float[3] that Color.colorToHSV fills.
     */
    private static int HUE = 0;
    private static int SATURATION = 1;
    private static int VALUE = 2;

    public static int adjustValue(int color, float value)
    {
        return adjustHsvComponent(color, VALUE, value);
    }

    public static int adjustSaturation(int color, float value)
    {
        return adjustHsvComponent(color, SATURATION, value);
    }

    private static int adjustHsvComponent(int color, int component, float amount)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // The amount is added, not scaled, and no clamping is done here.
        hsv[component] += amount;
        return Color.HSVToColor(hsv);

    }

    public static String toHexString(int color)
    {
        // Masking keeps the low 24 bits, so 0x80FF0000 formats as #FF0000 without alpha.
        return String.format("#%06X", (0xFFFFFF & color));
    }
}
