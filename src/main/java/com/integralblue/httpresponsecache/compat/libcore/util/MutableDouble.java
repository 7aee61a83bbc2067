/*
 * An empty final class with no fields and no methods.
 */
package com.integralblue.httpresponsecache.compat.libcore.util;

public final class MutableDouble {
    
}
