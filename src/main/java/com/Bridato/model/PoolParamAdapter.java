/*
 * Shows the pool tab's rows through ListRowAdapter with no added behaviour.
 */
package com.Bridato.model;

import android.content.Context;

import java.util.List;

public class PoolParamAdapter extends ListRowAdapter<PoolParam> {
    public PoolParamAdapter(Context context, int resource, List<PoolParam> rows) {
        super(context, resource, rows);
    }
}
