/*
 * Tests the main screen against a connected Robot: settings read from the robot fill DataParam and
 * the three tabs, confirm sends changes and then turns itself off, and back, the device rows and
 * the setup pages behave as the user expects. openMain marks the setup as done before starting
 * MainActivity; the setup test leaves it unmarked and so is sent through LoadingActivity first.
 * Assertions read the next started intent, the latest toast or dialog, and Host.texts of rows.
 */
package com.Bridato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Bridato.ble.BTHandleActivity;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.DataParam;
import com.Bridato.view.FloorShapeActivity;
import com.Bridato.view.LoadingActivity;
import com.Bridato.view.MainActivity;
import com.Bridato.view.ShapeActivity;
import com.Bridato.view.Size4cteActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import robot.Robot;

/**
 * The robot's settings, the main screen and its tabs, and the setup.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Robot mRobot;

    @Before
    public void setUp() throws Exception {
        mRobot = Host.connectedRobot();
    }

    private MainActivity openMain() {
        // Without this flag the setup test shows MainActivity opening LoadingActivity instead.
        DataParam.getInstance().setLoadFinished(true);
        return Host.start(MainActivity.class, null);
    }

    private void selectTab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navi)).setSelectedItemId(item);
        Host.idle();
    }

    private String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_layout_title)).getText().toString();
    }

    private String poolRow(MainActivity main, int position) {
        ListView rows = main.findViewById(R.id.pool_param_list);
        // getView with no view to reuse builds the row afresh, so this ListView needs no layout
        // pass.
        return Host.texts(rows.getAdapter().getView(position, null, rows));
    }

    private Class<?> started(Activity activity) throws ClassNotFoundException {
        // Consumes the queued intent, so each call sees the next screen that was started.
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRobotsSettingsFillDataParamAndTheTabsAndLeaveNothingToSend() {
        mRobot.kept.setPoolShape(0);
        mRobot.kept.setPoolLength(8.5);
        mRobot.kept.setPoolWidth(4);
        mRobot.kept.setFloorShape(1);
        mRobot.kept.setCleanMode(2);
        // Set before opening so confirm starts enabled, and the test can see the read turn it off.
        DataParam.getInstance().setDataChanged(true);
        MainActivity main = openMain();
        Button confirm = main.findViewById(R.id.id_bt_confirm);
        assertTrue(confirm.isEnabled());

        // Reads the values set on mRobot.kept above; nothing was sent first, so they can only come
        // from the robot.
        ControllerModel.getInstance().getDataFromDevice();
        Host.idle();

        assertEquals(2, DataParam.getInstance().getCleanMode());
        // A read from the robot leaves nothing to send: confirm shows the finished label and is
        // disabled.
        assertEquals(Host.text(R.string.button_confirm_content_finished), confirm.getText().toString());
        assertFalse(confirm.isEnabled());
        selectTab(main, R.id.clean_param);
        RecyclerView modes = main.findViewById(R.id.recy_view_clean_model);
        assertTrue(Host.row(modes, 2).isSelected());
        selectTab(main, R.id.pool_param);
        // Shape 0 shows as Rectangle and floor shape 1 as Beach, and the size row joins length and
        // width with one decimal each, 8.5 and 4 giving (8.5-4.0).
        assertEquals("Shape | Rectangle", poolRow(main, 0));
        assertEquals("Size | (8.5-4.0)", poolRow(main, 1));
        assertEquals("Floor | Beach", poolRow(main, 2));
    }

    @Test
    public void theTitleFollowsTheTabAndConfirmSendsEveryChangeToTheRobot() {
        MainActivity main = openMain();
        Button confirm = main.findViewById(R.id.id_bt_confirm);
        assertEquals("Pool", title(main));
        assertFalse(confirm.isEnabled());
        selectTab(main, R.id.device_setting);
        assertEquals("Device", title(main));
        selectTab(main, R.id.clean_param);
        assertEquals("Clean", title(main));

        // Tapping clean mode 1 marks the data changed, which enables confirm and gives it the send
        // label.
        Host.tapRow(main.findViewById(R.id.recy_view_clean_model), 1);
        assertEquals(Host.text(R.string.button_confirm_content), confirm.getText().toString());
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The idle lets the send finish before the robot's stored mode and the alert are checked.
        Host.idle();

        assertEquals(1, mRobot.kept.getCleanMode());
        assertEquals(Host.text(R.string.content_of_alert_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(Host.text(R.string.button_confirm_content_finished), confirm.getText().toString());
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void backTwiceDisconnectsAndExits() {
        MainActivity main = openMain();
        // The first back only warns with a toast; the screen stays open.
        main.onBackPressed();
        assertEquals(Host.text(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The disconnect is posted, so the connection state is read only after the looper has run.
        Host.idle();
        assertTrue(main.isFinishing());
        assertEquals(ControllerModel.ConnectionState.CONNECTION_STATE_DISCONNECTED, ControllerModel.getInstance().connectionState);
    }

    @Test
    public void thePoolRowsOpenTheirScreensWhileConnected() throws Exception {
        MainActivity main = openMain();
        ListView rows = main.findViewById(R.id.pool_param_list);
        Class<?>[] screens = {ShapeActivity.class, Size4cteActivity.class, FloorShapeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // performItemClick takes a view, position and id; the listener only needs the
            // position, so no row view is passed.
            rows.performItemClick(null, i, i);
            assertEquals(screens[i], started(main));
        }
    }

    @Test
    public void theAboutRowListsTheConnectedDeviceAndBackReturns() throws Exception {
        MainActivity main = openMain();
        selectTab(main, R.id.device_setting);
        ListView rows = main.findViewById(R.id.device_list);
        rows.performItemClick(null, 0, 0);
        Intent about = shadowOf(main).getNextStartedActivity();
        // The about row opens BTHandleActivity with navi_back_key set to about.
        assertEquals("about", about.getStringExtra("navi_back_key"));

        BTHandleActivity screen = Host.start(BTHandleActivity.class, about);
        RecyclerView devices = screen.findViewById(R.id.recy_available_devices);
        assertEquals(1, devices.getAdapter().getItemCount());
        // The one listed device is the robot connectedRobot created, named Pool Robot, marked as
        // connected.
        assertEquals("Pool Robot | " + Host.text(R.string.device_has_connected), Host.texts(Host.row(devices, 0)));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAboutScreenWithNothingConnectedSaysSo() {
        // The robot drops the link itself; the idle lets the app learn of it before the about
        // screen opens.
        mRobot.dropConnection();
        Host.idle();
        Intent about = new Intent(RuntimeEnvironment.getApplication(), BTHandleActivity.class).putExtra("navi_back_key", "about");
        Host.start(BTHandleActivity.class, about);
        // With nothing connected the about screen shows a toast rather than a list.
        assertEquals(Host.text(R.string.has_not_available_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theResetRowAsksThenResetsTheRobotsData() {
        mRobot.kept.setPoolShape(3);
        MainActivity main = openMain();
        selectTab(main, R.id.device_setting);
        ((ListView) main.findViewById(R.id.device_list)).performItemClick(null, 1, 1);

        // Device row 1 first asks with a dialog; the robot's data is reset only after the positive
        // button.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Host.text(R.string.clear_data_content_alert), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The robot's pool shape goes from 3 to -1, the value that stands for unset elsewhere in
        // these tests.
        assertEquals(-1, mRobot.kept.getPoolShape());
    }

    @Test
    public void setupPagesStoreTheShapeAndPathAndFinishOpensTheMainScreen() throws Exception {
        // Started without openMain, so the setup is not done and MainActivity starts
        // LoadingActivity.
        MainActivity first = Host.start(MainActivity.class, null);
        LoadingActivity setup = (LoadingActivity) Host.next(first);
        // Lays the whole window out so the pager and list rows exist for tapRow and the step dots.
        Host.layOut(setup.getWindow().getDecorView());
        TextView title = setup.findViewById(R.id.load_set_title);
        ViewPager pages = setup.findViewById(R.id.load_set_viewpage);
        ViewGroup dots = setup.findViewById(R.id.load_set_setp_circle);
        assertEquals(Host.text(R.string.activity_shape_title), title.getText().toString());
        // One dot per page; only the current page's dot is selected.
        assertTrue(dots.getChildAt(0).isSelected());

        Host.tapRow(setup.findViewById(R.id.shap_set_recy_view), 1);
        // Moving to page 1 switches the title to the clean path and moves the selected dot along.
        pages.setCurrentItem(1);
        Host.idle();
        assertEquals(Host.text(R.string.activity_clean_path_title), title.getText().toString());
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        Host.tapRow(setup.findViewById(R.id.clean_path_set_recy_view), 2);
        // Finish stores the choices, marks the setup done and starts MainActivity.
        setup.findViewById(R.id.id_bt_finished_load).performClick();

        MainActivity main = (MainActivity) Host.next(setup);
        assertTrue(DataParam.getInstance().isLoadFinished());
        assertEquals(1, DataParam.getInstance().getPoolShape());
        assertEquals(2, DataParam.getInstance().getCleanPath());
        // Shape row 1 of the setup list is Round, and the main screen shows it in the first pool
        // row.
        assertEquals("Shape | Round", poolRow(main, 0));
    }
}
