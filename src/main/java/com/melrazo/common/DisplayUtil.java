/*
 * Finds the screen's smallest width in dp. It first reads Configuration.smallestScreenWidthDp by
 * reflection. If that fails, it estimates the width from display metrics minus a status bar
 * height. The first result is stored statically and returned on every later call, whatever
 * Resources or Display is then passed. The status bar height is looked up only when the display
 * reports no navigation bar.
 */
package com.melrazo.common;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtil
{
    /**
     * A value of -1 means not yet computed.
     */
    private static int cachedSmallestWidthDp = -1;

    public static int smallestScreenWidthDp(Resources resources, Display display)
    {
        if (cachedSmallestWidthDp == -1)
        {
            try
            {
                Field field = Configuration.class.getDeclaredField("smallestScreenWidthDp");
                // Any reflection failure, such as a missing field, falls through to the estimate
                // below.
                cachedSmallestWidthDp = (Integer) field.get(resources.getConfiguration());
            }
            catch (Exception ex)
            {
                DisplayMetrics metrics = resources.getDisplayMetrics();
                // The smaller pixel side minus the status bar is divided by density. Example:
                // 1080x1920 px at density 3.0 with a 72 px bar gives round((1080-72)/3) = 336.
                cachedSmallestWidthDp = (int) Math.round((Math.min(metrics.widthPixels, metrics.heightPixels) - statusBarHeight(resources, display)) / metrics.density);
            }
        }

        return cachedSmallestWidthDp;
    }

    private static boolean hasNavigationBar(Display display)
    {
        int rawHeight = 0;
        try
        {
            Method getRawHeight = Display.class.getMethod("getRawHeight");
            rawHeight = (Integer) getRawHeight.invoke(display);
        }
        catch (Exception ex)
        {
            // getRawHeight not available, the raw height stays 0
        }
        // A bar is reported only when the raw height exceeds the usable height. If getRawHeight is
        // absent, rawHeight stays 0 and the result is false.
        return (rawHeight - display.getHeight()) > 0;
    }

    public static int statusBarHeight(Resources res, Display display)
    {
        int result = 0;

        // With a navigation bar detected, the height stays 0.
        if (!hasNavigationBar(display))
        {
            // The platform's own dimen is looked up; an identifier of 0 means it is absent, so 0
            // is returned.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0)
            {
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }
}
