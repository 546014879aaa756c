/*
 * Wraps the Android Bluetooth LE adapter for one connection at a time. A scan started by
 * searchDevice feeds the scan callback, which keeps mDevices unique by address and tells the
 * delegate about each new device; a timer on mScanHandler ends the scan. connectDevice opens a
 * GATT client whose callback starts service discovery once connected and fills mServices.
 * writeValue and setNotification find a service and characteristic by UUID string in mServices, so
 * they only work after onDiscoverService has fired. Every state change and data event is forwarded
 * to delegate.
 */
package com.Bridato.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

public class BLEManager {

    static final String TAG = "BLEManager";
    /**
     * Standard Client Characteristic Configuration descriptor, written by setNotification to
     * switch notifications on the remote device.
     */
    public static final String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Taken from the system default adapter in the constructor and used for all scan start and
     * stop calls.
     */
    public BluetoothAdapter        mBluetoothAdapter;
    /**
     * Created on the first scan result and only cleared, never set back to null, when a new search
     * starts.
     */
    public ArrayList<BluetoothDevice> mDevices;
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            Log.i(TAG, "onLeScan: found BEL device");
            // A known address returns early, so the delegate hears only about addresses not yet in
            // the list, the first result included.
            if (mDevices == null) {
                mDevices = new ArrayList<BluetoothDevice>();
                mDevices.add(device);
            } else {
                for (int i = 0; i < mDevices.size(); i++) {

                    BluetoothDevice storedDevice = mDevices.get(i);
                    // update the exist one
                    if (storedDevice.getAddress().equals(device.getAddress())) {
                        mDevices.set(i, storedDevice);
                        return;
                    }
                }
                mDevices.add(device);
            }

            // Reached only after a device was appended, so mDevices grows by exactly one before
            // each onDiscoverDevice.
            delegate.onDiscoverDevice();
        }

    };
    /**
     * Set by connectDevice and cleared by the disconnect and failure branches of the GATT
     * callback; a non-null value makes connectDevice ignore the same address.
     */
    public  BluetoothDevice mActiveDevice;
    /**
     * Keeps the last discovered list; nothing here clears it on disconnect.
     */
    public  ArrayList<BluetoothGattService> mServices;
    public  BluetoothGatt mBluetoothGatt;
    /**
     * Guards searchDevice against a second concurrent scan and makes stopScanning a no-op when
     * nothing runs.
     */
    private boolean       isScanning = false;
    private Handler       mScanHandler;
    private boolean       isBusy     = true;
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any non-success status, including a failed disconnect, closes the GATT that reported
            // it and clears the active device, the same as a clean disconnect.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "connection state changed");
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i(TAG, "connected device");
                    // Uses mBluetoothGatt rather than the gatt argument, which is the same client
                    // when this callback belongs to the current connection.
                    discoverServices();
                    delegate.onConnectDevice();
                } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                    Log.i(TAG, "connecting device");
                    delegate.onConnectingDevice();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i(TAG, "disconnected device");
                    // Closing here frees the GATT client that reported the change; mBluetoothGatt
                    // may still point at it until the next connectDevice replaces it.
                    gatt.close();
                    mActiveDevice = null;
                    delegate.onDisconnectDevice();
                }
            } else {
                Log.i(TAG, "fail to connect device status: " + status);
                gatt.close();
                mActiveDevice = null;
                delegate.onFailToConnectDevice();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "Sent data to device");
                delegate.onSendData();
            } else {
                Log.w(TAG, "data is not sent to device.");
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The list stored here is what getService searches on every write or notification
                // setup.
                mServices = (ArrayList<BluetoothGattService>) gatt.getServices();
                Log.i(TAG, "Found services.");
                delegate.onDiscoverService();
            } else {
                Log.w(TAG, "Service is not successfully discovered.");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.i(TAG, "Received Data");
            // The notified bytes are passed to the delegate unchanged.
            final byte[] data = characteristic.getValue();           
            delegate.onReceiveData(data);
        }

    };
    /**
     * The ControllerModel singleton receives every event, so it must implement BLEManagerDelegate.
     */
    public  BLEManagerDelegate delegate  = ControllerModel.getInstance();

    public BLEManager() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * A null uuid scans for all devices; otherwise only advertisers of that one service UUID are
     * reported.
     */
    public void searchDevice(String uuid, long period) {
        if (isScanning) {
            return;
        }

        if (mDevices != null) {
            mDevices.clear();
        }
        Log.i(TAG, "search device");
        if (uuid == null) {
            mBluetoothAdapter.startLeScan(leScanCallback);
        } else {
            UUID[] uuids = {UUID.fromString(uuid)};
            mBluetoothAdapter.startLeScan(uuids, leScanCallback);
        }

        isScanning = true;
        // new Handler() binds to the calling thread's Looper, so searchDevice must be called from
        // a thread that has one, such as the main thread.
        mScanHandler = new Handler();
        // After period milliseconds the scan stops unless stopScanning already ran, which also
        // drops this timer.
        mScanHandler.postDelayed(() -> stopScanning(), period);
    }

    public void stopScanning() {
        if (isScanning) {
            mBluetoothAdapter.stopLeScan(leScanCallback);
            // Removing every pending message also drops the delayed stop posted by searchDevice,
            // so a later scan starts with no stale timer.
            mScanHandler.removeCallbacksAndMessages(null);
            isScanning = false;
        }
    }

    public void connectDevice(Context context, BluetoothDevice device) {
        if (mActiveDevice != null) {
            // Only the same address is ignored; a different device replaces mActiveDevice once the
            // old GATT is closed.
            if (device.getAddress().equals(mActiveDevice.getAddress())) {
                Log.d(TAG,"connect same device, ignored");
                return;
            }
            // Closing the old client first keeps a single GATT client open before mBluetoothGatt
            // is reassigned below.
            mBluetoothGatt.close();
        }

        // The delegate hears "connecting" before connectGatt; a later STATE_CONNECTING callback
        // can report it a second time.
        delegate.onConnectingDevice();

        mActiveDevice = device;
        Log.i(TAG, "connectDevice: stop scan and connect device");
        stopScanning();
        // autoConnect false requests a direct connection attempt; the result arrives in
        // onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(context, false, gattCallback);
    }

    public void disconnectDevice() {
        if (mBluetoothGatt != null) {
            // Only requests the disconnect; the STATE_DISCONNECTED callback then closes the client
            // and clears mActiveDevice.
            mBluetoothGatt.disconnect();
        }
    }

    public void discoverServices() {
        Log.i(TAG, "discoverServices: ");
        // Requires a prior connectDevice, since mBluetoothGatt is only assigned there.
        mBluetoothGatt.discoverServices();
    }

    public BluetoothGattService getService(String uuid) {
        // Returns null before any successful discovery, which makes writeValue and setNotification
        // log and return.
        if (mServices == null) return null;
        for (BluetoothGattService service : mServices) {
            // UUID strings compare case-insensitively, so upper-case constants still match the
            // lower-case form UUID.toString produces.
            if (service.getUuid().toString().equalsIgnoreCase(uuid)) {
                return service;
            }
        }

        return null;
    }

    public BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, String uuid) {
        // The service must be non-null; callers check getService's result first.
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if (characteristic.getUuid().toString().equalsIgnoreCase(uuid)) {
                return characteristic;
            }
        }

        return null;
    }

    public void writeValue(byte[] value, String serviceUuid, String charUuid) {
        BluetoothGattService service = this.getService(serviceUuid);
        if (service == null) {
            Log.w(TAG, "Could not find service!");
            return;
        }

        BluetoothGattCharacteristic characteristic = getCharacteristic(service, charUuid);
        if (characteristic == null) {
            Log.w(TAG, "Could not find characteristic!");
            return;
        }


        characteristic.setValue(value);
        /* print value<>*/
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        for(byte b : value){
            // %x on a Byte prints negative values as their unsigned byte, without padding: {0x05,
            // (byte)0xA5} logs "<5 a5 >".
            builder.append(String.format("%x ", b));
        }
        builder.append(">");
        Log.d(TAG,builder.toString());
        // The returned flag is not checked; the outcome comes back in onCharacteristicWrite, and
        // only a successful write reaches onSendData.
        mBluetoothGatt.writeCharacteristic(characteristic);
    }


    public void setNotification(boolean enable, String serviceUuid, String charUuid) {
        Log.d(TAG, "setNotification()");
        BluetoothGattService service = this.getService(serviceUuid);
        if (service == null) {
            Log.w(TAG, "Could not find service!");
            return;
        }

        BluetoothGattCharacteristic characteristic = getCharacteristic(service, charUuid);
        if (characteristic == null) {
            Log.w(TAG, "Could not find characteristic!");
            return;
        }

        // Local delivery to onCharacteristicChanged, then the client configuration descriptor
        // tells the remote device to notify.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
        if (descriptor == null) {
            Log.w(TAG, "Could not find descriptor!");
            return;
        }

        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // The descriptor write is asynchronous; a missing descriptor above leaves local delivery
        // set but the remote side unchanged.
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    public void printStringToUUID(String uuid) {
        // UUID.fromString throws IllegalArgumentException on a malformed string; a valid one is
        // logged in normalized lower-case form.
        UUID id = UUID.fromString(uuid);
        Log.i(TAG, id.toString());
    }
}
