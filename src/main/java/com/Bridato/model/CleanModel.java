package com.Bridato.model;

import java.util.ArrayList;

public class CleanModel extends Choice {
    /**
     * Static, so rows added once stay for the life of the process, and adding them again repeats
     * them.
     */
    private static final ArrayList<CleanModel> sCleanModels = new ArrayList<>();

    public CleanModel(int icID, int strID) {
        super(icID, strID);
    }

    /**
     * The clean modes, one list shared by every screen so that it outlives them.
     */
    public static ArrayList<CleanModel> getInstance() {
        return sCleanModels;
    }
}
