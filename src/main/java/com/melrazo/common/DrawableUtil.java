/*
 * Builds one shared color filter when the class loads; it drops all saturation, so drawn content
 * renders in grayscale.
 */
package com.melrazo.common;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class DrawableUtil
{
    public static ColorMatrixColorFilter grayscaleFilter;

    static
    {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayscaleFilter = new ColorMatrixColorFilter(cm);
    }
}
