/*
 * Tests the screens that edit the pool and the cleaning, each started on its own against a
 * connected Robot. The choose helper covers the list screens: the stored choice is marked, a tap
 * moves the mark, stores the new value and sets the data-changed flag. The size screens read comma
 * or point decimals by screen, hide fields by pool shape, reject empty or zero values with a
 * toast, and store nothing while disconnected. Depth is also sent to the robot on save, and the
 * depth screen hides the keyboard on a touch outside its field.
 */
package com.Bridato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.model.DataParam;
import com.Bridato.view.CleanParamFragment;
import com.Bridato.view.CleanPathActivity;
import com.Bridato.view.DepthActivity;
import com.Bridato.view.FloorShapeActivity;
import com.Bridato.view.MainActivity;
import com.Bridato.view.ShapeActivity;
import com.Bridato.view.Size4cteActivity;
import com.Bridato.view.SizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import robot.Robot;

/**
 * The screens that edit the pool and the cleaning, and the rules of the size screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PoolScreensTest {
    /**
     * Connected afresh before each test; disconnect drops the link from the robot's side.
     */
    private Robot mRobot;

    @Before
    public void setUp() throws Exception {
        mRobot = Host.connectedRobot();
    }

    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void disconnect() {
        mRobot.dropConnection();
        // The idle lets the app learn of the lost link before the next step.
        Host.idle();
    }

    private void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private String field(Activity screen, int field) {
        return ((EditText) screen.findViewById(field)).getText().toString();
    }

    private void save(Activity screen) {
        // Every edit screen here saves through the same title bar button.
        screen.findViewById(R.id.title_layout_save).performClick();
    }

    /**
     * A list screen marks the stored choice; a tap stores, marks and flags another.
     */
    private void choose(Class<? extends Activity> type, int list, int stored, int tapped, int count) {
        // Started with no intent, so the screen takes its choice only from DataParam.
        Activity screen = Host.start(type, null);
        RecyclerView rows = screen.findViewById(list);
        assertEquals(count, rows.getAdapter().getItemCount());
        // Rows are laid out by Host.row before selection is read, so only positions that fit on
        // the screen can be checked.
        assertTrue(Host.row(rows, stored).isSelected());

        Host.tapRow(rows, tapped);

        assertTrue(Host.row(rows, tapped).isSelected());
        assertFalse(Host.row(rows, stored).isSelected());
        // Any tap that stores a value also sets the data-changed flag, which later enables confirm
        // on the main screen.
        assertTrue(DataParam.getInstance().isDataChanged());
    }

    @Test
    public void theShapeScreenListsMarksAndStoresTheShape() {
        DataParam.getInstance().setPoolShape(1);
        // Four shapes; 1 is marked at first and a tap on 3 must store 3.
        choose(ShapeActivity.class, R.id.recy_view_shape, 1, 3, 4);
        assertEquals(3, DataParam.getInstance().getPoolShape());
    }

    @Test
    public void theFloorScreenListsMarksAndStoresTheFloorShape() {
        DataParam.getInstance().setFloorShape(0);
        choose(FloorShapeActivity.class, R.id.recy_view_floor_shape, 0, 2, 3);
        assertEquals(2, DataParam.getInstance().getFloorShape());
        // A freshly started floor screen labels row 2 Diamond.
        assertEquals("Diamond", Host.texts(Host.row(
                Host.start(FloorShapeActivity.class, null).findViewById(R.id.recy_view_floor_shape), 2)));
    }

    @Test
    public void theCleanPathScreenStoresThePathAndItsArrowOpensTheCleanTab() {
        DataParam.getInstance().setCleanPath(0);
        choose(CleanPathActivity.class, R.id.recy_view_clean_path, 0, 1, 3);
        assertEquals(1, DataParam.getInstance().getCleanPath());

        Activity screen = Host.start(CleanPathActivity.class, null);
        // The title bar arrow starts MainActivity with an intent that opens the clean tab.
        screen.findViewById(R.id.title_layout_navi).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        // Set so the MainActivity built from that intent stays on the main screen rather than
        // opening the setup.
        DataParam.getInstance().setLoadFinished(true);
        MainActivity main = Host.start(MainActivity.class, back);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof CleanParamFragment);
    }

    @Test
    public void disconnectedTapsShowTheAlertAndStoreNothing() {
        disconnect();
        Class<?>[] screens = {ShapeActivity.class, FloorShapeActivity.class};
        int[] lists = {R.id.recy_view_shape, R.id.recy_view_floor_shape};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Host.start(screens[i].asSubclass(Activity.class), null);
            Host.tapRow(screen.findViewById(lists[i]), 1);
            // A tap on each screen while disconnected shows the not-connected alert.
            assertEquals(Host.text(R.string.content_of_alert), alert());
        }
        assertEquals(-1, DataParam.getInstance().getPoolShape());
        assertEquals(-1, DataParam.getInstance().getFloorShape());
        // The taps stored nothing: both shapes stay -1 and no change is flagged.
        assertFalse(DataParam.getInstance().isDataChanged());
    }

    @Test
    public void theCleanTabTapWhileDisconnectedShowsTheAlert() {
        DataParam.getInstance().setLoadFinished(true);
        // navi_back_key clean opens the clean tab directly; the link is dropped only after the
        // screen is up.
        MainActivity main = Host.start(MainActivity.class, new Intent().putExtra("navi_back_key", "clean"));
        disconnect();
        Host.tapRow(main.findViewById(R.id.recy_view_clean_model), 0);
        assertEquals(Host.text(R.string.content_of_alert), alert());
        // The blocked tap leaves confirm disabled, since nothing changed.
        assertFalse(main.findViewById(R.id.id_bt_confirm).isEnabled());
    }

    @Test
    public void size4cteShowsAndReadsCommaDecimalsAndStoresTheChange() {
        DataParam.getInstance().setPoolShape(0);
        DataParam.getInstance().setPoolLength(2.5);
        Activity screen = Host.start(Size4cteActivity.class, null);
        // This screen shows decimals with a comma, 2.5 as 2,5; the width, never set here, shows as
        // 0.
        assertEquals("2,5", field(screen, R.id.length));
        assertEquals("0", field(screen, R.id.width));
        // Shape 0 asks for length and width, so the radius line is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.size_activity_radius_line).getVisibility());

        // 8,5 is read as 8.5 on save, the same comma form the screen shows.
        type(screen, R.id.length, "8,5");
        type(screen, R.id.width, "4");
        save(screen);

        assertEquals(8.5, DataParam.getInstance().getPoolLength(), 0);
        assertEquals(4.0, DataParam.getInstance().getPoolWidth(), 0);
        assertTrue(DataParam.getInstance().isDataChanged());
        // A good save stores both values, flags the change and closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void size4cteAsksForTheRadiusOfARoundPool() {
        DataParam.getInstance().setPoolShape(1);
        Activity screen = Host.start(Size4cteActivity.class, null);
        // Shape 1 asks only for a radius, so the length line is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.size_activity_length_line).getVisibility());

        type(screen, R.id.radius, "0");
        save(screen);
        // A radius of 0 counts as empty and is refused with a toast.
        assertEquals(Host.text(R.string.radius_is_empty), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.radius, "3,25");
        save(screen);
        assertEquals(3.25, DataParam.getInstance().getPoolRadius(), 0);
    }

    @Test
    public void size4cteReportsTheLastFailingFieldAndSavesNothing() {
        DataParam.getInstance().setPoolShape(0);
        Activity screen = Host.start(Size4cteActivity.class, null);
        type(screen, R.id.length, "");
        type(screen, R.id.width, "");
        save(screen);
        // With both fields empty the width message is shown, the later of the two checks.
        assertEquals(Host.text(R.string.width_is_empty), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.length, "0");
        type(screen, R.id.width, "4");
        save(screen);
        assertEquals(Host.text(R.string.length_is_empty), ShadowToast.getTextOfLatestToast());
        // A failed save stores nothing: the length stays -1 and the screen stays open.
        assertEquals(-1, DataParam.getInstance().getPoolLength(), 0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void sizeSavedWhileDisconnectedShowsTheAlert() {
        DataParam.getInstance().setPoolShape(0);
        Activity screen = Host.start(Size4cteActivity.class, null);
        // Disconnected after the screen opened, so only the save sees the lost link.
        disconnect();
        type(screen, R.id.length, "5");
        type(screen, R.id.width, "3");
        save(screen);
        assertEquals(Host.text(R.string.content_of_alert), alert());
        // The alert replaces the save: the length stays unset.
        assertEquals(-1, DataParam.getInstance().getPoolLength(), 0);
    }

    @Test
    public void sizeShowsWholeNumbersReadsPointDecimalsAndSavesOnLeaving() {
        DataParam.getInstance().setPoolShape(2);
        DataParam.getInstance().setPoolLength(8.7);
        DataParam.getInstance().setPoolWidth(4);
        // SizeActivity, unlike Size4cteActivity, shows point decimals and whole numbers without a
        // decimal, 8.7 and 4.
        ActivityController<SizeActivity> controller = Robolectric.buildActivity(SizeActivity.class).setup();
        assertEquals("8.7", field(controller.get(), R.id.length));
        assertEquals("4", field(controller.get(), R.id.width));
        // Leaving without an edit keeps the stored length at 8.7.
        controller.pause().stop().destroy();
        assertEquals(8.7, DataParam.getInstance().getPoolLength(), 0);

        controller = Robolectric.buildActivity(SizeActivity.class).setup();
        SizeActivity screen = controller.get();
        type(screen, R.id.length, ".");
        save(screen);
        // A lone point is no number and is refused as empty.
        assertEquals(Host.text(R.string.length_is_empty), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.length, "12.5");
        // No save tap: pausing the screen alone stores 12.5 and flags the change.
        controller.pause();

        assertEquals(12.5, DataParam.getInstance().getPoolLength(), 0);
        assertTrue(DataParam.getInstance().isDataChanged());
    }

    @Test
    public void depthIsStoredAndSentToTheRobot() {
        Activity screen = Host.start(DepthActivity.class, null);
        type(screen, R.id.depth, "");
        save(screen);
        assertEquals(Host.text(R.string.depth_is_empty), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.depth, ".");
        save(screen);
        // Both an empty field and a lone point are refused with the same toast.
        assertEquals(Host.text(R.string.depth_is_empty), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.depth, "1.75");
        save(screen);
        // The idle lets the send reach the robot before its stored depth is read.
        Host.idle();

        assertEquals(1.75, DataParam.getInstance().getPoolDepth(), 0);
        assertEquals(1.75, mRobot.kept.getPoolDepth(), 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void depthSavedWhileDisconnectedShowsTheAlert() {
        Activity screen = Host.start(DepthActivity.class, null);
        disconnect();
        type(screen, R.id.depth, "2");
        save(screen);
        assertEquals(Host.text(R.string.content_of_alert), alert());
        // While disconnected the alert is shown and the robot's depth stays -1.
        assertEquals(-1, mRobot.kept.getPoolDepth(), 0);
    }

    @Test
    public void aTouchOutsideTheDepthFieldHidesTheKeyboardAndReddensSave() {
        Activity screen = Host.start(DepthActivity.class, null);
        // Laid out on the 480 by 800 screen so the touch position below lands on known views.
        Host.layOut(screen.getWindow().getDecorView());
        View depth = screen.findViewById(R.id.depth);
        InputMethodManager keyboard = screen.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(depth, 0);
        // The keyboard is shown and the depth field focused, as after the user typed in it.
        shadowOf(screen).setCurrentFocus(depth);

        long now = SystemClock.uptimeMillis();
        // A lift at 240, 700, well below the depth field, counts as a touch outside it.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 240, 700, 0));

        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // The same touch turns the save button's text red.
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.title_layout_save)).getCurrentTextColor());
    }
}
