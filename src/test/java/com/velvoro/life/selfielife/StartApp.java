package com.velvoro.life.selfielife;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

// The README's start command (not part of the test run): starts the stand-in server and the app's launcher
// under Robolectric, follows it to the first screen that stays, prints its texts and saves it as target/start-screen.png.
// With -Dstart.user=NAME it first registers NAME with a picture post and logs them in, so the screen is their feed.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Activity screen;
        // An empty or absent property takes the launcher path; any name takes the logged-in path.
        String user = System.getProperty("start.user", "");
        if (user.isEmpty()) {
            screen = AppDriver.launcher();
            // Follows the launcher's chain until a screen is neither finishing nor starting
            // another one. A chain that never settles keeps this loop running.
            while (screen.isFinishing() || shadowOf(screen).peekNextStartedActivity() != null) {
                screen = AppDriver.next(screen);
            }
        } else {
            // a user with a post of their own, logged in through the login screen: the start shows their feed
            org.json.JSONObject me = AppDriver.user(user);
            AppDriver.picturePost(me, "Hello from " + user);
            screen = AppDriver.loggedIn(me);
        }
        // 100 rounds of 30 ms give about 3 s of real time. The main looper is idled each round, so
        // network replies and posted work land before the screen is read.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            AppDriver.idle();
        }
        View window = screen.getWindow().getDecorView();
        System.out.println("SCREEN " + screen.getClass().getName());
        for (String text : AppDriver.texts(window)) {
            System.out.println("TEXT " + text);
        }
        // The decor view must already have a non-zero width and height, because
        // Bitmap.createBitmap throws on zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 is ignored, because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png.getAbsolutePath());
    }
}
