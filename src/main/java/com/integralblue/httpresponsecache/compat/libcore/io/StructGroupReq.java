/*
 * A mutable holder pairing an int interface value with an InetAddress group; toString prints both
 * fields.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

import java.net.InetAddress;

public final class StructGroupReq {
    public int gr_interface;
    public InetAddress gr_group;

    @Override public String toString() {
        return "StructGroupReq[gr_interface=" + gr_interface + ",gr_group=" + gr_group + "]";
    }
}
