package com.alvoria.proper.fractions;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Sends the MotionEvents of one or two fingers to a view, in its own coordinates. */
final class Fingers {

    private static long downTime;

    static void send(View view, int action, PointF... fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i].x;
            coords[i].y = fingers[i].y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers.length,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, PointF at) {
        send(view, MotionEvent.ACTION_DOWN, at);
        send(view, MotionEvent.ACTION_UP, at);
    }

    /** One finger pressed at the first point, moved through the others, and lifted at the last. */
    static void drag(View view, PointF... path) {
        send(view, MotionEvent.ACTION_DOWN, path[0]);
        for (int i = 1; i < path.length; i++) send(view, MotionEvent.ACTION_MOVE, path[i]);
        send(view, MotionEvent.ACTION_UP, path[path.length - 1]);
    }

    /**
     * Two fingers on the frame, across its centre, horizontally or vertically, moving together
     * (closer) or apart by a fifth of the frame's size.
     */
    static void pinch(View view, FrameType frame, boolean horizontal, boolean together) {
        RectF r = frame.m_rectf;
        float far = r.width() * 0.45f, near = r.width() * 0.25f;
        float from = together ? far : near, to = together ? near : far;
        PointF centre = new PointF(r.centerX(), r.centerY());
        PointF a0 = apart(centre, horizontal, -from), a1 = apart(centre, horizontal, from);
        PointF b0 = apart(centre, horizontal, -to), b1 = apart(centre, horizontal, to);
        send(view, MotionEvent.ACTION_DOWN, a0);
        send(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a0, a1);
        send(view, MotionEvent.ACTION_MOVE, b0, b1);
        send(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), b0, b1);
        send(view, MotionEvent.ACTION_UP, b0);
    }

    private static PointF apart(PointF centre, boolean horizontal, float offset) {
        return horizontal ? new PointF(centre.x + offset, centre.y) : new PointF(centre.x, centre.y + offset);
    }

    /** Pinches the frame, gesture after gesture, until its divisions on that axis reach the target. */
    static void pinchTo(View view, FrameType frame, boolean horizontal, int target) {
        for (int i = 0; i < 400 && divisions(frame, horizontal) != target; i++) {
            pinch(view, frame, horizontal, divisions(frame, horizontal) < target);
        }
    }

    static int divisions(FrameType frame, boolean horizontal) {
        if (frame.getType() == ProperFractionsView.TYPE_CIRCLE) return frame.m_sliceList.getDivisor();
        return horizontal ? frame.m_squareList.getHorzDiv() : frame.m_squareList.getVertDiv();
    }

    /** A point in slice n (1-based) of the circle, halfway out from the centre. */
    static PointF slice(FrameType circle, int n) {
        double angle = (n - 0.5) * 2 * Math.PI / circle.m_sliceList.getDivisor();
        return onCircle(circle, angle);
    }

    static PointF onCircle(FrameType circle, double angle) {
        RectF r = circle.m_rectf;
        float radius = r.width() / 4;
        return new PointF(r.centerX() + radius * (float) Math.cos(angle), r.centerY() + radius * (float) Math.sin(angle));
    }

    /** The centre of the square in column x and row y (1-based) of the grid. */
    static PointF square(FrameType grid, int x, int y) {
        RectF r = grid.m_rectf;
        SquareList squares = grid.m_squareList;
        return new PointF(r.left + (x - 0.5f) * r.width() / squares.getHorzDiv(),
                r.top + (y - 0.5f) * r.height() / squares.getVertDiv());
    }
}
