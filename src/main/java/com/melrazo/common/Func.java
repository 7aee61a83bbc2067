/*
 * A function interface mapping one T value to a U result; ArrayListUtil uses it as a predicate.
 */
package com.melrazo.common;

public interface Func<T, U>
{
    U apply(T obj);
}
