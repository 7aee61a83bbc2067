/*
 * Splits the span between two dates into years down to seconds, and parses ten-digit compact
 * timestamps.
 */
package com.melrazo.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    public static DateDiff diffOf(Date date1, Date date2)
    {
        // Equal dates pass and give all-zero fields.
        if (date1.after(date2))
        {
            throw new IllegalArgumentException("date1 must be before date2!");
        }

        // milliseconds
        long difference = date2.getTime() - date1.getTime();

        DateDiff diff = new DateDiff();

        // Leftover milliseconds are dropped by integer division.
        long remaining = difference / 1000;
        // Either branch equals remaining % 60, because a value below 60 is its own remainder.
        // Example: 90061 s gives 1 second, 1 minute, 1 hour and 1 day.
        diff.seconds = remaining >= 60 ? remaining % 60 : remaining;
        remaining /= 60;
        diff.minutes = remaining >= 60 ? remaining % 60 : remaining;
        remaining /= 60;
        diff.hours = remaining >= 24 ? remaining % 24 : remaining;
        remaining /= 24;
        // Months are taken as 30 days and years as 12 such months, or 360 days.
        diff.days = remaining >= 30 ? remaining % 30 : remaining;
        remaining /= 30;
        diff.months = remaining >= 12 ? remaining % 12 : remaining;
        remaining /= 12;
        diff.years = remaining;

        return diff;
    }

    public static Date parseMmddyyHHmm(String value) throws ParseException
    {
        // The pattern expects digits for month, day, two-digit year, 24-hour hour and minute, read
        // in the default time zone.
        SimpleDateFormat parser = new SimpleDateFormat("MMddyyHHmm");
        return parser.parse(value);
    }

}
