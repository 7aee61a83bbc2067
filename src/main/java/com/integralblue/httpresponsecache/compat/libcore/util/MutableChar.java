/*
 * An empty final class that declares no state or behavior.
 */
package com.integralblue.httpresponsecache.compat.libcore.util;

public final class MutableChar {

}
