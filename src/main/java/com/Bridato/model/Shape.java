package com.Bridato.model;

import java.util.ArrayList;

public class Shape extends Choice {
    /**
     * Static, so shapes added once stay for the life of the process.
     */
    private static final ArrayList<Shape> sShapes = new ArrayList<>();

    public Shape(int icID, int strID) {
        super(icID, strID);
    }

    /**
     * The pool shapes, one list shared by every screen so that it outlives them.
     */
    public static ArrayList<Shape> getInstance() {
        return sShapes;
    }
}
