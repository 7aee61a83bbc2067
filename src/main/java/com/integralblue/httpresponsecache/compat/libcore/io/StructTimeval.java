/*
 * Holds two longs, tv_sec and tv_usec, with no range check on either; toString prints both.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

public final class StructTimeval {

    public long tv_sec;
    public long tv_usec;

    @Override public String toString() {
        return "StructTimeval[tv_sec=" + tv_sec + ",tv_usec=" + tv_usec + "]";
    }
}
