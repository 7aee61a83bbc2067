/*
 * Holds one private static int, set to -1, and nothing else.
 */
package com.melrazo.common;

public class MapsHelper
{
	private static int cachedValue = -1;
}
