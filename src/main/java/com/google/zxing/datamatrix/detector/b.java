package com.google.zxing.datamatrix.detector;

import com.google.zxing.ResultPoint;

/**
 * A line from a to b, with c black/white transitions along it.
 */
public final class b {
    
    public final ResultPoint a;
    
    public final ResultPoint b;
    
    public final int c;

    
    private b(ResultPoint from, ResultPoint to, int transitions) {
        this.a = from;
        this.b = to;
        this.c = transitions;
    }

    // Accessor constructor; the byte argument is ignored.
    b(ResultPoint from, ResultPoint to, int transitions, byte unused) {
        this(from, to, transitions);
    }

    @Override
    public String toString() {
        // Prints as from/to/count.
        return this.a + "/" + this.b + '/' + this.c;
    }
}
