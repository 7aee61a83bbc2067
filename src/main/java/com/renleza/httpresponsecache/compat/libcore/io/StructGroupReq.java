package com.renleza.httpresponsecache.compat.libcore.io;

import java.net.InetAddress;

/**
 * Two public fields, both printed by toString in declaration order.
 */
public final class StructGroupReq {
    // gr_interface
    public int a;
    // gr_group
    public InetAddress b;

    @Override public String toString() {
        return "StructGroupReq[gr_interface=" + a + ",gr_group=" + b + "]";
    }
}
