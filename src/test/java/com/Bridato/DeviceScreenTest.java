/*
 * Robolectric tests that drive the device screen from the start of the app: each starts
 * MainActivity through Host, follows it to the BTHandleActivity it opens, answers the permission
 * request and then has a Robot advertise, connect or drop. Scanning is judged by whether the
 * shadow Bluetooth adapter holds any LE scan callback, and Host.wait moves time on so timed steps
 * such as the scan end, the connection check and retries run. ControllerModel and DataParam are
 * process-wide singletons, so each test begins with Host.reset and a fresh Robot.
 */
package com.Bridato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.ble.BLEManager;
import com.Bridato.ble.BTHandleActivity;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.DataParam;
import com.Bridato.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import robot.Robot;

/**
 * The start, finding and connecting the robot, and the robot going away.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {
    private Robot mRobot;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // The row text asserts below compare against this name.
        mRobot = new Robot("Pool Robot", "00:11:22:33:44:55");
    }

    /**
     * The launcher opens the device screen, which asks for the permissions and scans.
     */
    private BTHandleActivity openDeviceScreen() throws Exception {
        MainActivity main = Host.start(MainActivity.class, null);
        BTHandleActivity screen = (BTHandleActivity) Host.next(main);
        Host.answerPermissions(screen, true);
        return screen;
    }

    private RecyclerView devices(BTHandleActivity screen) {
        return screen.findViewById(R.id.recy_available_devices);
    }

    private boolean scanning() {
        // An active scan is seen as at least one registered LE scan callback.
        return !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty();
    }

    @Test
    public void theStartOpensTheDeviceScreenWhichListsEachFoundDeviceOnce() throws Exception {
        BTHandleActivity screen = openDeviceScreen();
        assertTrue(scanning());

        // Advertising twice still yields one row, so a device already listed is not added again.
        mRobot.advertise();
        mRobot.advertise();
        Host.idle();

        assertEquals(1, devices(screen).getAdapter().getItemCount());
        // Host.texts joins a row's texts with " | "; the state text of an unconnected row is empty
        // and does not appear.
        assertEquals("Pool Robot", Host.texts(Host.row(devices(screen), 0)));
    }

    @Test
    public void theSearchButtonScansAgainOnceTheScanHasEnded() throws Exception {
        BTHandleActivity screen = openDeviceScreen();
        // 10000 ms matches ControllerModel's scan period, after which no scan is running.
        Host.wait(10000);
        assertFalse(scanning());

        screen.findViewById(R.id.bt_search_device).performClick();

        assertTrue(scanning());
    }

    @Test
    public void refusedPermissionsShowAToastAndNoScan() throws Exception {
        MainActivity main = Host.start(MainActivity.class, null);
        BTHandleActivity screen = (BTHandleActivity) Host.next(main);
        Host.answerPermissions(screen, false);

        assertEquals(Host.text(R.string.permission_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(scanning());
    }

    @Test
    public void bluetoothOffIsAskedToBeSwitchedOn() throws Exception {
        // The adapter is switched off before the screen opens, so the screen asks for
        // ACTION_REQUEST_ENABLE instead of scanning.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BTHandleActivity screen = openDeviceScreen();

        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
        assertFalse(scanning());
    }

    @Test
    public void aTapConnectsMarksTheRowReadsTheRobotAndWelcomes() throws Exception {
        // The robot holds pool shape 2, which must reach DataParam once the connection has been
        // checked.
        mRobot.kept.setPoolShape(2);
        BTHandleActivity screen = openDeviceScreen();
        mRobot.advertise();
        Host.idle();

        // The first tap connects; the second tap on the connected row shows the connected toast
        // rather than connecting again.
        Host.tapRow(devices(screen), 0);
        assertEquals(ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED, ControllerModel.getInstance().connectionState);
        Host.tapRow(devices(screen), 0);
        assertEquals(Host.text(R.string.device_has_connected), ShadowToast.getTextOfLatestToast());

        // Two seconds let the connection check run, after which the row is labelled, the settings
        // are read and the welcome dialog shows.
        Host.wait(2000);
        assertEquals("Pool Robot | " + Host.text(R.string.device_has_connected), Host.texts(Host.row(devices(screen), 0)));
        assertEquals(2, DataParam.getInstance().getPoolShape());

        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Host.text(R.string.dialog_message), shadowOf(welcome).getMessage());
        // Confirming the welcome dialog opens MainActivity.
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceBeforeTheConnectionCheckLeavesWithoutAWelcome() throws Exception {
        BTHandleActivity screen = openDeviceScreen();
        mRobot.advertise();
        Host.idle();
        Host.tapRow(devices(screen), 0);

        // Two back presses leave the screen before the two-second check, so no welcome dialog may
        // appear.
        screen.onBackPressed();
        screen.onBackPressed();
        Host.wait(2000);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anotherRobotClosesTheFirstConnectionWhoseLateDisconnectLeavesTheNewOneOpen() throws Exception {
        Robot other = new Robot("Pool Robot 2", "00:11:22:33:44:66");
        Host.connect(mRobot);
        BLEManager manager = ControllerModel.getInstance().bleManager;
        BluetoothGatt first = manager.mBluetoothGatt;

        // Connecting a second robot must close the first robot's GATT.
        manager.connectDevice(RuntimeEnvironment.getApplication(), other.device);
        Host.idle();
        assertTrue(shadowOf(first).isClosed());

        // A disconnect arriving late on the old GATT must not close the GATT of the newer
        // connection.
        shadowOf(first).getGattCallback().onConnectionStateChange(first, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(shadowOf(manager.mBluetoothGatt).isClosed());
    }

    @Test
    public void noConnectionAfterTheRetriesDisconnectsScansAgainAndSaysTryAgain() throws Exception {
        // The interceptor does nothing, so the connection never completes and the state stays
        // connecting.
        shadowOf(mRobot.device).setGattConnectionInterceptor(gatt -> { });
        BTHandleActivity screen = openDeviceScreen();
        mRobot.advertise();
        Host.idle();

        Host.tapRow(devices(screen), 0);
        Host.tapRow(devices(screen), 0);
        assertEquals(Host.text(R.string.device_connecting), ShadowToast.getTextOfLatestToast());
        assertEquals("Pool Robot | " + Host.text(R.string.device_connecting), Host.texts(Host.row(devices(screen), 0)));

        // At five seconds of trying no scan runs; by six seconds the attempts have ended, the
        // try_again toast shows and scanning has restarted.
        Host.wait(5000);
        assertFalse(scanning());
        Host.wait(1000);

        assertEquals(Host.text(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(scanning());
    }

    @Test
    public void whenTheRobotGoesAwayTheStateIsDisconnectedAndEditsAreRefused() throws Exception {
        BTHandleActivity screen = openDeviceScreen();
        mRobot.advertise();
        Host.idle();
        Host.tapRow(devices(screen), 0);
        Host.wait(2000);
        // MainActivity is started with setup marked finished.
        DataParam.getInstance().setLoadFinished(true);
        MainActivity main = Host.start(MainActivity.class, null);

        // Losing the link must set the state to disconnected and clear the row's state label.
        mRobot.dropConnection();
        Host.idle();
        assertEquals(ControllerModel.ConnectionState.CONNECTION_STATE_DISCONNECTED, ControllerModel.getInstance().connectionState);
        assertEquals("Pool Robot", Host.texts(Host.row(devices(screen), 0)));

        // Earlier started activities are cleared so the null check below sees only what the tap
        // starts.
        shadowOf(main).clearNextStartedActivities();
        ListView rows = main.findViewById(R.id.pool_param_list);
        // Tapping the first pool row while disconnected shows the not-connected alert and opens no
        // screen.
        rows.performItemClick(null, 0, 0);
        assertEquals(Host.text(R.string.content_of_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
