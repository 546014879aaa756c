/*
 * Ties the pool shape list to ChoiceAdapter: when connected, a tapped index becomes DataParam's
 * pool shape, and every tap reaches the optional listener.
 */
package com.Bridato.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pool shapes; a tap stores the pool shape.
 */
public class ShapeAdapter extends ChoiceAdapter<Shape> {
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ShapeAdapter(ArrayList<Shape> shapes, Context context) {
        super(shapes);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void store(int position) {
        // The row index is the shape code written to the robot's frame, so reordering the list
        // changes the codes.
        DataParam.getInstance().setPoolShape(position);
    }

    @Override
    protected void onItemTapped(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }
}
