import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.Bridato.Host;
import com.Bridato.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import robot.Robot;

/**
 * The app's start on Robolectric: launches MainActivity with the robot stand-in in range, plays
 * the host's part (Bluetooth on, the user's yes to the permission request), lets the scan run,
 * follows MainActivity to the device screen, prints what it shows and saves it as
 * target/start.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host.reset();
        Robot robot = new Robot("Pool Robot", "00:11:22:33:44:55");
        MainActivity main = Host.start(MainActivity.class, null);
        // The permission answer goes to the screen that MainActivity opens, not to MainActivity
        // itself.
        Activity screen = Host.next(main);
        Host.answerPermissions(screen, true);
        // Advertising reaches only scans already running, so it must come after the permission
        // answer.
        robot.advertise();
        // Lets the scan, the connection and the robot's replies, all posted to the main looper,
        // run.
        Host.wait(1000);

        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println(Host.texts(screen.getWindow().getDecorView()).replace(" | ", "\n"));
        save(screen.getWindow().getDecorView(), "target/start.png");
    }

    private static void save(View root, String path) throws IOException {
        // An unlaid view has zero size and draws nothing.
        Host.layOut(root);
        // Content beyond 480 by 800 is clipped.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
