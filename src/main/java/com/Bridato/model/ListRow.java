package com.Bridato.model;

/**
 * A row of a settings list: an icon, a name, a value (null shows none) and an end icon.
 */
public class ListRow {
    final int mIcID;
    String mParamTypeName;
    /**
     * Null shows an empty value. PoolParam is the row type with a setter for it.
     */
    String mParamTypeValue;
    final int mEndIcID;

    ListRow(int icID, String paramTypeName, String paramTypeValue, int endIcID) {
        mIcID = icID;
        mParamTypeName = paramTypeName;
        mParamTypeValue = paramTypeValue;
        mEndIcID = endIcID;
    }

    public void setParamTypeName(String paramTypeName) {
        mParamTypeName = paramTypeName;
    }
}
