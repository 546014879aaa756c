/*
 * Shows the scanned Bluetooth devices in a RecyclerView, one row per list entry, and on every bind
 * reads the controller's active device and connection state to label the row. The list is swapped
 * whole through updateData, and taps are handed on as adapter positions to the one listener set
 * from outside. The row state is drawn only at bind time, so after a connection change the screen
 * has to call one of the redraw methods or the old label stays.
 */
package com.Bridato.model;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.R;
import com.Bridato.ble.ControllerModel;

import java.util.ArrayList;

/**
 * The devices found, by name (or address where a device has none), the one that the controller
 * connects marked with its state.
 */
public class BLEDeviceAdapter extends RecyclerView.Adapter<BLEDeviceAdapter.ViewHolder> {
    /**
     * Held by reference: changes made to this list elsewhere show only after a redraw call.
     */
    private ArrayList<BluetoothDevice> mDevices;
    private onRecyclerViewItemClickedListener mOnItemClickListener;

    public interface onRecyclerViewItemClickedListener {
        void onItemClick(int position);
    }

    public BLEDeviceAdapter(ArrayList<BluetoothDevice> devices) {
        mDevices = devices;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickedListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void updateData(ArrayList<BluetoothDevice> devices) {
        mDevices = devices;
        // Rebinds every row, so the name and state of each row are read again.
        notifyDataSetChanged();
    }

    /**
     * Redraws the state of the row at position.
     */
    public void updateConnectState(int position) {
        notifyItemChanged(position);
    }

    /**
     * Redraws the state of every row.
     */
    public void updateAllDeviceConnectState() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ble_device_item, parent, false));
        // One listener per holder reads the position at tap time, so a recycled holder reports the
        // row it shows now; during a pending data change getAdapterPosition can be NO_POSITION
        // (-1).
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BluetoothDevice device = mDevices.get(position);
        // A device with no name shows its address instead.
        holder.mName.setText(device.getName() != null ? device.getName() : device.getAddress());

        ControllerModel controllerModel = ControllerModel.getInstance();
        BluetoothDevice activeDevice = controllerModel.bleManager.mActiveDevice;
        // Matched by address, not by object, so the same device found again in a later scan still
        // counts as the active one.
        boolean isActive = activeDevice != null && activeDevice.getAddress().equals(device.getAddress());
        boolean isConnected = isActive && controllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTED;
        // Only the active row gets a label: connected shows the text and marks the row selected,
        // connecting shows its text unselected.
        if (isConnected) {
            holder.mState.setText(R.string.device_has_connected);
        } else if (isActive && controllerModel.connectionState == ControllerModel.ConnectionState.CONNECTION_STATE_CONNECTING) {
            holder.mState.setText(R.string.device_connecting);
        } else {
            // Clearing matters because holders are reused; without it a row could keep another
            // device's state text.
            holder.mState.setText(null);
        }
        holder.itemView.setSelected(isConnected);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows.
        return mDevices == null ? 0 : mDevices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mState;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_name);
            mState = itemView.findViewById(R.id.item_value);
        }
    }
}
