/*
 * Launches the app under Robolectric from a plain main method and prints what the running view
 * shows. JUnitCore runs the one test in this class. That test builds and sets up the activity,
 * then finds its fractions view. It prints the mode, the two fractions on the line, and how many
 * circle slices and grid squares are shaded. The process exits with 0 only if that run succeeds.
 */
package com.alvoria.proper.fractions;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host, Robolectric, does (landscape screen, robolectric.properties) and
 * prints what the running view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // runClasses goes through the RunWith runner, so Robolectric still supplies the Android
        // environment here; any failure or error in the test makes the exit code 1.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        ProperFractionsActivity activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        ProperFractionsView view = (ProperFractionsView) activity.findViewById(R.id.proper_fractions_view);
        TwoFrames frames = view.m_twoFrames;
        // Frame 1 is the squares frame, as the printed labels show; the Point holds columns in x
        // and rows in y.
        Point squares = frames.getSquareDivisions(1);
        System.out.println("Proper Fractions started");
        System.out.println("mode:    " + (view.m_editable ? "free" : "guided, option " + view.m_quizOption));
        System.out.println("line:    " + view.m_frLn.getRN(0) + " (circle) and " + view.m_frLn.getRN(1) + " (squares)");
        System.out.println("circle:  " + frames.getArrayListFullSlices(0).size() + " of "
                + view.m_frLn.getRN(0).m_den + " slices shaded");
        System.out.println("squares: " + squares.x + " columns x " + squares.y + " rows, "
                + frames.getArrayListFullSquares(1).size() + " shaded");
    }
}
