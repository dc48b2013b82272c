package com.lorvinor.aim.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: points the server URL at this machine (property aim.url), launches
 * the manifest's launcher activity on a phone with the id of property aim.phoneid, allows the permissions as a user would, runs the main looper
 * until the first screen waits for the user, then prints that screen's name and texts and saves a
 * screenshot to target/start.png. Run it as the README says; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.pointServerAt(System.getProperty("aim.url", "http://localhost:8099/aim/"));
        Host.setPhoneId(System.getProperty("aim.phoneid", "358240051111110"));
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.run(4000);
        Host.answerPermissions(screen, -1);
        Activity next;
        while ((next = Host.follow(screen)) != null) {
            screen = next;
            Host.run(1000);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
