/*
 * Boolean helpers: an inclusive range test on Integers, and a parser that reads the first
 * non-space character of a string as Y or N.
 */
package com.melrazo.common;

import java.security.InvalidParameterException;

public class BooleanUtil
{
    /**
     * Both bounds are inclusive, so isBetween(5, 1, 5) is true; a null argument fails on unboxing.
     */
    public static Boolean isBetween(Integer value, Integer lowerInclusive, Integer upperInclusive)
    {
        return value >= lowerInclusive && value <= upperInclusive;
    }

    public static Boolean parseYesNo(String value)
    {
        if (StringUtil.isEmpty(value) || value.length() < 1)
            throw new InvalidParameterException("value is required");

        // Case is ignored, so " yes" becomes "YES" and gives true. A whitespace-only string passes
        // the empty check above and then throws ArrayIndexOutOfBoundsException here.
        char pos = value.toUpperCase().trim().toCharArray()[0];
        if (pos == 'Y' || pos == 'N')
        {
            return pos == 'Y';
        }
        else
            throw new InvalidParameterException("Expected a value of Y or N but found (" + pos + ") instead.");
    }
}
