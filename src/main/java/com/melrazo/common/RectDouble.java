/*
 * An empty class with no fields or methods.
 */
package com.melrazo.common;

public class RectDouble {
}
