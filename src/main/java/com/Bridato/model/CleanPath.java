package com.Bridato.model;

import java.util.ArrayList;

public class CleanPath extends Choice {
    /**
     * Static, so rows added once stay for the life of the process, and adding them again repeats
     * them.
     */
    private static final ArrayList<CleanPath> sCleanPaths = new ArrayList<>();

    public CleanPath(int icID, int strID) {
        super(icID, strID);
    }

    /**
     * The clean paths, one list shared by every screen so that it outlives them.
     */
    public static ArrayList<CleanPath> getInstance() {
        return sCleanPaths;
    }
}
