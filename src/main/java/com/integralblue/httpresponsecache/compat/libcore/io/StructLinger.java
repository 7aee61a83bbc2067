/*
 * A mutable holder of two ints, l_onoff and l_linger; toString prints both in brackets.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

public final class StructLinger {
    public int l_onoff;
    public int l_linger;

    @Override public String toString() {
        return "StructLinger[l_onoff=" + l_onoff + ",l_linger=" + l_linger + "]";
    }
}
