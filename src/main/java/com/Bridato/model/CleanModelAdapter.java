/*
 * Ties the clean mode list to ChoiceAdapter: when connected, a tapped row index becomes
 * DataParam's clean mode, and every tap reaches the optional listener.
 */
package com.Bridato.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * The clean modes; a tap stores the clean mode.
 */
public class CleanModelAdapter extends ChoiceAdapter<CleanModel> {
    private onItemClickListener mOnItemClickListener;

    public interface onItemClickListener {
        void onItemClicked(int position);
    }

    public CleanModelAdapter(ArrayList<CleanModel> cleanModels, Context context) {
        super(cleanModels);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void store(int position) {
        // The row index is stored as the code, so the list order fixes the codes sent.
        DataParam.getInstance().setCleanMode(position);
    }

    @Override
    protected void onItemTapped(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(position);
        }
    }
}
