/*
 * Checks the activity end to end under Robolectric. It covers a full-screen start in free mode,
 * guided mode restored from the saved option across a pause and resume, the floating button
 * toggling the toolbar, the settings dialog saving an option and switching mode, the about item's
 * view intent, configuration changes handled in place, and the solved dialog closing. The helpers
 * at the top find the view, write the option straight into preferences, test the full-screen
 * window flag and fire toolbar menu items. Tests that save an option must do so before building
 * the activity, because setup already starts in the saved mode.
 */
package com.alvoria.proper.fractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    private static ProperFractionsView viewOnScreen(ProperFractionsActivity activity) {
        return (ProperFractionsView) activity.findViewById(R.id.proper_fractions_view);
    }

    private static void saveOption(int option) {
        // The file name matches the one Activity.getPreferences uses for this activity, so the
        // settings test can read the value back that way. commit writes it before the next
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("ProperFractionsActivity", Context.MODE_PRIVATE)
                .edit().putInt(Base.PREFERENCES, option).commit();
    }

    private static boolean fullScreen(ProperFractionsActivity activity) {
        // Tests a single bit of the window flags, so any other flags that are set make no
        // difference.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static void selectMenuItem(ProperFractionsActivity activity, int id) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when an item with that id was performed, so a
        // missing menu item fails the test here.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void startsFullScreenInFreeModeWithBothFrames() {
        ProperFractionsActivity activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        ProperFractionsView view = viewOnScreen(activity);

        assertTrue(fullScreen(activity));
        // The window is full screen and the toolbar starts hidden; the floating button is what
        // shows it.
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(view.m_editable);
        // Free mode starts empty on both frames: 0/4 for a circle of 4 slices and 0/16 for the 4 x
        // 4 grid, 4 x 4 = 16.
        assertEquals("0/4", view.m_frLn.getRN(0).toString());
        assertEquals("0/16", view.m_frLn.getRN(1).toString());
        assertEquals(4, Frames.circle(view).m_sliceList.getDivisor());
        assertEquals(new Point(4, 4), view.m_twoFrames.getSquareDivisions(1));
    }

    @Test
    public void startsAndResumesInTheSavedGuidedMode() {
        // Saved before the activity is built, so setup itself starts in guided option 1.
        saveOption(1);
        ActivityController<ProperFractionsActivity> controller =
                Robolectric.buildActivity(ProperFractionsActivity.class).setup();
        ProperFractionsView view = viewOnScreen(controller.get());
        assertFalse(view.m_editable);
        assertEquals(1, view.m_quizOption);
        // In guided mode the grid holds the app's problem: a positive numerator, with exactly that
        // many squares shaded.
        assertTrue(view.m_frLn.getRN(1).m_num > 0);
        assertEquals(view.m_frLn.getRN(1).m_num, view.m_twoFrames.getArrayListFullSquares(1).size());
        String problem = view.m_frLn.getRN(1).toString();
        // The first tap only selects the circle and the second shades it; 1/1 shows the guided
        // circle starts with a single slice.
        Fingers.tap(view, Fingers.slice(Frames.circle(view), 1));
        Fingers.tap(view, Fingers.slice(Frames.circle(view), 1));
        assertEquals("1/1", view.m_frLn.getRN(0).toString());

        // the problem in progress, and the child's circle, come back on the view inflated again
        controller.pause().resume();
        // assertNotEquals proves a new view was put on screen, so the checks below do not just
        // read the old object.
        ProperFractionsView resumed = viewOnScreen(controller.get());
        assertNotEquals(view, resumed);
        assertFalse(resumed.m_editable);
        assertEquals(problem, resumed.m_frLn.getRN(1).toString());
        assertEquals("1/1", resumed.m_frLn.getRN(0).toString());
        // The grid's shading on the new view matches the restored numerator again.
        assertEquals(resumed.m_frLn.getRN(1).m_num, resumed.m_twoFrames.getArrayListFullSquares(1).size());
    }

    @Test
    public void floatingButtonShowsAndHidesTheToolbar() {
        ProperFractionsActivity activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        // Each click toggles the toolbar, and the window stays full screen either way.
        activity.findViewById(R.id.fab).performClick();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(fullScreen(activity));
        activity.findViewById(R.id.fab).performClick();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(fullScreen(activity));
    }

    @Test
    public void settingsDialogSavesTheOptionAndSwitchesTheMode() {
        saveOption(1);
        ProperFractionsActivity activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        selectMenuItem(activity, R.id.action_settings);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog holds three options, indexed 0 to 2, and checks the one saved, here 1.
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_group);
        assertEquals(3, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());

        ((RadioButton) group.getChildAt(2)).performClick();
        // A click on a radio button applies the choice with no confirm step: the option is saved,
        // the mode switches, the dialog closes and the toolbar hides.
        assertEquals(2, activity.getPreferences(Context.MODE_PRIVATE).getInt(Base.PREFERENCES, -1));
        assertFalse(viewOnScreen(activity).m_editable);
        assertEquals(2, viewOnScreen(activity).m_quizOption);
        assertFalse(dialog.isShowing());
        assertFalse(activity.getSupportActionBar().isShowing());

        // the bar hidden by the dialog comes back with the next tap on the floating button
        activity.findViewById(R.id.fab).performClick();
        assertTrue(activity.getSupportActionBar().isShowing());
        selectMenuItem(activity, R.id.action_settings);
        ((RadioButton) group.getChildAt(0)).performClick();
        // Option 0 is free mode, so the view becomes editable again and 0 is what gets saved.
        assertTrue(viewOnScreen(activity).m_editable);
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt(Base.PREFERENCES, -1));
    }

    @Test
    public void aboutOpensTheStorePage() {
        ProperFractionsActivity activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        selectMenuItem(activity, R.id.action_about);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The about item starts an outside view intent to a developer page rather than a screen of
        // this app.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"), intent.getData());
    }

    @Test
    public void handlesOrientationAndScreenSizeWithoutBeingRecreated() {
        ActivityController<ProperFractionsActivity> controller =
                Robolectric.buildActivity(ProperFractionsActivity.class).setup();
        ProperFractionsActivity activity = controller.get();
        ProperFractionsView view = viewOnScreen(activity);
        // The copy keeps the current configuration and only changes orientation and screen size.
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        portrait.screenWidthDp = 1080;
        portrait.screenHeightDp = 1920;

        controller.configurationChange(portrait);
        // The same activity and view after the change means the activity took the orientation and
        // screen-size change itself instead of being recreated.
        assertSame(activity, controller.get());
        assertSame(view, viewOnScreen(activity));
        assertEquals(Configuration.ORIENTATION_PORTRAIT, activity.getResources().getConfiguration().orientation);
    }

    @Test
    public void solvedDialogClosesWithEitherButton() {
        ProperFractionsActivity activity = Robolectric.buildActivity(ProperFractionsActivity.class).setup().get();
        // The same check runs for the positive and the negative button, with a fresh dialog each
        // pass.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            activity.dialogSol();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The expected message keeps its trailing space; the title is read from the support
            // alert layout's own title view.
            assertEquals("Next Fraction. ", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals("Solved", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            dialog.getButton(button).performClick();
            // Idling the main looper lets the dismissal that the button click posts run before
            // isShowing is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }
}
