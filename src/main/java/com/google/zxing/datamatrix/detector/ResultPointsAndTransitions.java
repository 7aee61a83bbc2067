/*
 * Holds one sampled line, its two end points and the number of black/white transitions found along
 * it by DetectorHelper.transitionsBetween. All fields are final and set once.
 */
package com.google.zxing.datamatrix.detector;

import com.google.zxing.ResultPoint;

/**
 * A line from one point to another, with the number of black/white transitions along it.
 */
public final class ResultPointsAndTransitions {
    
    public final ResultPoint from;
    
    public final ResultPoint to;
    
    public final int transitions;

    
    /**
     * Package-private, so only code in the detector package creates these.
     */
    ResultPointsAndTransitions(ResultPoint from, ResultPoint to, int transitions) {
        this.from = from;
        this.to = to;
        this.transitions = transitions;
    }

    @Override
    public String toString() {
        // Prints as from/to/count.
        return this.from + "/" + this.to + '/' + this.transitions;
    }
}
