package com.google.zxing.datamatrix.detector;

import com.google.zxing.common.i;
import com.google.zxing.m;
import com.google.zxing.s;

import java.util.Map;

/**
 * Finds transitions along lines in the image held in field a; field b wraps that same image.
 */
public final class a {

    public final com.google.zxing.common.b a;
    public final com.google.zxing.common.detector.b b;

    public a(com.google.zxing.common.b image)
            throws m {
        this.a = image;
        this.b = new com.google.zxing.common.detector.b(this.a);
    }

    /**
     * Adds 0.5 and truncates, which rounds a non-negative result to the nearest int (7.5 gives 8,
     * 7.49 gives 7).
     */
    public static int a(s first, s second) {
        return (int) (s.a(first, second) + 0.5f);
    }

    /**
     * The four points are taken in the order topLeft, topRight, bottomRight, bottomLeft. They pair
     * with the grid corners in that order, and each grid corner sits 0.5 in from the edge.
     */
    public static com.google.zxing.common.b a(com.google.zxing.common.b image,
                                              s topLeft,
                                              s bottomLeft,
                                              s bottomRight,
                                              s topRight,
                                              int dimensionX,
                                              int dimensionY)
            throws m {

        return i.a().a(
                image,
                dimensionX,
                dimensionY,
                0.5f,
                0.5f,
                dimensionX - 0.5f,
                0.5f,
                dimensionX - 0.5f,
                dimensionY - 0.5f,
                0.5f,
                dimensionY - 0.5f,
                topLeft.c,
                topLeft.d,
                topRight.c,
                topRight.d,
                bottomRight.c,
                bottomRight.d,
                bottomLeft.c,
                bottomLeft.d);
    }

    /**
     * Accepts c in [0, a.a) and d in (0, a.b).
     */
    public final boolean a(s point) {
        return (point.c >= 0) &&
                (point.c < this.a.a) &&
                (point.d > 0) &&
                (point.d < this.a.b);
    }

    // Counts the black/white transitions on the line between the two points.
    public final b b(s from, s to) {

        // Coordinates are truncated to ints, so the walk starts and ends on whole pixels.
        int fromX = (int) from.c;
        int fromY = (int) from.d;

        int toX = (int) to.c;
        int toY = (int) to.d;

        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (!steep) {
            // swap the axes so that the walk always runs along the second coordinate
            int temp = toY;
            toY = toX;
            toX = temp;
            temp = fromY;
            fromY = fromX;
            fromX = temp;
        }

        int dy = Math.abs(toY - fromY);
        int dx = Math.abs(toX - fromX);
        // Starting at minus half the long span puts each side step at the midpoint. From (0,0) to
        // (2,6), x steps at y=1 and y=4.
        int error = -dy >> 1;
        int xstep = fromX < toX ? 1 : -1;
        int ystep = fromY < toY ? 1 : -1;
        int transitions = 0;
        // Seeding from the start pixel means the first loop pass never counts a transition.
        boolean inBlack = this.a.a(steep ? fromX : fromY, steep ? fromY : fromX);
        // The loop stops when y reaches toY, so the end pixel itself is never sampled.
        for (int x = fromX, y = fromY; y != toY; y += ystep) {
            // This undoes the earlier swap so the image is always read as (x, y).
            boolean isBlack = this.a.a(steep ? x : y, steep ? y : x);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dx;
            if (error > 0) {
                // Stops the short axis from stepping past its end.
                if (x == toX) {
                    break;
                }
                x += xstep;
                error -= dy;
            }
        }
        return new b(from, to, transitions, (byte) 0);
    }

    /**
     * The first sighting stores 1, and each later one adds 1.
     */
    public static void a(Map<s, Integer> usedCenters, s center) {
        Integer count = usedCenters.get(center);
        if (count == null) {
            usedCenters.put(center, 1);
        } else {
            usedCenters.put(center, count + 1);
        }
    }
}
