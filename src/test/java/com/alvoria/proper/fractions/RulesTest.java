/*
 * Checks the rules behind the app without touching the screen. It covers when a fraction may move
 * from the circle to the grid or back, what makes a guided problem, RationalNumber arithmetic, how
 * shaded squares group into unit fractions, and the limits on slice and square divisions. The grid
 * helper builds a SquareList by raising divisions from one square and then inverting the given
 * squares.
 */
package com.alvoria.proper.fractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Base base = new Base();

    private static RationalNumber rn(int num, int den) {
        return new RationalNumber(num, den);
    }

    @Test
    public void leavingTheCircleNeedsADenominatorThatAGridCanShow() {
        // Going to the grid, a proper fraction's denominator must split into columns times rows,
        // each no more than 31, and be no more than 101. 1/1 is a 1 x 1 grid; 0/0 is rejected.
        assertTrue(base.verify_problemUp(rn(1, 4)));
        assertTrue(base.verify_problemUp(rn(1, 1)));
        assertTrue(base.verify_problemUp(rn(5, 62)));     // 2 x 31
        assertFalse(base.verify_problemUp(rn(5, 4)));     // not proper
        assertFalse(base.verify_problemUp(rn(1, 37)));    // prime above 31
        assertFalse(base.verify_problemUp(rn(1, 121)));   // 11 x 11, but above 101
        assertFalse(base.verify_problemUp(rn(0, 0)));
    }

    @Test
    public void leavingTheGridNeedsAReducedDenominatorBelow101() {
        // Going to the circle, the fraction is reduced first. 50/200 becomes 1/4 and passes, and
        // 1/100 passes as it is. 2/202 reduces to 1/101 and fails, as does 1/110, and 3/2 is not
        // proper.
        assertTrue(base.verify_problemDown(rn(50, 200)));
        assertTrue(base.verify_problemDown(rn(1, 100)));
        assertFalse(base.verify_problemDown(rn(2, 202)));
        assertFalse(base.verify_problemDown(rn(1, 110)));
        assertFalse(base.verify_problemDown(rn(3, 2)));
    }

    @Test
    public void aProblemNeedsAGridDenominatorAReducibleSizeAndTwoWaysToShowIt() {
        // 10 and 500 share the factor 10, whose divisors 2, 5 and 10 give 5/250, 2/100 and 1/50.
        // 5/500 shares only 5, which goes straight to 1/100 with nothing in between.
        assertTrue(base.verify_problem(rn(2, 4)));
        assertTrue(base.verify_problem(rn(10, 500)));     // 1/50, divisors 2, 5 and 10
        assertFalse(base.verify_problem(rn(5, 500)));     // 1/100, 5 the only divisor, no multiple
        assertFalse(base.verify_problem(rn(1, 37)));      // no grid of 37
        assertFalse(base.verify_problem(rn(1, 961)));     // reduces to no denominator below 101
        assertFalse(base.verify_problem(rn(5, 4)));
    }

    @Test
    public void rationalNumbersSimplifyAddAndCompare() {
        RationalNumber r = rn(6, 8);
        // simplify divides by the greatest common divisor: 6/8 becomes 3/4. A zero numerator
        // becomes 0/1, and a zero denominator gives 0/0.
        r.simplify();
        assertEquals("3/4", r.toString());
        r = rn(0, 5);
        r.simplify();
        assertEquals("0/1", r.toString());
        r = rn(3, 0);
        r.simplify();
        assertEquals("0/0", r.toString());

        r = rn(1, 2);
        // additionSimplified adds in place and reduces: 1/2 + 1/3 = 5/6, then 5/6 + 1/6 = 6/6 =
        // 1/1.
        r.additionSimplified(rn(1, 3));
        assertEquals("5/6", r.toString());
        r.additionSimplified(rn(1, 6));
        assertEquals("1/1", r.toString());

        // equivalent compares values, so 0/4 and 0/16 match; equals is false for 2/4 and 1/2 even
        // though they are equivalent.
        assertTrue(rn(2, 4).equivalent(rn(8, 16)));
        assertTrue(rn(0, 4).equivalent(rn(0, 16)));
        assertFalse(rn(1, 3).equivalent(rn(2, 5)));
        assertFalse(rn(2, 4).equals(rn(1, 2)));
    }

    private static SquareList grid(int columns, int rows, int... shaded) {
        // A new SquareList is one square. Each xDivisionsUp adds a column and each yDivisionsUp a
        // row. shaded then takes pairs of 1-based column and row numbers to invert.
        SquareList grid = new SquareList();
        for (int x = 1; x < columns; x++) grid.xDivisionsUp();
        for (int y = 1; y < rows; y++) grid.yDivisionsUp();
        for (int i = 0; i < shaded.length; i += 2) grid.invert(new Point(shaded[i], shaded[i + 1]));
        return grid;
    }

    @Test
    public void unitFractionsAreTheConnectedShadedRegionsOfUnitSize() {
        // side by side: one region of 2/4
        assertEquals("[1/2]", grid(2, 2, 1, 1, 2, 1).getUnitFractionsList().toString());
        // corner to corner: two regions
        assertEquals("[1/4, 1/4]", grid(2, 2, 1, 1, 2, 2).getUnitFractionsList().toString());
        // 3 of 9 is kept, 2 of 9 is not
        assertEquals("[1/3]", grid(3, 3, 1, 1, 1, 2, 1, 3, 3, 1, 3, 2).getUnitFractionsList().toString());
        // a region reaching round a corner
        assertEquals("[1/3]", grid(3, 3, 1, 1, 2, 1, 2, 2).getUnitFractionsList().toString());
        // With nothing shaded the list is empty, not a 0/16 entry.
        assertEquals("[]", grid(4, 4).getUnitFractionsList().toString());
    }

    @Test
    public void divisionsStayWithinTheirLimits() {
        SliceList slices = new SliceList();
        // Slices stop at 101 going up and at 1 going down, and at both limits the list holds one
        // slice per division.
        for (int i = 0; i < 150; i++) slices.divisionsUp();
        assertEquals(101, slices.getDivisor());
        assertEquals(101, slices.getList().size());
        for (int i = 0; i < 150; i++) slices.divisionsDown();
        assertEquals(1, slices.getDivisor());
        assertEquals(1, slices.getList().size());

        SquareList squares = new SquareList();
        // Columns and rows each stop at 31, so the grid tops out at 31 x 31 = 961 squares.
        for (int i = 0; i < 50; i++) {
            squares.xDivisionsUp();
            squares.yDivisionsUp();
        }
        assertEquals(961, squares.getDivisor());
        squares.invert(new Point(31, 31));
        assertEquals(1, squares.getNumerator());
        // Dropping columns removes the shaded square at (31, 31) along with its column. That
        // leaves one column of 31 squares and a numerator of 0.
        for (int i = 0; i < 50; i++) squares.xDivisionsDown();
        assertEquals(31, squares.getDivisor());
        assertEquals(0, squares.getNumerator());
        for (int i = 0; i < 50; i++) squares.yDivisionsDown();
        assertEquals(1, squares.getDivisor());
    }
}
