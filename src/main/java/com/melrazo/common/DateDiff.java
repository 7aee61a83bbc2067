/*
 * Holds a duration split into calendar-like units, filled by DateUtil.diffOf.
 */
package com.melrazo.common;

public class DateDiff
{
    public long years;
    public long months;
    public long days;
    public long hours;
    public long minutes;
    public long seconds;
}
