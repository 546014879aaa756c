package robot;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.Bridato.ble.BLEManager;
import com.Bridato.ble.ControllerModel;
import com.Bridato.model.DataParam;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the pool-cleaning robot, a Bluetooth LE device, played through Robolectric's
 * Bluetooth shadows. It advertises to the app's scans, takes the app's connection and offers the
 * controller's service and characteristic, keeps the settings and depth that the app writes,
 * answers a settings request with what it keeps (all unset after a reset), once the app has
 * switched its notifications on through the client configuration descriptor, and can drop the
 * connection. It speaks the controller's own frames (ControllerModel).
 */
public class Robot {
    public final BluetoothDevice device;
    /**
     * The settings the robot keeps, all unset at first.
     */
    public DataParam kept = new DataParam();

    private final BluetoothGattService mService = new BluetoothGattService(
            UUID.fromString(ControllerModel.SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic mCharacteristic = new BluetoothGattCharacteristic(
            UUID.fromString(ControllerModel.CHARACTERISTIC_UUID),
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt mGatt;
    private boolean mNotifying;

    public Robot(String name, String address) {
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        mCharacteristic.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString(BLEManager.CLIENT_CONFIG_UUID), BluetoothGattDescriptor.PERMISSION_WRITE));
        mService.addCharacteristic(mCharacteristic);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /**
     * Advertises once to every scan that the app has running.
     */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }

    public void dropConnection() {
        shadowOf(mGatt).notifyDisconnection(device.getAddress());
    }

    /**
     * Runs inside connectGatt, before the app holds the gatt: the connection is made just after.
     */
    private void accept(BluetoothGatt gatt) {
        mGatt = gatt;
        mNotifying = false;
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(mService);
        shadowGatt.allowCharacteristicNotification(mCharacteristic);
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            // On a device, Android reports a descriptor write to the app through its own
            // onDescriptorWrite. Here the app's callback never receives one, so the app never
            // learns that its notification setting went through.
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                mNotifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                byte[] frame = shadowGatt.getLatestWrittenBytes().clone();
                app.onCharacteristicWrite(gatt, characteristic, status);
                mHandler.post(() -> receive(frame, app));
            }
        });
        mHandler.post(() -> shadowGatt.notifyConnection(device.getAddress()));
    }

    private void receive(byte[] frame, BluetoothGattCallback app) {
        if (frame[0] != ControllerModel.FRAME_HEAD) {
            return;
        }
        if (frame[1] == ControllerModel.CMD_REQUEST_SETTINGS && mNotifying) {
            mCharacteristic.setValue(ControllerModel.settingsFrame(kept));
            app.onCharacteristicChanged(mGatt, mCharacteristic);
        } else if (frame[1] == ControllerModel.CMD_RESET) {
            kept = new DataParam();
        } else {
            ControllerModel.readFrame(frame, kept);
        }
    }
}
