/*
 * A callback interface that takes one value of type T and returns nothing.
 */
package com.melrazo.common;

public interface Action<T>
{
    void accept(T obj);
}
