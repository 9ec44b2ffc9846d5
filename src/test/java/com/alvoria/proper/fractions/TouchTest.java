/*
 * Drives the view with synthetic touches and checks what each gesture does to the circle, the grid
 * and the fraction line. Before each test a fresh free-mode activity is built, and the two frames
 * are found by where they are laid out. Helpers read a fraction off the line, build a finger path
 * round the circle, draw the view onto a bitmap-backed canvas, and read back what Robolectric's
 * canvas shadow recorded. In these tests taps select a frame or flip a slice or square, one-finger
 * drags shade or clear runs, and two-finger pinches change the selected frame's divisions.
 */
package com.alvoria.proper.fractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    private ProperFractionsActivity activity;
    private ProperFractionsView view;
    private FrameType circle;
    private FrameType grid;

    /**
     * Runs before each test, so every test starts from free mode with a 4-slice circle and a 4 x 4
     * grid.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        view = (ProperFractionsView) activity.findViewById(R.id.proper_fractions_view);
        circle = Frames.circle(view);
        grid = Frames.squares(view);
    }

    /**
     * Arrow 0 is the circle's fraction on the line and arrow 1 the grid's.
     */
    private String fraction(int arrow) {
        return view.m_frLn.getRN(arrow).toString();
    }

    @Test
    public void tappingAFrameSelectsItWhenTheOtherFrameHasSolutions() {
        // A tap on an unselected frame only selects it; the next tap shades slice 1, giving 1/4.
        Fingers.tap(view, Fingers.slice(circle, 1));
        assertTrue(circle.isSelected());
        Fingers.tap(view, Fingers.slice(circle, 1));
        assertEquals("1/4", fraction(0));
        // Selection can switch here because both fractions, 1/4 on the circle and 0/16 on the
        // grid, have a form in the other frame.
        Fingers.tap(view, Fingers.square(grid, 1, 1));
        assertTrue(grid.isSelected());
        Fingers.tap(view, Fingers.slice(circle, 2));
        assertTrue(circle.isSelected());

        // 37 is no product of columns and rows up to 31
        Fingers.pinchTo(view, circle, true, 37);
        // Slice 1 stays shaded through the pinches, so the circle reads 1/37.
        assertEquals("1/37", fraction(0));
        Fingers.tap(view, Fingers.square(grid, 1, 1));
        // The refusal shows a toast with the fraction and the no-solutions string, and the
        // selection stays on the circle.
        assertEquals("1/37 " + activity.getString(R.string.nosolutions), ShadowToast.getTextOfLatestToast());
        assertTrue(circle.isSelected());
        assertFalse(grid.isSelected());

        // 1/110 reduces to no denominator below 101
        Fingers.pinchTo(view, circle, true, 4);
        // Back at 4 slices, the grid can be selected again.
        Fingers.tap(view, Fingers.square(grid, 1, 1));
        assertTrue(grid.isSelected());
        // 11 columns by 10 rows make 110 squares; the grid is already selected, so this tap shades
        // (1, 1).
        Fingers.pinchTo(view, grid, true, 11);
        Fingers.pinchTo(view, grid, false, 10);
        Fingers.tap(view, Fingers.square(grid, 1, 1));
        assertEquals("1/110", fraction(1));
        Fingers.tap(view, Fingers.slice(circle, 1));
        // 1/110 has no circle form, so the circle refuses selection and the grid stays selected.
        assertEquals("1/110 " + activity.getString(R.string.nosolutions), ShadowToast.getTextOfLatestToast());
        assertTrue(grid.isSelected());

        // guided: the grid is the app's, and cannot be chosen
        ((Base) activity.getApplication()).saveOption(activity, 1);
        // Switching to guided mode moves the selection to the circle, and grid taps then leave it
        // there.
        assertTrue(circle.isSelected());
        Fingers.tap(view, Fingers.square(grid, 1, 1));
        assertTrue(circle.isSelected());
        assertFalse(grid.isSelected());
    }

    /** The path of a finger round the circle, from one angle to another, in steps of 5 degrees. */
    private PointF[] round(int fromDegrees, int toDegrees) {
        // Integer division drops any remainder, so the path stops at the last 5-degree step not
        // past toDegrees. signum runs the path backwards when toDegrees is smaller.
        int steps = Math.abs(toDegrees - fromDegrees) / 5;
        PointF[] path = new PointF[steps + 1];
        for (int i = 0; i <= steps; i++) {
            // Screen y points down, so angles grow clockwise from 0 at the right. With 4 slices,
            // slice 1 spans 0 to 90 degrees, slice 2 90 to 180, and so on.
            path[i] = Fingers.onCircle(circle, Math.toRadians(fromDegrees + Integer.signum(toDegrees - fromDegrees) * 5 * i));
        }
        return path;
    }

    @Test
    public void tapsAndDragsShadeAndClearTheCircle() {
        // The first tap selects the circle; the next two shade and then clear slice 3, which is
        // list index 2.
        Fingers.tap(view, Fingers.slice(circle, 1));
        Fingers.tap(view, Fingers.slice(circle, 3));
        assertEquals("1/4", fraction(0));
        assertTrue(circle.m_sliceList.getList().get(2).isFull());
        Fingers.tap(view, Fingers.slice(circle, 3));
        assertEquals("0/4", fraction(0));

        // 80 to 260 degrees crosses slices 1, 2 and 3, so three quarters end up shaded.
        Fingers.drag(view, round(80, 260));
        assertEquals("3/4", fraction(0));
        assertTrue(circle.m_sliceList.getList().get(1).isFull() && circle.m_sliceList.getList().get(2).isFull());
        // Starting on a shaded slice, the drag back from 185 to 100 clears slices 3 and 2, leaving
        // only slice 1.
        Fingers.drag(view, round(185, 100));
        assertEquals("1/4", fraction(0));
        assertTrue(circle.m_sliceList.getList().get(0).isFull());

        // a drag that a second finger cut short leaves nothing behind for the next drag
        Fingers.send(view, MotionEvent.ACTION_DOWN, Fingers.onCircle(circle, Math.toRadians(80)));
        for (PointF at : round(85, 170)) Fingers.send(view, MotionEvent.ACTION_MOVE, at);
        PointF end = Fingers.onCircle(circle, Math.toRadians(170)), other = Fingers.slice(circle, 3);
        Fingers.send(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), end, other);
        Fingers.send(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), end, other);
        Fingers.send(view, MotionEvent.ACTION_UP, end);
        // The cut-short drag leaves 2/4. The full drag after it, from 265 in slice 3 to 355 in
        // slice 4, brings the circle to 4/4.
        assertEquals("2/4", fraction(0));
        Fingers.drag(view, round(265, 355));
        assertEquals("4/4", fraction(0));
    }

    @Test
    public void tapsAndDragsShadeAndClearTheGridInFreeMode() {
        // The first tap only selects the grid.
        Fingers.tap(view, Fingers.square(grid, 1, 1));
        assertTrue(grid.isSelected());

        Fingers.send(view, MotionEvent.ACTION_DOWN, Fingers.square(grid, 2, 2));
        // While the finger is down, a pop-up shows the fraction the gesture would give. Lifting
        // the finger hides it and commits the shading.
        assertTrue(view.m_frPpUp.m_visible);
        assertEquals("1/16", view.m_frPpUp.m_rn.toString());
        Fingers.send(view, MotionEvent.ACTION_UP, Fingers.square(grid, 2, 2));
        assertFalse(view.m_frPpUp.m_visible);
        assertEquals("1/16", fraction(1));
        // A tap on a shaded square clears it.
        Fingers.tap(view, Fingers.square(grid, 2, 2));
        assertEquals("0/16", fraction(1));

        // forward: the window from (1,1) to (3,2) shades six squares, and the pop-up shows 6/16
        Fingers.send(view, MotionEvent.ACTION_DOWN, Fingers.square(grid, 1, 1));
        Fingers.send(view, MotionEvent.ACTION_MOVE, Fingers.square(grid, 3, 2));
        // The pop-up shows the window reduced: 3 columns x 2 rows = 6 squares of 16, shown as 3/8.
        assertEquals("3/8", view.m_frPpUp.m_rn.toString());
        assertTrue(view.m_frPpUp.m_visible);
        Fingers.send(view, MotionEvent.ACTION_UP, Fingers.square(grid, 3, 2));
        assertEquals("6/16", fraction(1));

        // backward: the window from (3,2) back to (2,1) clears four of them
        Fingers.drag(view, Fingers.square(grid, 3, 2), Fingers.square(grid, 2, 1));
        // Starting on the shaded (3, 2), the drag clears the window back to (2, 1), columns 2 to 3
        // and rows 1 to 2. That clears four squares and leaves 6 - 4 = 2.
        assertEquals("2/16", fraction(1));
        assertEquals(2, grid.getArrayListFullSquares().size());
        // The two left are both in column 1.
        assertEquals(1, grid.getArrayListFullSquares().get(0).m_position.x);
        assertEquals(1, grid.getArrayListFullSquares().get(1).m_position.x);
    }

    @Test
    public void twoFingersChangeTheDivisionsOfTheSelectedFrame() {
        Fingers.tap(view, Fingers.slice(circle, 1));
        // Two together-pinches take the circle from 4 to 5 slices, and the empty fraction follows
        // as 0/5.
        Fingers.pinch(view, circle, true, true);
        Fingers.pinch(view, circle, true, true);
        assertEquals(5, circle.m_sliceList.getDivisor());
        assertEquals("0/5", fraction(0));
        // For the circle both axes change the same divisor, so a vertical pinchTo works as well.
        Fingers.pinchTo(view, circle, false, 3);
        assertEquals("0/3", fraction(0));

        Fingers.tap(view, Fingers.square(grid, 1, 1));
        Fingers.pinch(view, grid, true, true);
        Fingers.pinch(view, grid, true, true);
        // Horizontal pinches set the columns and vertical ones the rows: 5 x 4 = 20, then 5 x 3 =
        // 15.
        assertEquals(5, grid.m_squareList.getHorzDiv());
        assertEquals("0/20", fraction(1));
        Fingers.pinch(view, grid, false, false);
        Fingers.pinch(view, grid, false, false);
        assertEquals(3, grid.m_squareList.getVertDiv());
        assertEquals("0/15", fraction(1));
        // The circle keeps its 3 slices while the grid is selected.
        assertEquals(3, circle.m_sliceList.getDivisor());
    }

    private Canvas draw() {
        // The bitmap-backed canvas lets the shadow keep a description of the draw calls; idling
        // the main looper runs anything the draw posted.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLooper.idleMainLooper();
        return canvas;
    }

    @Test
    public void equivalentFractionsDrawTheCheckMarkAndTheUnitFractions() {
        // The first tap selects; slices 1 and 3 then make 2/4. The two drags shade columns 1 and 3
        // of the grid, 4 + 4 = 8 of 16.
        Fingers.tap(view, Fingers.slice(circle, 1));
        Fingers.tap(view, Fingers.slice(circle, 1));
        Fingers.tap(view, Fingers.slice(circle, 3));
        Fingers.tap(view, Fingers.square(grid, 1, 1));
        Fingers.drag(view, Fingers.square(grid, 1, 1), Fingers.square(grid, 1, 4));
        Fingers.drag(view, Fingers.square(grid, 3, 1), Fingers.square(grid, 3, 4));
        assertEquals("2/4", fraction(0));
        assertEquals("8/16", fraction(1));
        Canvas canvas = draw();
        // The two fractions are equivalent, so the check-mark drawable appears in the canvas
        // description.
        assertTrue(checkMarkDrawn(canvas));
        // two columns, each 1/4, on the line and in the grid
        assertEquals("[1/4, 1/4, 1/4, 1/4]", pinkTexts(canvas).toString());

        // 7/16: no longer equivalent, so neither
        Fingers.tap(view, Fingers.square(grid, 3, 4));
        // Clearing (3, 4) leaves 7/16, which is not equivalent to 2/4.
        canvas = draw();
        assertFalse(checkMarkDrawn(canvas));
        assertTrue(pinkTexts(canvas).isEmpty());

        // 8/16 again, but in regions of 3/16 and 5/16: the check mark alone
        Fingers.tap(view, Fingers.square(grid, 2, 4));
        // Shading (2, 4) joins it to column 1 through (1, 4), a region of 5. Column 3, rows 1 to
        // 3, makes a region of 3. Neither 5/16 nor 3/16 is a unit fraction, so no texts are drawn.
        canvas = draw();
        assertTrue(checkMarkDrawn(canvas));
        assertTrue(pinkTexts(canvas).isEmpty());
    }

    private static boolean checkMarkDrawn(Canvas canvas) {
        // Looks for the drawable's resource name in the text description the canvas shadow builds
        // of its draw calls.
        return shadowOf(canvas).getDescription().contains("drawable/checked");
    }

    private static List<String> pinkTexts(Canvas canvas) {
        List<String> texts = new ArrayList<>();
        ShadowCanvas shadow = shadowOf(canvas);
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = shadow.getDrawnTextEvent(i);
            // Keeps only texts whose paint has exactly this ARGB colour, alpha included, and skips
            // every other text drawn.
            if (text.paint.getColor() == 0xddff1493) texts.add(text.text);
        }
        return texts;
    }
}
