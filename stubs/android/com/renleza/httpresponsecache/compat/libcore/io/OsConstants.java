package com.renleza.httpresponsecache.compat.libcore.io;

/**
 * Stand-in for the one member of the compat library's OsConstants that ErrnoException calls: the
 * name of an errno value, handed on to the platform's android.system.OsConstants.
 */
public final class OsConstants {
    private OsConstants() {
    }

    public static String a(int errno) {
        return android.system.OsConstants.errnoName(errno);
    }
}
