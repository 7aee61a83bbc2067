package com.renleza.httpresponsecache.compat.libcore.util;

/**
 * Declares no members, so no char is stored.
 */
public final class MutableChar {

}
