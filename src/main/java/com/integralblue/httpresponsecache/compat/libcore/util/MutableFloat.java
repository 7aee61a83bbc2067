/*
 * An empty final class; nothing is declared inside it.
 */
package com.integralblue.httpresponsecache.compat.libcore.util;

public final class MutableFloat {
    
}
