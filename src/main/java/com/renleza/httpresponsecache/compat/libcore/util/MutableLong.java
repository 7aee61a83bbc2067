package com.renleza.httpresponsecache.compat.libcore.util;

/**
 * Stores no long and exposes no operations.
 */
public final class MutableLong {

}
