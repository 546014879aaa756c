/*
 * Drives the app under Robolectric the way Android and a user would: it resets the app's
 * singletons, runs the main looper, starts screens, answers permission prompts, taps list rows,
 * lays views out and connects a Robot. Tests call reset, or connectedRobot, which resets and then
 * connects, before anything else, so each test starts from the same empty app. Most helpers idle
 * the main looper after acting, so posted work has run before the caller asserts.
 */
package com.Bridato;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Bridato.ble.ControllerModel;
import com.Bridato.model.DataParam;
import com.Bridato.model.ActivityStack;
import com.Bridato.model.CleanModel;
import com.Bridato.model.CleanPath;
import com.Bridato.model.DeviceParam;
import com.Bridato.model.PoolParam;
import com.Bridato.model.Shape;
import com.Bridato.view.MainActivity;
import com.Bridato.view.SizeActivity;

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
     * A fresh app: no controller, no settings, no lists, no open screens, Bluetooth on.
     */
    public static void reset() throws ReflectiveOperationException {
        // getDeclaredField looks only at the named class, so each field must be declared there; it
        // must also be static, since clear passes no instance.
        clear(ControllerModel.class, "sControllerModel");
        clear(DataParam.class, "sDataParam");
        clear(MainActivity.class, "mButtonStateHandler");
        clear(SizeActivity.class, "isDataSaved");
        Shape.getInstance().clear();
        CleanModel.getInstance().clear();
        CleanPath.getInstance().clear();
        PoolParam.getInstance().clear();
        DeviceParam.getInstance().clear();
        ActivityStack.destroyStack();
        // Leaves the shadow Bluetooth adapter enabled for the connect that usually follows a
        // reset.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Primitive boolean fields get false, because Field.set rejects null for a primitive;
        // every other field is set to null.
        field.set(null, field.getType() == boolean.class ? (Object) false : null);
    }

    /**
     * A fresh app connected to a robot.
     */
    public static Robot connectedRobot() throws ReflectiveOperationException {
        reset();
        Robot robot = new Robot("Pool Robot", "00:11:22:33:44:55");
        connect(robot);
        return robot;
    }

    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void wait(int millis) {
        // Moves the main looper's clock forward by millis and runs what falls due meanwhile, which
        // idle alone never reaches for delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives create, start, resume and visible; the idle runs work the screen posted
        // while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the activity that activity asked for last.
     */
    public static Activity next(Activity activity) throws ReflectiveOperationException {
        // Takes the intent out of the shadow's queue, so a second call sees the next one; the
        // screen class is loaded by the name in the intent's component.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * The user answers the app's last permission request; a yes grants it.
     */
    public static void answerPermissions(Activity activity, boolean yes) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all granted or all denied.
        java.util.Arrays.fill(results, yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (yes) {
            // Granting at the application too makes later permission checks agree with the answer
            // passed below.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * The user taps row position of a list.
     */
    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    /**
     * The texts that view shows, " | " between them.
     */
    public static String texts(View view) {
        // Views that are not visible add nothing, and neither does anything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView's text is taken as it stands, which covers a Button as well.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty children are skipped so no separator stands alone: a row holding Shape, an
                // empty view and Rectangle gives Shape | Rectangle.
                if (!text.isEmpty()) {
                    texts.append(texts.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return texts.toString();
    }

    /**
     * Row position of a list, laid out.
     */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView has view holders only once laid out; a position that does not fit in the
        // 800 pixels has no holder, and reading itemView then fails.
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays view out on a 480 x 800 screen.
     */
    public static void layOut(View view) {
        // EXACTLY fixes the parent at 480 by 800 pixels, so sizes and touch positions do not
        // depend on any real display.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Connects the robot as the device screen does: a scan finds it, a tap on its row connects it.
     */
    public static void connect(Robot robot) {
        // Granted up front so no permission check stops the scan or the connect.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ControllerModel.getInstance().scanDevices();
        // The scan is already running when the robot advertises, so the robot becomes result 0,
        // the index connectDevice takes.
        robot.advertise();
        ControllerModel.getInstance().connectDevice(RuntimeEnvironment.getApplication(), 0);
        // Runs the connection callbacks posted to the main looper before the caller goes on.
        idle();
    }
}
