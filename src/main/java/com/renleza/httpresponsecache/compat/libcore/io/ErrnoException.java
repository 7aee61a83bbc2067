package com.renleza.httpresponsecache.compat.libcore.io;

public final class ErrnoException extends Exception {
    // errno value
    public int a;
    // name of the call that failed
    private String b;

    public ErrnoException(String functionName, int errno) {
        this.b = functionName;
        this.a = errno;
    }

    @Override public String getMessage() {
        String errnoName = OsConstants.a(a);
        if (errnoName == null) {
            errnoName = "errno " + a;
        }
        // A known name gives "<b> failed: <name>". Otherwise it reads, for example, "<b> failed:
        // errno 5".
        return b + " failed: " + errnoName;
    }
}
