package com.Bridato.ble;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Bridato.model.DataParam;
import com.Bridato.view.MainActivity;

import java.nio.ByteBuffer;

/**
 * The app's one link to the robot: it scans, connects, follows the connection state, and speaks
 * the robot's frames on its characteristic. Its listeners are called on the main thread.
 *
 * Every frame starts with FRAME_HEAD and a command byte:
 * - CMD_REQUEST_SETTINGS, nothing more: the app asks for the robot's settings;
 * - CMD_SETTINGS, then pool shape, floor shape (1 byte each), length, width, radius, depth
 *   (2 bytes each, big-endian centimetres), clean mode, clean path (1 byte each): the app sends
 *   its settings, the robot answers a request with its own; 0xFF, or 0xFFFF for a size, is unset;
 * - CMD_DEPTH, then the depth as in CMD_SETTINGS: the app sends the depth alone;
 * - CMD_RESET, nothing more: the robot forgets all its settings.
 */
public class ControllerModel implements BLEManagerDelegate {
    private static final String TAG = "ControllerModel";

    public static final String SERVICE_UUID = "0000FFE0-0000-1000-8000-00805F9B34FB";
    public static final String CHARACTERISTIC_UUID = "0000FFE1-0000-1000-8000-00805F9B34FB";
    /**
     * Milliseconds passed to searchDevice as the scan length. The device screen tests wait this
     * long and then find no scan running.
     */
    private static final long SCAN_PERIOD = 10000;

    public static final byte FRAME_HEAD = (byte) 0xAA;
    public static final byte CMD_REQUEST_SETTINGS = 0x01;
    public static final byte CMD_SETTINGS = 0x02;
    public static final byte CMD_DEPTH = 0x03;
    public static final byte CMD_RESET = 0x04;
    /**
     * Head, command, two shape bytes, four 2-byte sizes and two clean bytes: 2 + 2 + 8 + 2 = 14.
     */
    private static final int SETTINGS_FRAME_LENGTH = 14;
    /**
     * On the wire these stand for DataParam's -1. An index of -1 cast to a byte is 0xFF.
     */
    private static final int UNSET_BYTE = 0xFF;
    private static final int UNSET_SIZE = 0xFFFF;

    public enum ConnectionState {
        CONNECTION_STATE_DISCONNECTED,
        CONNECTION_STATE_CONNECTING,
        CONNECTION_STATE_CONNECTED
    }

    public interface UpdateDevicesListListener {
        void updateDevicesList();
    }

    public interface UpdateConnectionStateListener {
        void updateConnectionState();
    }

    private static ControllerModel sControllerModel;

    public ConnectionState connectionState = ConnectionState.CONNECTION_STATE_DISCONNECTED;
    public BLEManager bleManager;
    public UpdateDevicesListListener updateDevicesListListener;
    public UpdateConnectionStateListener updateConnectionStateListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ControllerModel getInstance() {
        if (sControllerModel == null) {
            // BLEManager takes this instance as its delegate, so it must exist first.
            sControllerModel = new ControllerModel();
            sControllerModel.bleManager = new BLEManager();
        }
        return sControllerModel;
    }

    public void scanDevices() {
        bleManager.searchDevice(null, SCAN_PERIOD);
    }

    public void stopScanning() {
        bleManager.stopScanning();
    }

    /**
     * Connects the device listed at position.
     */
    public void connectDevice(Context context, int position) {
        // position must index bleManager.mDevices; any other index throws.
        bleManager.connectDevice(context, bleManager.mDevices.get(position));
    }

    /**
     * Tells whether Bluetooth is on.
     */
    public boolean bluetoothEnable(Activity activity) {
        return bleManager.mBluetoothAdapter.isEnabled();
    }

    public void getDataFromDevice() {
        write(new byte[]{FRAME_HEAD, CMD_REQUEST_SETTINGS});
    }

    /**
     * Sends every setting; they are then no longer changes to send.
     */
    public void syncDataToDevice() {
        write(settingsFrame(DataParam.getInstance()));
        // Cleared once the frame is handed to writeValue. A later edit sets it again.
        DataParam.getInstance().setDataChanged(false);
    }

    public void syncDepthToDevice(double depth) {
        // Four bytes: head, command and the depth in centimetres. For example, 1.5 m goes out as
        // AA 03 00 96.
        write(ByteBuffer.allocate(4).put(FRAME_HEAD).put(CMD_DEPTH).putShort(size(depth)).array());
    }

    public void resetAllDataOfDevice() {
        write(new byte[]{FRAME_HEAD, CMD_RESET});
    }

    private void write(byte[] frame) {
        bleManager.writeValue(frame, SERVICE_UUID, CHARACTERISTIC_UUID);
    }

    public static byte[] settingsFrame(DataParam data) {
        // ByteBuffer writes shorts big-endian, as the frame wants. An unset index of -1 becomes
        // 0xFF and an unset size becomes 0xFFFF.
        return ByteBuffer.allocate(SETTINGS_FRAME_LENGTH).put(FRAME_HEAD).put(CMD_SETTINGS)
                .put((byte) data.getPoolShape()).put((byte) data.getFloorShape())
                .putShort(size(data.getPoolLength())).putShort(size(data.getPoolWidth()))
                .putShort(size(data.getPoolRadius())).putShort(size(data.getPoolDepth()))
                .put((byte) data.getCleanMode()).put((byte) data.getCleanPath()).array();
    }

    /**
     * Reads a settings or a depth frame into data; tells whether the frame was one.
     */
    public static boolean readFrame(byte[] frame, DataParam data) {
        // Four bytes is the depth frame, the shortest frame read. Anything shorter, or without
        // FRAME_HEAD, is not a frame.
        if (frame == null || frame.length < 4 || frame[0] != FRAME_HEAD) {
            return false;
        }
        // The view starts after head and command, so reads begin at the first value.
        ByteBuffer buffer = ByteBuffer.wrap(frame, 2, frame.length - 2);
        if (frame[1] == CMD_DEPTH) {
            // A depth frame longer than four bytes is still read; only its first value counts.
            data.setPoolDepth(size(buffer.getShort()));
            return true;
        }
        // A settings frame needs all 14 bytes, and bytes past them are ignored. A request or reset
        // frame ends here and is refused.
        if (frame[1] != CMD_SETTINGS || frame.length < SETTINGS_FRAME_LENGTH) {
            return false;
        }
        data.setPoolShape(index(buffer.get()));
        data.setFloorShape(index(buffer.get()));
        data.setPoolLength(size(buffer.getShort()));
        data.setPoolWidth(size(buffer.getShort()));
        data.setPoolRadius(size(buffer.getShort()));
        data.setPoolDepth(size(buffer.getShort()));
        data.setCleanMode(index(buffer.get()));
        data.setCleanPath(index(buffer.get()));
        return true;
    }

    private static int index(byte value) {
        // Java bytes are signed, so the mask first gives 0 to 255. 0xFF reads as -1 and 0x02 reads
        // as 2.
        return (value & 0xFF) == UNSET_BYTE ? -1 : value & 0xFF;
    }

    private static short size(double metres) {
        // Converts metres to rounded centimetres, so 12.5 m gives 1250 (0x04E2). Any negative size
        // goes out as 0xFFFF. 655.35 m also gives 0xFFFF and reads back as unset, and larger sizes
        // wrap.
        return (short) (metres < 0 ? UNSET_SIZE : Math.round(metres * 100));
    }

    private static double size(short centimetres) {
        // The mask reads the short as 0 to 65535. 0x04E2 gives 12.5 m and 0xFFFF gives -1.
        return (centimetres & 0xFFFF) == UNSET_SIZE ? -1 : (centimetres & 0xFFFF) / 100.0;
    }

    /**
     * Lets the main screen's confirm button follow the changed flag.
     */
    private void updateButtonState() {
        MainActivity.UpdateButtonStateHandler handler = MainActivity.getButtonStateHandler();
        // With no handler the update is dropped, not queued.
        if (handler != null) {
            handler.sendEmptyMessage(MainActivity.MSG_UPDATE_BUTTON_STATE);
        }
    }

    private void setConnectionState(ConnectionState state) {
        // Set before the post, so the listener reads the new state on the main thread.
        connectionState = state;
        mMainHandler.post(() -> {
            if (updateConnectionStateListener != null) {
                updateConnectionStateListener.updateConnectionState();
            }
        });
    }

    @Override
    public void onSendData() {
        updateButtonState();
    }

    /**
     * The robot's settings replace the app's, which then hold nothing left to send.
     */
    @Override
    public void onReceiveData(byte[] data) {
        // A valid frame replaces the app's values and any unsent edits are lost, so the changed
        // flag is cleared to match.
        if (readFrame(data, DataParam.getInstance())) {
            DataParam.getInstance().setDataChanged(false);
            updateButtonState();
        } else {
            Log.w(TAG, "onReceiveData: not a frame of the robot");
        }
    }

    @Override
    public void onDiscoverService() {
        // The robot's frames arrive as notifications on the characteristic, which are switched on
        // once its service is found.
        bleManager.setNotification(true, SERVICE_UUID, CHARACTERISTIC_UUID);
    }

    @Override
    public void onDiscoverDevice() {
        // Posted so the listener runs on the main thread, whatever thread the scan result arrives
        // on.
        mMainHandler.post(() -> {
            if (updateDevicesListListener != null) {
                updateDevicesListListener.updateDevicesList();
            }
        });
    }

    @Override
    public void onConnectDevice() {
        setConnectionState(ConnectionState.CONNECTION_STATE_CONNECTED);
    }

    @Override
    public void onConnectingDevice() {
        setConnectionState(ConnectionState.CONNECTION_STATE_CONNECTING);
    }

    @Override
    public void onDisconnectDevice() {
        setConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED);
    }

    @Override
    public void onFailToConnectDevice() {
        // A failed attempt leaves the same state as a dropped link.
        setConnectionState(ConnectionState.CONNECTION_STATE_DISCONNECTED);
    }
}
