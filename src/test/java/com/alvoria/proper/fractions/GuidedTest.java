/*
 * Covers guided mode. One test solves a shown problem by touch, then checks the snackbar and the
 * next problem. Two tests work on Base directly, checking how problems are built and that none is
 * given twice. A problem is a grid of columns by rows with whole columns or whole rows shaded. Its
 * fraction is the Solution's m_rn1, and Base keeps the solved ones in m_solutionsList.
 */
package com.alvoria.proper.fractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.CoordinatorLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GuidedTest {

    @Test
    public void matchingTheProblemOffersANewOneAndKeepsTheSolvedOne() {
        ProperFractionsActivity activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        Base base = (Base) activity.getApplication();
        // Saving option 1 after setup, through Base, puts the running view into guided mode
        // without rebuilding the activity.
        base.saveOption(activity, 1);
        ProperFractionsView view = (ProperFractionsView) activity.findViewById(R.id.proper_fractions_view);
        FrameType circle = Frames.circle(view);
        FrameType grid = Frames.squares(view);

        RationalNumber problem = view.m_frLn.getRN(1);
        assertFalse(view.m_editable);
        assertTrue(problem.m_num > 0);
        assertEquals(problem.m_num, grid.getArrayListFullSquares().size());
        // This first tap only selects the circle; it shades nothing.
        Fingers.tap(view, Fingers.slice(circle, 1));
        assertTrue(circle.isSelected());

        // copy keeps the problem itself unreduced for the later checks. The answer is the problem
        // in lowest terms: for example, 6/16 becomes 3/8, so the circle is pinched to 8 slices and
        // slices 1 to 3 are tapped.
        RationalNumber answer = problem.copy();
        answer.simplify();
        Fingers.pinchTo(view, circle, true, answer.m_den);
        for (int n = 1; n <= answer.m_num; n++) Fingers.tap(view, Fingers.slice(circle, n));
        assertEquals(answer.toString(), view.m_frLn.getRN(0).toString());

        // The snackbar is only looked for after the view has been drawn and the main looper idled.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        CoordinatorLayout coordinator = (CoordinatorLayout) activity.findViewById(R.id.coordinatorLayout);
        TextView text = (TextView) coordinator.findViewById(R.id.snackbar_text);
        TextView action = (TextView) coordinator.findViewById(R.id.snackbar_action);
        // The text gives the child's reduced answer first and the app's problem second.
        assertEquals("Fractions Match: " + answer + " = " + problem, text.getText().toString());
        assertEquals("New Fraction", action.getText().toString());

        action.performClick();
        ShadowLooper.idleMainLooper();
        // After the action, the solved problem is the last entry of the solutions list and is no
        // longer accepted as a suggestion. A new problem with a positive numerator is shown, and
        // the circle resets to 0/1.
        assertEquals(problem.toString(), base.m_solutionsList.get(base.m_solutionsList.size() - 1).m_rn1.toString());
        assertFalse(base.verify_suggested(problem));
        assertTrue(view.m_frLn.getRN(1).m_num > 0);
        assertEquals("0/1", view.m_frLn.getRN(0).toString());
    }

    @Test
    public void problemsAreWholeColumnsOrRowsWithinTheOptionsBounds() {
        // A bare Base, with no activity, is enough to build problems.
        Base base = new Base();
        for (int option = 1; option <= 2; option++) {
            for (int k = 0; k < 50; k++) {
                Solution problem = new Solution(option, base);
                int columns = problem.m_pt1.x, rows = problem.m_pt1.y;
                // Option n bounds the grid to at most 9n columns by 5n rows, or 5n by 9n. For
                // option 1, 9 by 5 passes as wide and 5 by 9 as tall, but 6 by 6 fails both.
                boolean wide = columns <= 9 * option && rows <= 5 * option;
                boolean tall = columns <= 5 * option && rows <= 9 * option;
                assertTrue(columns + "x" + rows, columns >= 1 && rows >= 1 && (wide || tall));
                assertEquals(columns * rows, problem.m_rn1.m_den);
                assertEquals(columns * rows, problem.m_fsql1.size());
                assertTrue(problem.m_rn1.m_num > 0 && base.verify_problem(problem.m_rn1));

                // Positions are 1-based, so each axis gets one extra slot and index 0 is never
                // read.
                boolean[][] full = new boolean[columns + 1][rows + 1];
                int shaded = 0;
                for (Square square : problem.m_fsql1) {
                    full[square.m_position.x][square.m_position.y] = square.m_full;
                    if (square.m_full) shaded++;
                }
                assertEquals(problem.m_rn1.m_num, shaded);
                // The shading must be constant down every column or along every row; columns 1 and
                // 3 shaded in a 4 by 4 grid pass as whole columns.
                assertTrue(wholeColumns(full, columns, rows) || wholeRows(full, columns, rows));
            }
        }
    }

    private static boolean wholeColumns(boolean[][] full, int columns, int rows) {
        // Compares each row of a column with that column's row 1.
        for (int x = 1; x <= columns; x++)
            for (int y = 2; y <= rows; y++) if (full[x][y] != full[x][1]) return false;
        return true;
    }

    private static boolean wholeRows(boolean[][] full, int columns, int rows) {
        // Compares each column of a row with that row's column 1.
        for (int y = 1; y <= rows; y++)
            for (int x = 2; x <= columns; x++) if (full[x][y] != full[1][y]) return false;
        return true;
    }

    @Test
    public void aProblemGivenBeforeIsNeverGivenAgain() {
        Base base = new Base();
        base.setOption(1);
        Set<String> given = new HashSet<>();
        // Forty problems in a row must all differ as text; Set.add returns false on the first
        // repeat.
        for (int k = 0; k < 40; k++) {
            base.createProblem(1);
            assertTrue(given.add(base.m_currentSolution.m_rn1.toString()));
        }
        for (Solution solved : base.m_solutionsList) {
            // verify_suggested returns false for the fraction of every solution in the list.
            assertFalse(base.verify_suggested(solved.m_rn1));
        }
    }
}
