/*
 * Checks that the eight settings held in DataParam reach a connected Robot and come back
 * unchanged, whether they are set or left unset, and that stray notifications leave DataParam
 * alone. Each test starts from Host.connectedRobot. roundTrip sends the settings, wipes the app's
 * state, reconnects and reads, so the compared values can only have come from the robot.
 */
package com.Bridato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Bridato.ble.ControllerModel;
import com.Bridato.model.DataParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import robot.Robot;

/**
 * The frame rules: every setting, and unset, goes to the robot and comes back as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    private Robot mRobot;

    @Before
    public void setUp() throws Exception {
        mRobot = Host.connectedRobot();
    }

    /**
     * Sent and read values both go through this one list, so their order always matches; shapes
     * and modes are listed as doubles too.
     */
    private static double[] settings(DataParam data) {
        return new double[]{data.getPoolShape(), data.getFloorShape(), data.getPoolLength(), data.getPoolWidth(),
                data.getPoolRadius(), data.getPoolDepth(), data.getCleanMode(), data.getCleanPath()};
    }

    /**
     * Sends the app's settings, forgets them, and asks the robot for them again.
     */
    private void roundTrip(double[] sent) throws Exception {
        // Pushes the current DataParam to the robot; the idle after it lets the posted send finish
        // before the app is wiped.
        ControllerModel.getInstance().syncDataToDevice();
        Host.idle();
        // Drops the controller and DataParam singletons so the read cannot find the sent values
        // still in memory; connect is needed again because the controller went too.
        Host.reset();
        Host.connect(mRobot);
        ControllerModel.getInstance().getDataFromDevice();
        Host.idle();
        // Compared as text so a failure prints all eight values; 25.05 and 0.01 must come back
        // exactly, not just close.
        assertEquals(Arrays.toString(sent), Arrays.toString(settings(DataParam.getInstance())));
    }

    @Test
    public void everySettingSurvivesTheRoundTrip() throws Exception {
        DataParam data = DataParam.getInstance();
        data.setPoolShape(3);
        data.setFloorShape(2);
        data.setPoolLength(25.05);
        data.setPoolWidth(12.5);
        data.setPoolRadius(0.01);
        data.setPoolDepth(3.2);
        data.setCleanMode(1);
        data.setCleanPath(2);
        roundTrip(settings(data));
    }

    @Test
    public void unsetSurvivesTheRoundTrip() throws Exception {
        // The robot holds other values first, so the read matches only if the unset values really
        // overwrote them.
        mRobot.kept.setPoolLength(8);
        mRobot.kept.setCleanMode(0);
        roundTrip(settings(new DataParam()));
    }

    @Test
    public void aNotificationThatIsNoFrameChangesNothing() {
        DataParam.getInstance().setPoolShape(1);
        DataParam.getInstance().setDataChanged(true);
        // Neither notification may touch DataParam: the pool shape stays 1 and the unsent-change
        // flag stays set.
        ControllerModel.getInstance().onReceiveData(new byte[]{0x55, ControllerModel.CMD_SETTINGS, 0, 0});
        ControllerModel.getInstance().onReceiveData(new byte[]{ControllerModel.FRAME_HEAD, ControllerModel.CMD_SETTINGS, 0, 0});
        assertEquals(1, DataParam.getInstance().getPoolShape());
        assertTrue(DataParam.getInstance().isDataChanged());
    }
}
