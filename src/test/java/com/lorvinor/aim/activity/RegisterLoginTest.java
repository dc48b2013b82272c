/*
 * Drives the splash, registration, server URL and login screens through AppTest and the Host
 * helpers, and checks what each screen shows, which toasts appear and what DB_Manager stores. Each
 * test builds its own starting activity and moves from screen to screen with Host.follow. Server
 * replies arrive asynchronously, so the tests wait on them with Host.waitFor and the Condition
 * factories at the bottom of the class. registerPhone and registerAndLogIn come from AppTest and
 * start a test past the earlier screens. DrawerTest.settle runs after every test.
 */
package com.lorvinor.aim.activity;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvinor.aim.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash logo, phone registration, first and later logins (StartTest has the plain start). */
public class RegisterLoginTest extends AppTest {

    /**
     * JUnit runs this after every test, passed or failed, so the shared settle step from
     * DrawerTest runs once per test.
     */
    @After
    public void quiet() {
        DrawerTest.settle();
    }

    @Test
    public void splashLogoFadesIn() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        View logo = splash.findViewById(R.id.logo);
        // The logo starts hidden. After Host.run(600) it is expected to be shown at alpha 0.1, and
        // after a further Host.run(1600) at alpha 0.9, each within 0.001.
        assertEquals(View.INVISIBLE, logo.getVisibility());
        Host.run(600);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(0.1f, logo.getAlpha(), 0.001f);
        Host.run(1600);
        assertEquals(0.9f, logo.getAlpha(), 0.001f);
    }

    @Test
    public void unknownPhoneGetsTheServersRefusal() {
        // The server does not know this phone id. Registration is expected to print it on screen
        // and then refuse it.
        Host.setPhoneId("111111111111111");
        Activity registration = registrationScreen();
        assertTrue(Host.texts(registration.getWindow().getDecorView()).contains("Phone Id: 111111111111111"));
        registration.findViewById(R.id.btn_register).performClick();
        assertTrue(Host.waitFor(toastIs("Device Not Registered")));
        // The refusal keeps the registration screen open so the user can try again.
        assertFalse(registration.isFinishing());
    }

    @Test
    public void newPhonePointsItsServerUrlHereThenRegisters() {
        // Removing the user row means no URL is stored yet, so SetUrl is expected to show
        // Const.SERVER_URL_1 as the current URL.
        new DB_Manager(RuntimeEnvironment.getApplication()).deleteUserMaster();
        Activity registration = registrationScreen();
        registration.findViewById(R.id.iv_settings).performClick();
        Activity setUrl = Host.follow(registration);
        assertTrue(setUrl instanceof SetUrl);
        assertEquals(Const.SERVER_URL_1, ((TextView) setUrl.findViewById(R.id.tvcur_url)).getText().toString());
        ((EditText) setUrl.findViewById(R.id.urlid)).setText(url);
        ((EditText) setUrl.findViewById(R.id.password)).setText(adminPassword());
        // SetUrl stores the typed url only together with the admin password that adminPassword
        // builds from the clock. The toast and the stored URL confirm the change.
        setUrl.findViewById(R.id.btnSet).performClick();
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(url, new DB_Manager(setUrl).getUserInfo().getURL());

        // Back from SetUrl opens Login, which has no user yet; Back from there returns here.
        setUrl.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from SetUrl opens Login. With no user stored yet, its user id field is empty.
        Activity login = Host.follow(setUrl);
        assertEquals("", text(login, R.id.login_user_id));
        login.finish();

        // Registration now reaches the server at the new URL. The screen finishes and opens Login
        // already filled with the registered user id.
        registration.findViewById(R.id.btn_register).performClick();
        assertTrue(Host.waitFor(finishing(registration)));
        login = Host.follow(registration);
        assertEquals(LOGIN, text(login, R.id.login_user_id));
        // The phone id and the server's user record reach Login as the intent extras "imei" and
        // "user_info". The record starts with the login, the name and company 1.
        assertEquals(PHONE_ID, login.getIntent().getStringExtra("imei"));
        assertTrue(login.getIntent().getStringExtra("user_info").startsWith(LOGIN + ":Ravi Kumar:1#"));
    }

    @Test
    public void firstLoginIsCheckedOnline() throws IOException {
        // ravi works for two companies here; the phone keeps both.
        File users = new File(data, "users.txt");
        // Rewrites ravi's row in the server's users.txt so its company column reads 1,2 instead of
        // 1. After the online login the phone is expected to hold two user_company rows.
        Files.write(users.toPath(), new String(Files.readAllBytes(users.toPath()), "UTF-8").replace("| 9800000001 | 1", "| 9800000001 | 1,2").getBytes("UTF-8"));
        Activity login = registerPhone();
        login.findViewById(R.id.login_btn).performClick();
        // An empty password is refused on the phone before any request is sent.
        assertEquals("Please Enter Username & Password!", ShadowToast.getTextOfLatestToast());
        EditText password = (EditText) login.findViewById(R.id.password);
        password.setText("wrong");
        // The eye toggle removes the password masking, and a second tap puts
        // PasswordTransformationMethod back.
        login.findViewById(R.id.txteye).performClick();
        assertNull(password.getTransformationMethod());
        login.findViewById(R.id.txteye).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.login_btn).performClick();
        // The server refuses the wrong password, and no user id is stored.
        assertTrue(Host.waitFor(toastIs("Invalid UserId/Password!")));
        assertNull(new DB_Manager(login).getUserInfo().getUserId());

        password.setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // The correct password finishes Login. The drawer opens and the password, phone id,
        // company name and both companies are stored.
        assertTrue(Host.waitFor(finishing(login)));
        assertTrue(Host.follow(login) instanceof NavigationDrawer);
        DB_Manager db = new DB_Manager(login);
        assertEquals(PASSWORD, db.getUserInfo().getPassword());
        assertEquals(PHONE_ID, db.getUserInfo().getIMEI());
        assertEquals("Lorvin Services", db.getRegisteredCompanyName());
        assertEquals(2, db.getTaskCount("user_company"));
    }

    @Test
    public void laterLoginsAreCheckedOnThePhoneAndRememberThePassword() {
        // After one full registration and login, the next splash start goes through the
        // registration screen straight to Login.
        registerAndLogIn();
        Activity login = Host.follow(registrationScreen());
        assertTrue(login instanceof Login);
        assertEquals(LOGIN, text(login, R.id.login_user_id));
        assertEquals("", text(login, R.id.password));
        ((EditText) login.findViewById(R.id.password)).setText("ravi124");
        login.findViewById(R.id.login_btn).performClick();
        // This later login is checked against the password stored on the phone, so the refusal
        // toast comes at once without waitFor.
        assertEquals("Please Enter Valid Username/Password!", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.remember)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // The local check finishes Login at once, so no wait is needed.
        assertTrue(login.isFinishing());
        assertTrue(Host.follow(login) instanceof NavigationDrawer);

        // A newly built Login reads the remembered password back and shows the box checked.
        login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(((CheckBox) login.findViewById(R.id.remember)).isChecked());
        assertEquals(PASSWORD, text(login, R.id.password));
        ((CheckBox) login.findViewById(R.id.remember)).setChecked(false);
        // Logging in with the box cleared removes the key from the preferences.
        login.findViewById(R.id.login_btn).performClick();
        assertNull(PreferenceManager.getDefaultSharedPreferences(login).getString(Login.KEY_PASSWORD, null));
    }

    @Test
    public void locationOffOpensItsSettingsBeforeTheDrawer() {
        Activity login = registerPhone();
        // With location off, a login opens the system location settings first. The drawer opens
        // only after those settings return RESULT_OK.
        DrawerTest.locationOff(login);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        final Activity screen = login;
        // The settings are started for a result only after the server's reply, so the test polls
        // the next started-for-result intent instead of checking it once.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                ShadowActivity.IntentForResult next = shadowOf(screen).peekNextStartedActivityForResult();
                return next != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(next.intent.getAction());
            }
        }));
        Intent settings = shadowOf(login).getNextStartedActivityForResult().intent;
        // Cancelling keeps Login open with a toast. A later RESULT_OK for the same intent finishes
        // it.
        shadowOf(login).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Location Is Mandatory", ShadowToast.getTextOfLatestToast());
        shadowOf(login).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertTrue(Host.follow(login) instanceof NavigationDrawer);
    }

    /** The splash with all permissions allowed; returns the screen it opens. */
    private Activity registrationScreen() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash needs Host.run(4000) before it asks for permissions. The tests pass -1 to
        // allow them all, while StartTest passes 2 to refuse one.
        Host.run(4000);
        Host.answerPermissions(splash, -1);
        Activity registration = Host.follow(splash);
        assertTrue(registration instanceof DeviceRegistration);
        return registration;
    }

    /**
     * Concatenates, with no padding or separator, twice the hour of day, the day of week (Calendar
     * counts Sunday as 1), the year, the month counted from 1 and the day of month, all read from
     * the clock at call time. For example, hour 14 on day of week 4 begins "284". SetUrl is
     * expected to build the same string.
     */
    static String adminPassword() {
        Calendar now = Calendar.getInstance();
        return String.valueOf(now.get(Calendar.HOUR_OF_DAY) * 2) + now.get(Calendar.DAY_OF_WEEK)
                + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Host.waitFor checks this repeatedly. Only the latest toast counts, so a matching toast that
     * is followed by another one does not satisfy it.
     */
    static Host.Condition toastIs(final String text) {
        return new Host.Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Holds once the activity has called finish, which is how these tests tell that a screen
     * handed over to the next one.
     */
    static Host.Condition finishing(final Activity activity) {
        return new Host.Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        };
    }
}
