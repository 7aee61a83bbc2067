/*
 * A mutable holder of a FileDescriptor and two short masks, events and revents; toString prints
 * all three.
 */
package com.integralblue.httpresponsecache.compat.libcore.io;

import java.io.FileDescriptor;

public final class StructPollfd {
    public FileDescriptor fd;
    public short events;
    public short revents;

    @Override public String toString() {
        return "StructPollfd[fd=" + fd + ",events=" + events + ",revents=" + revents + "]";
    }
}
