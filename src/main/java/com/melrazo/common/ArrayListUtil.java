/*
 * Predicate helpers that test the items of an Iterable with a Func returning Boolean. Each loop
 * stops at the first item that settles the answer.
 */
package com.melrazo.common;

public class ArrayListUtil
{
    public static <T> Boolean allMatch(Iterable<T> items, Func<T, Boolean> check)
    {
        // A null or empty iterable yields true, since no item can fail.
        if (items != null)
        {
            for (T item : items)
            {
                if (!check.apply(item))
                    return false;
            }
        }

        return true;
    }

    public static <T> Boolean anyMatch(Iterable<T> items, Func<T, Boolean> check)
    {
        if (items != null)
        {
            for (T item : items)
            {
                // A check returning null fails on unboxing here and in allMatch.
                if (check.apply(item))
                    return true;
            }

            return false;
        }

        // A null iterable yields true here, while an empty one yields false.
        return true;
    }
}
