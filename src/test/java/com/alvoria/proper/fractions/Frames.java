package com.alvoria.proper.fractions;

import android.graphics.PointF;

/** Finds the two frames on the view on screen, where TwoFrames lays them out. */
final class Frames {

    static FrameType circle(ProperFractionsView view) {
        return at(view, 0);
    }

    static FrameType squares(ProperFractionsView view) {
        return at(view, 1);
    }

    private static FrameType at(ProperFractionsView view, int position) {
        float top = view.getHeight() / 4f, bottom = 0.88f * view.getHeight(), side = bottom - top;
        float margin = (view.getWidth() - 2 * side) / 3;
        return view.m_twoFrames.get(new PointF(margin + side / 2 + position * (side + margin), (top + bottom) / 2));
    }
}
