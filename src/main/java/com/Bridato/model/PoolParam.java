package com.Bridato.model;

import java.util.ArrayList;

public class PoolParam extends ListRow {
    private static final ArrayList<PoolParam> sPoolParams = new ArrayList<>();

    public PoolParam(int icID, String paramTypeName, String paramTypeValue, int arrowIcID) {
        super(icID, paramTypeName, paramTypeValue, arrowIcID);
    }

    /**
     * The rows of the pool tab, one list that outlives the fragment.
     */
    public static ArrayList<PoolParam> getInstance() {
        return sPoolParams;
    }

    /**
     * The adapter shows the new value only after it is told the data changed.
     */
    public void setParamTypeValue(String paramTypeValue) {
        mParamTypeValue = paramTypeValue;
    }
}
