/*
 * Covers the plain start: the splash's permission request, refusing one permission, the
 * TestActivity button, and a registered phone logging in to the Attendance screen. Each test
 * builds its first activity with Robolectric and moves on with the Host helpers.
 */
package com.lorvinor.aim.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lorvinor.aim.R;
import com.lorvinor.aim.fragment.Attendance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void splashAsksSixPermissionsAndOpensRegistration() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.run(4000);
        // After Host.run(4000) the splash asks for all six permissions in one request, with
        // request code 101.
        assertEquals(101, org.robolectric.Shadows.shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(6, org.robolectric.Shadows.shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        Host.answerPermissions(splash, -1);
        assertTrue(Host.follow(splash) instanceof DeviceRegistration);
    }

    @Test
    public void oneRefusedPermissionStopsAtTheSplash() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.run(4000);
        // Refusing only the permission at index 2 keeps the splash open with a toast, and no next
        // activity is started.
        Host.answerPermissions(splash, 2);
        assertEquals("All Permissions Not Granted", ShadowToast.getTextOfLatestToast());
        assertNull(Host.follow(splash));
    }

    @Test
    public void testScreenOpensAndItsButtonChecksADate() {
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.button).performClick();
        // The button checks a date, and the test expects the toast to read "false".
        assertEquals("false", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredPhoneLogsInAndIsAskedForAttendance() {
        NavigationDrawer drawer = registerAndLogIn();
        // A first login of the day shows Attendance in content_frame.
        Fragment screen = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(screen instanceof Attendance);
        assertEquals(LOGIN, new DB_Manager(drawer).getUserInfo().getUserId());
    }
}
