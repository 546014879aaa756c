package com.Bridato;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.Bridato.ble.ControllerModel;
import com.Bridato.model.DataParam;
import com.Bridato.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import robot.Robot;

/**
 * Plays Android's and the user's part around the app in Robolectric.
 */
public final class Host {
    private Host() {
    }

    /**
     * A fresh app: no controller, no settings, Bluetooth on.
     */
    public static void reset() throws ReflectiveOperationException {
        clear(ControllerModel.class, "sControllerModel");
        clear(DataParam.class, "sDataParam");
        clear(MainActivity.class, "mButtonStateHandler");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the activity that activity asked for last.
     */
    public static Activity next(Activity activity) throws ReflectiveOperationException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * The user answers the app's last permission request; a yes grants it.
     */
    public static void answerPermissions(Activity activity, boolean yes) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (yes) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * Connects the robot through the controller, as a tap on its row does.
     */
    public static void connect(Robot robot) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ControllerModel.getInstance().bleManager.connectDevice(RuntimeEnvironment.getApplication(), robot.device);
        idle();
    }
}
