/*
 * Enumerates three values: Wifi, Mobile and None.
 */
package com.melrazo.common;

public enum NetworkType
{
    Wifi, Mobile, None
}
