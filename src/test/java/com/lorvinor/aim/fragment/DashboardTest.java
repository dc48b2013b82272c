/*
 * Tests Dashboard for a user who is already present: the hours since time in, which tiles the user
 * settings allow, going out for a job and returning, and signing off. present() logs in and marks
 * attendance before each test. open() adds a fresh Dashboard in its own frame, and tap clicks a
 * tile by its title and runs the work that was posted. A test may call open() more than once, and
 * each call adds another Dashboard beside the earlier ones.
 */
package com.lorvinor.aim.fragment;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.DrawerTest;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.SetUrl;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.background_service.LocationUpdatesService;
import com.lorvinor.aim.entity.Item;
import com.lorvinor.aim.entity.UserSettingsEnt;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Dashboard of a user who is present today. The expiry gate replaces content_frame with
 * SyncToServer (no expiry date is ever granted), so the Dashboard under test is opened in a frame
 * of its own beside content_frame: its tiles stay usable behind the gate.
 */
public class DashboardTest extends AppTest {

    /**
     * Both are set anew before each test. db reads the same app database the screens write to.
     */
    private NavigationDrawer drawer;
    private DB_Manager db;

    @After
    public void quiet() {
        DrawerTest.settle();
    }

    @Before
    public void present() {
        drawer = DrawerTest.markPresent(registerAndLogIn());
        db = new DB_Manager(drawer);
    }

    private Dashboard open() {
        // The frame is added to content_frame's parent, so when the gate swaps content_frame's
        // fragment, this Dashboard stays in place.
        FrameLayout frame = new FrameLayout(drawer);
        frame.setId(View.generateViewId());
        ((ViewGroup) drawer.findViewById(R.id.content_frame).getParent()).addView(frame);
        Dashboard dashboard = new Dashboard();
        // commitNow attaches the fragment at once, so its view exists before Host.run(10000) lets
        // its timed work run.
        drawer.getSupportFragmentManager().beginTransaction().add(frame.getId(), dashboard).commitNow();
        Host.run(10000);
        // Confirms the gate did replace content_frame, so the tiles under test are the ones in the
        // separate frame.
        assertTrue(DrawerTest.screen(drawer) instanceof SyncToServer);
        return dashboard;
    }

    /**
     * Titles come in gridArray order, which is also the position tap passes to the grid.
     */
    private static List<String> tiles(Dashboard dashboard) {
        List<String> titles = new ArrayList<String>();
        for (Item item : dashboard.gridArray) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static void tap(Dashboard dashboard, String title) {
        // Resetting first means that showedToast after the tap only finds toasts from this tap.
        ShadowToast.reset();
        // A title that is not among the tiles gives position -1.
        dashboard.gridView.performItemClick(null, tiles(dashboard).indexOf(title), 0);
        Host.run(0);
    }

    private void awaitUpload(String name, String text) {
        DrawerTest.awaitUpload(data, name, text);
    }

    @Test
    public void showsHoursAndMinutesSinceTimeIn() {
        ContentValues earlier = new ContentValues();
        // Moves time in back 150 minutes (150 × 60000 ms), using the 12-hour "yyyy-MM-dd hh:mm:ss
        // a" format. The Dashboard then shows hour "02" and minute "30". The update has no where
        // clause, so every attendance row changes.
        earlier.put("time_in", Utill.getDateAsString(new Date(System.currentTimeMillis() - (2 * 60 + 30) * 60000L), "yyyy-MM-dd hh:mm:ss a"));
        db.getWritableDatabase().update("user_attendance", earlier, null, null);
        Dashboard dashboard = open();
        assertEquals("02", ((TextView) dashboard.getView().findViewById(R.id.tv_hour)).getText().toString());
        assertEquals("30", ((TextView) dashboard.getView().findViewById(R.id.tv_min)).getText().toString());
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.tv_out_for_job).getVisibility());
    }

    @Test
    public void tilesFollowTheUserSettings() {
        // With no user settings, all ten tiles show in this order.
        assertEquals(Arrays.asList("Sync From Server", "Sync To Server", "Out For Job", "Returned From Job", "Job List",
                "Other Visit", "Expense Claim", "Notifications", "Sign Off", "Settings"), tiles(open()));
        // JOBLIST and EXPENSE set to "0" hide Job List and Expense Claim, and OTHERVISIT "1" keeps
        // Other Visit, which leaves eight tiles.
        db.syncUserSettingsTableFromServer(Arrays.asList(new UserSettingsEnt("JOBLIST", "0"),
                new UserSettingsEnt("OTHERVISIT", "1"), new UserSettingsEnt("EXPENSE", "0")));
        Dashboard dashboard = open();
        assertEquals(Arrays.asList("Sync From Server", "Sync To Server", "Out For Job", "Returned From Job",
                "Other Visit", "Notifications", "Sign Off", "Settings"), tiles(dashboard));
        tap(dashboard, "Notifications");
        assertTrue(DrawerTest.screen(drawer) instanceof Notifications);
        tap(dashboard, "Sync From Server");
        assertTrue(DrawerTest.screen(drawer) instanceof SyncFromServer);
        // Settings leaves the drawer and opens SetUrl.
        tap(dashboard, "Settings");
        assertTrue(drawer.isFinishing());
        assertTrue(Host.follow(drawer) instanceof SetUrl);
    }

    @Test
    public void outForJobAndReturnedFromJobAreStoredAndSent() {
        Dashboard dashboard = open();
        // Returning is refused while the user is not out for a job.
        tap(dashboard, "Returned From Job");
        assertToast("Alert!\nYou are not out for job");

        tap(dashboard, "Out For Job");
        assertTrue(ShadowToast.showedToast("Alert!\nSuccessfully checked in at current place!"));
        // Going out stores a job_visit row with flag O and the current location, then uploads it
        // to the server's jobvisits data.
        assertEquals("O", db.getLastJobVisitStatus().getVisit_flag());
        assertEquals("12.9716,77.5946", db.getLastJobVisitStatus().getcLocation());
        awaitUpload("jobvisits", "| O | 12.9716 | 77.5946");
        // A newly opened Dashboard reads the stored visit and shows the out-for-job label. A
        // second Out For Job is refused.
        assertEquals(View.VISIBLE, open().getView().findViewById(R.id.tv_out_for_job).getVisibility());
        tap(dashboard, "Out For Job");
        assertToast("Alert!\nYou are already out for job");

        tap(dashboard, "Returned From Job");
        // Returning stores flag R, and a Dashboard opened afterwards hides the label again.
        assertEquals("R", db.getLastJobVisitStatus().getVisit_flag());
        awaitUpload("jobvisits", "| R | 12.9716 | 77.5946");
        assertEquals(View.GONE, open().getView().findViewById(R.id.tv_out_for_job).getVisibility());
    }

    @Test
    public void jobVisitRefusals() {
        Dashboard dashboard = open();
        DrawerTest.locationOff(drawer);
        tap(dashboard, "Out For Job");
        assertToast("Alert!\nLocation not found, please try again!");
        // Without a location, no job_visit row is stored.
        assertEquals(null, db.getLastJobVisitStatus());

        // Adds a job_visit row with an empty visit_flag. Both job tiles treat it as junk and
        // refuse.
        ContentValues blank = new ContentValues();
        blank.put("visit_rec_no", "1");
        blank.put("visit_flag", "");
        db.getWritableDatabase().insert("job_visit", null, blank);
        tap(dashboard, "Out For Job");
        assertToast("Alert!\nOps error, junk data found!");
        tap(dashboard, "Returned From Job");
        assertToast("Alert!\nOps error, junk data found!");
    }

    @Test
    public void signOffTileTimesOutOnce() {
        Dashboard dashboard = open();
        tap(dashboard, "Sign Off");
        // Sign off asks for confirmation first. Yes stores the time-out location, stops
        // LocationUpdatesService and uploads both time-in and time-out locations.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(0);
        assertTrue(ShadowToast.showedToast("Successfully signed off!"));
        assertEquals("12.9716,77.5946", db.getAttendance().getTimeOutLocation());
        assertEquals(LocationUpdatesService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        awaitUpload("attendance", "| 12.9716 | 77.5946 | 12.9716 | 77.5946");
        DrawerTest.settle();
        // With a time out already stored, a second sign off is refused.
        tap(dashboard, "Sign Off");
        assertTrue(ShadowToast.showedToast("You already have Signed Off!"));
    }
}
