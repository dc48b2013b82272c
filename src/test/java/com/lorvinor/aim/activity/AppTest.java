package com.lorvinor.aim.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubs.server.ErpServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh server stand-in on a copy of stubs/server/data,
 * the app's server URL pointed at it, a phone with user ravi's phone id and a location fix.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String PHONE_ID = "358240051111110";
    public static final String LOGIN = "ravi";
    public static final String PASSWORD = "ravi123";

    protected ErpServer server;
    protected File data;
    protected String url;

    @Before
    public void startServer() throws IOException {
        data = Files.createTempDirectory("erpdata").toFile();
        for (File file : new File("stubs/server/data").listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(data, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = ErpServer.start(0, data);
        url = "http://127.0.0.1:" + server.port() + "/aim/";
        Host.pointServerAt(url);
        Host.setPhoneId(PHONE_ID);
        setLocation(12.9716, 77.5946);
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(data.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    /** Replaces text in one of the stand-in's data files. */
    protected void replaceData(String file, String from, String to) {
        try {
            java.nio.file.Path path = new File(data, file + ".txt").toPath();
            String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            assertTrue(text.contains(from));
            Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's GPS fix, as the location provider reports it. */
    protected void setLocation(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Asserts that a toast saying exactly this was shown since the shown toasts were last cleared (the tests' click
     * helpers clear them before the action). The latest toast is not enough: an upload's reply ("Synced") may follow it.
     */
    protected static void assertToast(String text) {
        assertTrue(text + " / latest: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    /** Waits for a toast whose text contains the given words, shown since the shown toasts were last cleared. */
    protected static void awaitToast(final String words) {
        assertTrue(words + " / latest: " + ShadowToast.getTextOfLatestToast(), Host.waitFor(new Host.Condition() {
            public boolean holds() {
                for (android.widget.Toast shown : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                    Object text = ReflectionHelpers.getField(shadowOf(shown), "text");
                    if (text != null && text.toString().contains(words)) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    /** From the launcher: splash, permissions allowed, registration; returns the Login screen. */
    protected Activity registerPhone() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.run(4000);
        Host.answerPermissions(splash, -1);
        final Activity registration = Host.follow(splash);
        assertTrue(registration instanceof DeviceRegistration);
        registration.findViewById(com.lorvinor.aim.R.id.btn_register).performClick();
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return registration.isFinishing();
            }
        }));
        Activity login = Host.follow(registration);
        assertTrue(login instanceof Login);
        return login;
    }

    /** Registers the phone and logs in as ravi; returns the NavigationDrawer the app opens. */
    protected NavigationDrawer registerAndLogIn() {
        final Activity login = registerPhone();
        ((EditText) login.findViewById(com.lorvinor.aim.R.id.password)).setText(PASSWORD);
        login.findViewById(com.lorvinor.aim.R.id.login_btn).performClick();
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return login.isFinishing();
            }
        }));
        final NavigationDrawer drawer = (NavigationDrawer) Host.follow(login);
        assertNotNull(drawer);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return drawer.getSupportFragmentManager().findFragmentById(com.lorvinor.aim.R.id.content_frame) != null;
            }
        }));
        return drawer;
    }
}
