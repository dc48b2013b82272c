/*
 * Robolectric tests of the NavigationDrawer, each starting from a registered, logged-in phone
 * against a freshly copied test server. Before logging in, tests rewrite the server's data files
 * to shape its replies. Afterwards they check the phone's database through DB_Manager and the
 * pipe-separated files the server writes under uploads. The static helpers are public so other
 * tests can drive the drawer the same way. They advance the main looper through Host and wait for
 * the AsyncTask pool to go idle, because server replies are handled on background threads.
 */
package com.lorvinor.aim.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.lorvinor.aim.R;
import com.lorvinor.aim.background_service.LocationUpdatesService;
import com.lorvinor.aim.fragment.Attendance;
import com.lorvinor.aim.fragment.Expenses;
import com.lorvinor.aim.fragment.JobList;
import com.lorvinor.aim.fragment.Notifications;
import com.lorvinor.aim.fragment.SyncFromServer;
import com.lorvinor.aim.fragment.SyncToServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NavigationDrawer: its start-up jobs, its items, Back, the location service and sign off. */
public class DrawerTest extends AppTest {

    @After
    public void quiet() {
        settle();
    }

    /**
     * Tests expect this toast whenever the drawer lands on SyncToServer with ravi's data, both at
     * start-up and after Back.
     */
    static final String EXPIRED = "User account has been expired, Please sync local data to server to update expiry date!";

    /** From the Attendance screen of a first login: Present; returns the new drawer, past the expiry gate. */
    public static NavigationDrawer markPresent(NavigationDrawer drawer) {
        // The radio button is clicked first so that the attendance type is Present when the form
        // is submitted.
        drawer.findViewById(R.id.present_radio_btn).performClick();
        drawer.findViewById(R.id.make_attendance_btn).performClick();
        return followPresent(drawer);
    }

    /** After Present: the new drawer that the Attendance screen starts, once its start-up work is done. */
    public static NavigationDrawer followPresent(NavigationDrawer drawer) {
        // Marking attendance finishes the current drawer and starts a new one, so the old instance
        // is of no further use.
        assertTrue(Host.waitFor(RegisterLoginTest.finishing(drawer)));
        // Host.follow builds the started drawer; awaitScreen waits until its content frame holds
        // SyncToServer, and that fragment's activity is the new drawer.
        NavigationDrawer next = (NavigationDrawer) awaitScreen(Host.follow(drawer), SyncToServer.class).getActivity();
        // Start-up replies are still being handled, so callers get the drawer only once they are
        // done.
        settle();
        return next;
    }

    /**
     * Waits until no server answer is being handled off the main thread: the app's DB_Manager
     * objects are shared with that work and closed by it, so a test goes on only when it is done.
     */
    public static void settle() {
        // The cast holds because AsyncTask's shared pool is a ThreadPoolExecutor, which exposes
        // its active count and queue.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        assertTrue(Host.waitFor(new Host.Condition() {
            int quiet;

            public boolean holds() {
                // Needs three idle polls in a row, since one task can queue the next just after it
                // ends; a busy poll resets the count, so idle, idle, busy, idle counts 1, 2, 0, 1.
                quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
                return quiet >= 3;
            }
        }));
    }

    public static Fragment awaitScreen(final Activity drawer, final Class<?> type) {
        // The failure message is the expected fragment's simple name.
        assertTrue(type.getSimpleName(), Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return type.isInstance(screen(drawer));
            }
        }));
        return screen(drawer);
    }

    public static Fragment screen(Activity drawer) {
        // Casts to NavigationDrawer, so any other activity throws ClassCastException.
        return ((NavigationDrawer) drawer).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void select(NavigationDrawer drawer, int item) {
        // Calls the menu listener directly rather than opening the drawer view; Host.run(0) then
        // runs the fragment transaction and other tasks already posted.
        drawer.onNavigationItemSelected(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Host.run(0);
    }

    /** Waits until the server stand-in has stored an upload that contains the text. */
    public static void awaitUpload(File data, String name, final String text) {
        // The test server keeps each upload kind in its own uploads/<name>.txt in the data folder.
        final File file = new File(data, "uploads/" + name + ".txt");
        assertTrue(text, Host.waitFor(new Host.Condition() {
            public boolean holds() {
                try {
                    // A read error counts as "not yet", so polling goes on until the 20 s limit.
                    return file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(text);
                } catch (IOException e) {
                    return false;
                }
            }
        }));
    }

    /** Switches the phone's location off. */
    public static void locationOff(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider are disabled, leaving the app no provider to read
        // a location from.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @Test
    public void oldAppVersionIsSentToTheStore() throws IOException {
        // Replaces the whole config with a single MINVERSION row, which this test expects to make
        // the drawer show the "New Version Found!" dialog.
        Files.write(new File(data, "config.txt").toPath(), "NAME | VALUE\nMINVERSION | 1.1\n".getBytes("UTF-8"));
        NavigationDrawer drawer = registerAndLogIn();
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("New Version Found!"));
        // Both buttons of the same dialog are tried: the positive one opens the store page for the
        // package, and the negative one finishes the drawer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(0);
        assertEquals("market://details?id=com.lorvinor.aim", shadowOf(drawer).getNextStartedActivity().getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(0);
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void startRestoresUrlsDeviceLastJobAndTodaysAttendance() throws IOException {
        // Today's date in the app's 12-hour form with AM/PM, so the rows below count as today's
        // attendance and visit.
        String now = Utill.getDateAsString(new Date(), "yyyy-MM-dd hh:mm:ss a");
        // The copied data may have no uploads folder; rows placed here are what the drawer is
        // expected to restore into its database on start.
        new File(data, "uploads").mkdirs();
        Files.write(new File(data, "uploads/attendance.txt").toPath(), ("user | recid | time_in | time_out | atttype | inlat | inlong\n"
                + "ravi | 7001 | " + now + " | | Present | 12.9 | 77.5\n").getBytes("UTF-8"));
        Files.write(new File(data, "uploads/jobvisits.txt").toPath(), ("user | vid | timeoftran | visitflag | lat | long\n"
                + "ravi | 8001 | " + now + " | O | 12.9 | 77.5\n").getBytes("UTF-8"));

        Activity drawer = awaitScreen(registerAndLogIn(), SyncToServer.class).getActivity();
        assertToast(EXPIRED);
        assertEquals(34, shadowOf(drawer).getLastRequestedPermission().requestCode);
        // The checks below read rows written by the start-up replies, so they wait until that work
        // is done.
        settle();
        DB_Manager db = new DB_Manager(drawer);
        assertEquals("Present", db.getLastAttendance().getAttendanceType());
        // The inlat and inlong columns come back joined as "lat,long".
        assertEquals("12.9,77.5", db.getLastAttendance().getTimeInLocation());
        assertEquals("O", db.getLastJobVisitStatus().getVisit_flag());
        assertEquals(3, db.getURLData().getCount());
        assertEquals(0, db.getUserDevice().getCount());
        awaitUpload(data, "devices", "| " + Utill.getDeviceName() + " |");
        assertTrue(new File(drawer.getExternalFilesDir(null), "aim.db").length() > 0);
    }

    @Test
    public void lastAttendanceOnAnEarlierDayAsksForTodays() {
        NavigationDrawer drawer = markPresent(registerAndLogIn());
        ContentValues old = new ContentValues();
        old.put("time_in", "2020-01-06 09:00:00 AM");
        // A null where clause updates every attendance row, so the last attendance falls on an
        // earlier day and a fresh drawer opens on Attendance rather than SyncToServer.
        new DB_Manager(drawer).getWritableDatabase().update("user_attendance", old, null, null);
        assertTrue(screen(Robolectric.buildActivity(NavigationDrawer.class).setup().get()) instanceof Attendance);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackReturns() {
        NavigationDrawer drawer = registerAndLogIn();
        // Sync from server stays disabled until attendance is marked, and Back before that returns
        // to the Attendance screen.
        assertFalse(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.sync_f_server).isEnabled());
        drawer.onBackPressed();
        Host.run(0);
        assertTrue(screen(drawer) instanceof Attendance);

        drawer = markPresent(drawer);
        assertTrue(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.sync_f_server).isEnabled());
        // Parallel arrays: item i must open a fragment of class screens[i].
        int[] items = {R.id.sync_f_server, R.id.sync_to_server, R.id.joblist, R.id.notification, R.id.expenses_claim};
        Class<?>[] screens = {SyncFromServer.class, SyncToServer.class, JobList.class, Notifications.class, Expenses.class};
        for (int i = 0; i < items.length; i++) {
            select(drawer, items[i]);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(screen(drawer)));
        }
        select(drawer, R.id.notification);
        // assertToast only sees toasts shown since this reset, so it checks the toast raised by
        // Back alone.
        ShadowToast.reset();
        drawer.onBackPressed();
        Host.run(0);
        assertToast(EXPIRED);
        assertTrue(screen(drawer) instanceof SyncToServer);

        select(drawer, R.id.settings);
        assertTrue(drawer.isFinishing());
        assertTrue(Host.follow(drawer) instanceof SetUrl);
    }

    @Test
    public void locationServiceKeepsThePlaceUntilSignOff() {
        NavigationDrawer drawer = markPresent(registerAndLogIn());
        // Allowing the drawer's permission request is what starts LocationUpdatesService.
        Host.answerPermissions(drawer, -1);
        assertEquals(LocationUpdatesService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Creates a service instance so that simulated locations reach its listener.
        Robolectric.buildService(LocationUpdatesService.class).create();
        final DB_Manager db = new DB_Manager(drawer);
        // Offline, each reading is kept in the local table instead of being sent.
        online(false);
        moveTo(13.0, 77.6);
        // The same point reported twice is stored once, as the count of 1 shows.
        moveTo(13.0, 77.6);
        assertEquals(1, db.getLocationCount());
        moveTo(13.1, 77.7);
        assertEquals(2, db.getLocationCount());
        android.database.Cursor places = db.getUserActivity();
        places.moveToLast();
        assertEquals("77.7", Utill.getCursorIndexValues(places, "longitude"));
        // Back online, the next fix sends all unsent rows; the acknowledged rows are deleted.
        online(true);
        // Once back online, one new reading sends the two stored rows with it; they are deleted
        // once acknowledged, so the count drops to 0.
        moveTo(13.2, 77.8);
        awaitUpload(data, "locations", "| 13.2 | 77.8 |");
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return db.getLocationCount() == 0;
            }
        }));
        awaitUpload(data, "locations", "| 13.0 | 77.6 |");
        awaitUpload(data, "locations", "| 13.1 | 77.7 |");

        select(drawer, R.id.sign_off);
        // Sign off asks for confirmation; the positive button stops the service and records the
        // time-out at the last reading.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(0);
        assertTrue(ShadowToast.showedToast("Successfully signed off!"));
        assertEquals(LocationUpdatesService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("13.2,77.8", db.getAttendance().getTimeOutLocation());
        awaitUpload(data, "attendance", "| 13.2 | 77.8");

        settle();
        // After the sign-off upload settles, a second sign off is refused with its own toast.
        select(drawer, R.id.sign_off);
        assertTrue(ShadowToast.showedToast("You already have Signed Off!"));
    }

    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager reports gets the same state, so none stays connected when on
        // is false.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    private void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        // Runs the main looper 61 s of app time, so any tasks posted for the reading within that
        // span run before the counts are checked.
        Host.run(61000);
    }
}
