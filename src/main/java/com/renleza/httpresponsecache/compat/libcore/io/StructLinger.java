package com.renleza.httpresponsecache.compat.libcore.io;

/**
 * Two public ints, printed by toString as StructLinger[l_onoff=…,l_linger=…].
 */
public final class StructLinger {
    // l_onoff
    public int a;
    // l_linger
    public int b;

    @Override public String toString() {
        return "StructLinger[l_onoff=" + a + ",l_linger=" + b + "]";
    }
}
