/*
 * An empty class that declares nothing.
 */
package com.melrazo.common;

public class RectInt
{
}
