/*
 * Tests Attendance, the fragment a first login shows in the drawer. choose logs in through
 * AppTest, taps one option, can type a reason, and presses the button. Each test then checks the
 * toast, the attendance row that DB_Manager reads back, which screen or exit follows, and, through
 * DrawerTest.awaitUpload, that the server's attendance data received the row.
 */
package com.lorvinor.aim.fragment;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.DrawerTest;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.entity.AttendanceEnt;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Attendance screen a first login opens: the four choices, the upload and where each leads. */
public class AttendanceTest extends AppTest {

    /**
     * Set by choose, or by a test directly, so that the checks read the drawer that the tapped
     * views belong to.
     */
    private NavigationDrawer drawer;

    @After
    public void quiet() {
        DrawerTest.settle();
    }

    /**
     * A null reason leaves the reason field untouched. Any other value, including blanks, is typed
     * in before the button is pressed.
     */
    private void choose(int option, String reason) {
        drawer = registerAndLogIn();
        drawer.findViewById(option).performClick();
        if (reason != null) {
            ((EditText) drawer.findViewById(R.id.reason_for_absent)).setText(reason);
        }
        drawer.findViewById(R.id.make_attendance_btn).performClick();
    }

    /**
     * Waits until the server's "attendance" data under the test data folder contains the text.
     */
    private void awaitUpload(String text) {
        DrawerTest.awaitUpload(data, "attendance", text);
    }

    @Test
    public void presentIsStoredSentAndOpensTheDay() {
        choose(R.id.present_radio_btn, null);
        NavigationDrawer next = DrawerTest.followPresent(drawer);
        assertTrue(ShadowToast.showedToast("Attendance made successful!"));
        AttendanceEnt today = new DB_Manager(drawer).getAttendance();
        assertEquals("Present", today.getAttendanceType());
        // The time-in location is stored as "latitude,longitude", and no time out exists yet.
        assertEquals("12.9716,77.5946", today.getTimeInLocation());
        assertNull(today.getTimeOut());
        awaitUpload("| Present |");
        // Syncing comes after the upload, so the test waits for the Synced toast before checking
        // that the drawer moved on to SyncToServer.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return ShadowToast.showedToast("Synced");
            }
        }));
        assertTrue(DrawerTest.screen(next) instanceof SyncToServer);
    }

    @Test
    public void fullDayLeaveShowsTheLeaveScreen() {
        // This option stores "Full Day Leave", shows LeaveFragment under the title LEAVE and
        // disables sign off. Back then finishes the drawer.
        choose(R.id.casual_leave_radio_btn, null);
        Host.run(0);
        assertTrue(DrawerTest.screen(drawer) instanceof LeaveFragment);
        assertEquals("LEAVE", drawer.toolbarTitle.getText().toString());
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.sign_off).isEnabled());
        assertEquals("Full Day Leave", new DB_Manager(drawer).getAttendance().getAttendanceType());
        awaitUpload("| Full Day Leave |");
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void halfDayAndOtherLeaveCloseTheApp() {
        // This option stores "Half Day Leave" and finishes the drawer.
        choose(R.id.sick_leave_radio_btn, null);
        Host.run(0);
        assertTrue(drawer.isFinishing());
        awaitUpload("| Half Day Leave |");
    }

    @Test
    public void otherLeaveNeedsAReason() {
        // A reason of two spaces counts as empty, so the reason field is shown and the toast
        // refuses. A real reason is then stored and uploaded after the leave type.
        choose(R.id.other_leave_radio_btn, "  ");
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.reason_for_absent).getVisibility());
        assertToast("Please write the reason for leave!");
        ((EditText) drawer.findViewById(R.id.reason_for_absent)).setText("Doctor & tests");
        drawer.findViewById(R.id.make_attendance_btn).performClick();
        Host.run(0);
        assertTrue(drawer.isFinishing());
        assertEquals("Doctor & tests", new DB_Manager(drawer).getAttendance().getLeaveReason());
        awaitUpload("| Other Leave | Doctor & tests |");
    }

    @Test
    public void noOptionOrNoLocationMakesNoAttendance() {
        drawer = registerAndLogIn();
        // Pressing with no option chosen is refused before any location is needed.
        drawer.findViewById(R.id.make_attendance_btn).performClick();
        assertToast("Please select an option!");

        DrawerTest.locationOff(drawer);
        drawer.findViewById(R.id.present_radio_btn).performClick();
        drawer.findViewById(R.id.make_attendance_btn).performClick();
        Host.run(0);
        assertToast("Location not found, please try again!");
        // Without a location, no time in is stored and the drawer stays open.
        assertNull(new DB_Manager(drawer).getAttendance().getTimeIn());
        assertFalse(drawer.isFinishing());
    }
}
