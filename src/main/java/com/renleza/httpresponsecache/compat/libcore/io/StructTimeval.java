package com.renleza.httpresponsecache.compat.libcore.io;

/**
 * Both fields are longs and are printed in declaration order.
 */
public final class StructTimeval {

    // tv_sec
    public long a;
    // tv_usec
    public long b;

    @Override public String toString() {
        return "StructTimeval[tv_sec=" + a + ",tv_usec=" + b + "]";
    }
}
