/*
 * Fills each row's icon, name, optional value and end icon from a ListRow, inflating the given
 * layout only when no view is offered for reuse.
 */
package com.Bridato.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.Bridato.R;

import java.util.List;

/**
 * Shows ListRows in a ListView, each on the row layout given.
 */
public class ListRowAdapter<T extends ListRow> extends ArrayAdapter<T> {
    private final int mResource;

    /**
     * Package-private, so only adapters in this package build it; the resource is kept because
     * getView inflates it itself.
     */
    ListRowAdapter(Context context, int resource, List<T> rows) {
        super(context, resource, rows);
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled view is refilled in place instead of inflating a new one.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        T row = getItem(position);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(row.mIcID);
        ((TextView) view.findViewById(R.id.item_name)).setText(row.mParamTypeName);
        TextView value = view.findViewById(R.id.item_value);
        // A row layout without item_value is accepted; the value is then simply not shown.
        if (value != null) {
            value.setText(row.mParamTypeValue);
        }
        ((ImageView) view.findViewById(R.id.item_end)).setImageResource(row.mEndIcID);
        return view;
    }
}
