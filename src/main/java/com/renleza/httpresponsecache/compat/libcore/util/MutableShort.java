package com.renleza.httpresponsecache.compat.libcore.util;

/**
 * Has no members, so it holds no short.
 */
public final class MutableShort {
    
}
