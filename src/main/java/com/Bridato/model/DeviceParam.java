package com.Bridato.model;

import java.util.ArrayList;

public class DeviceParam extends ListRow {
    private static final ArrayList<DeviceParam> sDeviceParams = new ArrayList<>();

    public DeviceParam(int icID, String paramTypeName, int endIcID) {
        // A device row never has a value, only a name and two icons.
        super(icID, paramTypeName, null, endIcID);
    }

    /**
     * The rows of the device tab, one list that outlives the fragment.
     */
    public static ArrayList<DeviceParam> getInstance() {
        return sDeviceParams;
    }
}
