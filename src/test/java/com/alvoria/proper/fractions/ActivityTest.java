package com.alvoria.proper.fractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void startsFullScreenInFreeModeWithBothFrames() {
        ProperFractionsActivity activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        ProperFractionsView view = (ProperFractionsView) activity.findViewById(R.id.proper_fractions_view);

        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(true, view.m_editable);
        assertEquals("0/4", view.m_frLn.getRN(0).toString());
        assertEquals("0/16", view.m_frLn.getRN(1).toString());
        assertEquals(4, Frames.circle(view).m_sliceList.getDivisor());
        assertEquals(new android.graphics.Point(4, 4), view.m_twoFrames.getSquareDivisions(1));
    }
}
