/*
 * Shows the device tab's rows through ListRowAdapter with no added behaviour.
 */
package com.Bridato.model;

import android.content.Context;

import java.util.List;

public class DeviceParamAdapter extends ListRowAdapter<DeviceParam> {
    public DeviceParamAdapter(Context context, int resource, List<DeviceParam> rows) {
        super(context, resource, rows);
    }
}
