package com.integralblue.httpresponsecache.compat.libcore.io;

import android.system.OsConstants;

public final class ErrnoException extends Exception {
    public int errno;
    // name of the call that failed
    private String functionName;

    public ErrnoException(String functionName, int errno) {
        this.functionName = functionName;
        this.errno = errno;
    }

    @Override public String getMessage() {
        String errnoName = OsConstants.errnoName(errno);
        if (errnoName == null) {
            errnoName = "errno " + errno;
        }
        // A known name gives "<functionName> failed: <name>". Otherwise it reads, for example,
        // "<functionName> failed: errno 5".
        return functionName + " failed: " + errnoName;
    }
}
