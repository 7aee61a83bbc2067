/*
 * Exercises DetectorHelper against a 40 by 40 image with two vertical black bands, columns 10 to
 * 19 and 30 to 34, each over the full height. The tests count colour changes along lines and order
 * those lines with ResultPointsAndTransitionsComparator. They also check bounds and rounded
 * distances, sample a quadrilateral into a small grid, and tally repeated points in a map.
 */
package com.google.zxing.datamatrix.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DetectorHelpersTest {

    static BitMatrix stripes() {
        BitMatrix image = new BitMatrix(40, 40);
        // setRegion takes left, top, width and height, so this blackens columns 10 through 19, and
        // the next call blackens columns 30 through 34.
        image.setRegion(10, 0, 10, 40);
        image.setRegion(30, 0, 5, 40);
        return image;
    }

    @Test
    public void transitionsAreCountedAlongALine() throws NotFoundException {
        DetectorHelper detector = new DetectorHelper(stripes());
        ResultPointsAndTransitions across = detector.transitionsBetween(new ResultPoint(2, 20), new ResultPoint(38, 20));
        // Row 20 from x 2 to 38 goes from white to black at 10, back to white at 20, to black at
        // 30 and to white at 35, which makes four changes.
        assertEquals(4, across.transitions);
        ResultPointsAndTransitions down = detector.transitionsBetween(new ResultPoint(12, 2), new ResultPoint(12, 38));
        // Column 12 stays inside the first band from top to bottom, so the vertical line sees no
        // change.
        assertEquals(0, down.transitions);
        ResultPointsAndTransitions steep = detector.transitionsBetween(new ResultPoint(5, 2), new ResultPoint(15, 38));
        // The slanted line runs from x 5 to x 15, so it enters the band at 10 and never leaves it.
        assertEquals(1, steep.transitions);

        List<ResultPointsAndTransitions> lines = new ArrayList<>();
        lines.add(across);
        lines.add(down);
        lines.add(steep);
        // The comparator orders lines by ascending transition count, so the counts 0, 1 and 4 put
        // down first and across last.
        Collections.sort(lines, new ResultPointsAndTransitionsComparator());
        assertEquals(down, lines.get(0));
        assertEquals(across, lines.get(2));
    }

    @Test
    public void pointsInsideTheImageAreValid() throws NotFoundException {
        DetectorHelper detector = new DetectorHelper(stripes());
        assertTrue(detector.isValid(new ResultPoint(0, 5)));
        // The test expects x of 0 to pass while y of 0 fails, and a coordinate equal to the size,
        // 40, to fail on either axis.
        assertFalse(detector.isValid(new ResultPoint(5, 0)));
        assertFalse(detector.isValid(new ResultPoint(40, 5)));
        assertFalse(detector.isValid(new ResultPoint(5, 40)));
        // distance rounds its result: the 3-4-5 triangle gives 5 exactly, and 7.5 rounds up to 8.
        assertEquals(5, DetectorHelper.distance(new ResultPoint(0, 0), new ResultPoint(3, 4)));
        assertEquals(8, DetectorHelper.distance(new ResultPoint(0, 0), new ResultPoint(7.5f, 0)));
    }

    @Test
    public void gridSamplingReadsTheQuadrilateral() throws NotFoundException {
        // The corners go top-left, bottom-left, bottom-right and top-right around columns 10 to
        // 34. The test expects a result 3 wide and 2 high, with cell (0,0) in the left band, cell
        // (1,1) in the white gap and cell (2,1) in the right band.
        BitMatrix grid = DetectorHelper.sampleGrid(stripes(), new ResultPoint(10, 0), new ResultPoint(10, 39), new ResultPoint(34, 39),
                new ResultPoint(34, 0), 3, 2);
        assertEquals(3, grid.getWidth());
        assertEquals(2, grid.getHeight());
        assertTrue(grid.get(0, 0));
        assertFalse(grid.get(1, 1));
        assertTrue(grid.get(2, 1));
    }

    @Test
    public void centersAreCountedEachTimeTheyAreSeen() {
        Map<ResultPoint, Integer> used = new HashMap<>();
        ResultPoint center = new ResultPoint(4, 4);
        // Each call adds one to that point's count, starting from no entry, so two calls on center
        // give 2 and the second point adds a second entry.
        DetectorHelper.increment(used, center);
        DetectorHelper.increment(used, center);
        DetectorHelper.increment(used, new ResultPoint(9, 9));
        assertEquals(Integer.valueOf(2), used.get(center));
        assertEquals(2, used.size());
    }
}
