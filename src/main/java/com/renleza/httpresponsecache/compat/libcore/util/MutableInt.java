package com.renleza.httpresponsecache.compat.libcore.util;

/**
 * No fields or methods, so no int is held.
 */
public final class MutableInt {

}
