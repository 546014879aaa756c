package com.Bridato.model;

import java.util.ArrayList;

/**
 * The cleaning settings list that CleanParamFragment keeps; nothing fills it.
 */
public class CleanParam {
    private static final ArrayList<CleanParam> sCleanParams = new ArrayList<>();

    /**
     * Returns the shared list itself, not a copy, so what one caller adds, all callers see.
     */
    public static ArrayList<CleanParam> getInstance() {
        return sCleanParams;
    }
}
