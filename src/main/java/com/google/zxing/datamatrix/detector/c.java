package com.google.zxing.datamatrix.detector;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders lines by ascending transition count. The counts are never negative, so the subtraction
 * cannot overflow.
 */
public final class c implements Serializable, Comparator<b> {

    private c() {
    }

    // Accessor constructor; the byte argument is ignored.
    public c(byte unused) {
        this();
    }

    @Override
    public int compare(b first, b second) {
        return first.c - second.c;
    }
}
