/*
 * Callbacks BLEManager fires for scan, connection, service discovery, write and incoming data
 * events.
 */
package com.Bridato.ble;

public interface BLEManagerDelegate {

    void onSendData();

    void onReceiveData(byte[] data);

    void onDiscoverService();

    void onDiscoverDevice();

    void onConnectDevice();

    void onConnectingDevice();

    void onDisconnectDevice();

    void onFailToConnectDevice();
}
