/*
 * An empty final class with no state and no behavior.
 */
package com.integralblue.httpresponsecache.compat.libcore.util;

public final class MutableShort {
    
}
