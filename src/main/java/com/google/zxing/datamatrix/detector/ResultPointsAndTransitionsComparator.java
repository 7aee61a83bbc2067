/*
 * Sorts ResultPointsAndTransitions lines so those with the fewest colour changes come first.
 */
package com.google.zxing.datamatrix.detector;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders lines by ascending transition count. The counts are never negative, so the subtraction
 * cannot overflow.
 */
public final class ResultPointsAndTransitionsComparator implements Serializable, Comparator<ResultPointsAndTransitions> {

    @Override
    public int compare(ResultPointsAndTransitions first, ResultPointsAndTransitions second) {
        // Equal counts return 0, so a stable sort keeps such lines in their earlier order.
        return first.transitions - second.transitions;
    }
}
