package com.Bridato.model;

import java.util.ArrayList;

/**
 * The clean paths; a tap stores the clean path. No screen listens to the taps.
 */
public class CleanPathAdapter extends ChoiceAdapter<CleanPath> {
    public CleanPathAdapter(ArrayList<CleanPath> cleanPaths) {
        super(cleanPaths);
    }

    @Override
    protected void store(int position) {
        // The row position becomes the clean path code sent in the settings frame.
        DataParam.getInstance().setCleanPath(position);
    }

    @Override
    protected void onItemTapped(int position) {
    }
}
