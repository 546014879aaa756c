package com.Bridato.model;

/**
 * A row of a choice list: its icon and its name, both resource ids.
 */
public class Choice {
    /**
     * Set once; the adapters read them when binding a row.
     */
    final int mIcID;
    final int mStrID;

    Choice(int icID, int strID) {
        mIcID = icID;
        mStrID = strID;
    }
}
