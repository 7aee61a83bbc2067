package com.renleza.httpresponsecache.compat.libcore.io;

import java.io.FileDescriptor;

/**
 * Events and revents print as signed decimal shorts, not as flag names.
 */
public final class StructPollfd {
    // fd
    public FileDescriptor a;
    // events
    public short b;
    // revents
    public short c;

    @Override public String toString() {
        return "StructPollfd[fd=" + a + ",events=" + b + ",revents=" + c + "]";
    }
}
