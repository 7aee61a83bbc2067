/*
 * Declares an empty class with no fields or methods.
 */
package com.melrazo.xpressmobile.core;

public class DeviceInfoProvider {
}
