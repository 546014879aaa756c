package com.Bridato.model;

/**
 * The settings of the pool and of the cleaning, shared by every screen and by the controller.
 * -1 means unset: the robot has not told it and the user has not chosen it.
 */
public class DataParam {
    /**
     * One instance for the process, made on first use.
     */
    private static DataParam sDataParam;

    /**
     * Indexes into the choice lists. -1 goes out as 0xFF.
     */
    private int mPoolShape = -1;
    private int mFloorShape = -1;
    /**
     * Sizes in metres, sent as centimetres. -1 goes out as 0xFFFF.
     */
    private double mPoolLength = -1;
    private double mPoolWidth = -1;
    private double mPoolRadius = -1;
    private double mPoolDepth = -1;
    private int mCleanMode = -1;
    private int mCleanPath = -1;
    /**
     * True while a setting holds a change that has not been sent to the robot.
     */
    private boolean isDataChanged;
    private boolean isLoadFinished;

    /**
     * Synchronized so that two threads asking first still share one instance.
     */
    public static synchronized DataParam getInstance() {
        if (sDataParam == null) {
            sDataParam = new DataParam();
        }
        return sDataParam;
    }

    public int getPoolShape() {
        return mPoolShape;
    }

    /**
     * Setters leave isDataChanged alone, so a caller that edits a setting must set the flag
     * itself.
     */
    public void setPoolShape(int poolShape) {
        mPoolShape = poolShape;
    }

    public int getFloorShape() {
        return mFloorShape;
    }

    public void setFloorShape(int floorShape) {
        mFloorShape = floorShape;
    }

    public double getPoolLength() {
        return mPoolLength;
    }

    public void setPoolLength(double poolLength) {
        mPoolLength = poolLength;
    }

    public double getPoolWidth() {
        return mPoolWidth;
    }

    public void setPoolWidth(double poolWidth) {
        mPoolWidth = poolWidth;
    }

    public double getPoolRadius() {
        return mPoolRadius;
    }

    public void setPoolRadius(double poolRadius) {
        mPoolRadius = poolRadius;
    }

    public double getPoolDepth() {
        return mPoolDepth;
    }

    public void setPoolDepth(double poolDepth) {
        mPoolDepth = poolDepth;
    }

    public int getCleanMode() {
        return mCleanMode;
    }

    public void setCleanMode(int cleanMode) {
        mCleanMode = cleanMode;
    }

    public int getCleanPath() {
        return mCleanPath;
    }

    public void setCleanPath(int cleanPath) {
        mCleanPath = cleanPath;
    }

    public boolean isDataChanged() {
        return isDataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        isDataChanged = dataChanged;
    }

    public boolean isLoadFinished() {
        return isLoadFinished;
    }

    public void setLoadFinished(boolean loadFinished) {
        isLoadFinished = loadFinished;
    }
}
