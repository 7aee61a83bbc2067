/*
 * Helpers for locating a Data Matrix symbol in a black-and-white image. A DetectorHelper wraps one
 * BitMatrix, together with a WhiteRectangleDetector built over that same matrix.
 * transitionsBetween walks a pixel line between two points and counts colour changes, which lets
 * callers score candidate edges. isValid keeps points inside the image, and sampleGrid maps four
 * found corners onto a square module grid. The static distance and increment helpers round point
 * gaps and tally how often a corner point is seen.
 */
package com.google.zxing.datamatrix.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import java.util.Map;

/**
 * Finds transitions along lines in the image; the rectangle detector wraps that same image.
 */
public final class DetectorHelper {

    public final BitMatrix image;
    public final WhiteRectangleDetector rectangleDetector;

    /**
     * Builds the rectangle detector eagerly, so a NotFoundException from WhiteRectangleDetector
     * surfaces here, before any line is walked.
     */
    public DetectorHelper(BitMatrix image)
            throws NotFoundException {
        this.image = image;
        this.rectangleDetector = new WhiteRectangleDetector(this.image);
    }

    /**
     * Adds 0.5 and truncates, which rounds a non-negative result to the nearest int (7.5 gives 8,
     * 7.49 gives 7).
     */
    public static int distance(ResultPoint first, ResultPoint second) {
        return (int) (ResultPoint.distance(first, second) + 0.5f);
    }

    /**
     * The four points are taken in the order topLeft, topRight, bottomRight, bottomLeft. They pair
     * with the grid corners in that order, and each grid corner sits 0.5 in from the edge.
     */
    public static BitMatrix sampleGrid(BitMatrix image,
                                       ResultPoint topLeft,
                                       ResultPoint bottomLeft,
                                       ResultPoint bottomRight,
                                       ResultPoint topRight,
                                       int dimensionX,
                                       int dimensionY)
            throws NotFoundException {

        // The destination corners are the centres of the corner modules. With dimensionX 10 the
        // right-hand x is 9.5, so each module is read at its middle rather than on a border.
        return GridSampler.getInstance().sampleGrid(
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
                topLeft.getX(),
                topLeft.getY(),
                topRight.getX(),
                topRight.getY(),
                bottomRight.getX(),
                bottomRight.getY(),
                bottomLeft.getX(),
                bottomLeft.getY());
    }

    /**
     * Accepts x in [0, width) and y in (0, height).
     */
    public final boolean isValid(ResultPoint point) {
        return (point.getX() >= 0) &&
                (point.getX() < this.image.getWidth()) &&
                (point.getY() > 0) &&
                (point.getY() < this.image.getHeight());
    }

    // Counts the black/white transitions on the line between the two points.
    public final ResultPointsAndTransitions transitionsBetween(ResultPoint from, ResultPoint to) {

        // Coordinates are truncated to ints, so the walk starts and ends on whole pixels.
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();

        int toX = (int) to.getX();
        int toY = (int) to.getY();

        // steep means the line spans more rows than columns. Walking the longer axis one pixel per
        // step leaves no gaps in the sampled line.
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

        // After the swap, dy is the long span and drives the loop, and dx is the short span that
        // only occasionally steps x.
        int dy = Math.abs(toY - fromY);
        int dx = Math.abs(toX - fromX);
        // Starting at minus half the long span puts each side step at the midpoint. From (0,0) to
        // (2,6), x steps at y=1 and y=4.
        int error = -dy >> 1;
        int xstep = fromX < toX ? 1 : -1;
        int ystep = fromY < toY ? 1 : -1;
        int transitions = 0;
        // Seeding from the start pixel means the first loop pass never counts a transition.
        boolean inBlack = this.image.get(steep ? fromX : fromY, steep ? fromY : fromX);
        // The loop stops when y reaches toY, so the end pixel itself is never sampled.
        for (int x = fromX, y = fromY; y != toY; y += ystep) {
            // This undoes the earlier swap so the image is always read as (x, y).
            boolean isBlack = this.image.get(steep ? x : y, steep ? y : x);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            // Each step adds the short span, and every time the sum turns positive, x moves one
            // pixel and gives back dy. x therefore advances dx times over dy steps.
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
        // The original float points are kept, not the truncated pixel coordinates. For example,
        // pixels read as black, black, white, black along the walk give 2 transitions.
        return new ResultPointsAndTransitions(from, to, transitions);
    }

    /**
     * The first sighting stores 1, and each later one adds 1.
     */
    public static void increment(Map<ResultPoint, Integer> usedCenters, ResultPoint center) {
        // Keys are matched by the map's own equality on ResultPoint, so repeated sightings only
        // add up when they count as equal keys.
        Integer count = usedCenters.get(center);
        if (count == null) {
            usedCenters.put(center, 1);
        } else {
            usedCenters.put(center, count + 1);
        }
    }
}
