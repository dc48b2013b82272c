/*
 * Checks the Sync To Server screen against the test server's upload files. records writes one
 * local row per upload through the app's own DB_Manager calls and returns, for each upload file
 * name, the id that must appear in that file. syncAndWait then presses Sync and waits on the toast
 * count plus a query over the sent flags. The tests check three things: each record is sent once
 * and flagged, attendance is sent again only for its time out, and a refused record keeps its
 * unsent flag.
 */
package com.lorvinor.aim.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.design.widget.NavigationView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.AttendanceEnt;
import com.lorvinor.aim.entity.FreeVisitEnt;
import com.lorvinor.aim.entity.JobVisitEnt;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SyncToServerTest extends AppTest {

    /**
     * One latitude,longitude pair used for every check-in, check-out and claim location.
     */
    private static final String LOCATION = "12.9716,77.5946";

    private NavigationDrawer drawer;
    private DB_Manager db;

    private void openSyncToServer() {
        drawer = registerAndLogIn();
        // Created on the drawer after login; column and records both use it, so openSyncToServer
        // must run first.
        db = new DB_Manager(drawer);
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.sync_to_server));
        Host.run(100);
    }

    private String column(String sql) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(s.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return s.toString();
    }

    private String attendance(String recNo) {
        // Stores a Present row for the logged-in user at the current time and returns the record
        // number, so callers can look for it in the upload.
        db.makeAttendance(new AttendanceEnt(recNo, LOGIN, Utill.getCurrentDateTime(), "Present", "", LOCATION));
        return recNo;
    }

    /** One record for every upload, written as the app's screens write them. */
    private Map<String, String> records() {
        // Keyed by upload file name, with the id that file must contain after the sync as the
        // value.
        Map<String, String> ids = new TreeMap<String, String>();
        ids.put("attendance", attendance(Utill.RecordNumberGenerator()));

        // A closed service visit: Utill.jobCheckIn's row and photo, then ServiceFragment's check-out.
        String visit = Utill.RecordNumberGenerator();
        ContentValues v = new ContentValues();
        v.put("visit_rec_no", visit);
        v.put("comp_id", "5001");
        v.put("check_in_time", Utill.getCurrentDateTimeDDMMYY());
        v.put("check_in_location", LOCATION);
        v.put("check_out_time", Utill.getCurrentDateTimeDDMMYY());
        v.put("check_out_location", LOCATION);
        v.put("comp_status", "JOB CLOSE AND COMPLAINT CLOSE");
        db.insertTableData(drawer, "visit", v);
        ContentValues photo = new ContentValues();
        // The photo is tied to the visit through comp_id 5001; the svr upload is expected to name
        // it as photos/svr_ followed by the visit id, _0_numplate.
        photo.put("c_id", "5001");
        photo.put("img_desc", "numplate");
        photo.put("img_string", Utill.encodeImageInBase64FromBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        db.insertTableData(drawer, "comp_image", photo);
        ids.put("svr", visit);

        ContentValues spare = new ContentValues();
        ids.put("sparetran", Utill.RecordNumberGenerator());
        spare.put("spare_recid", ids.get("sparetran"));
        spare.put("comp_id", "5001");
        spare.put("prd_code", "1001");
        spare.put("qty", "1");
        spare.put("price", "1499.00");
        db.insertTableData(drawer, "spare_used", spare);

        // BillReceipt.saveReceipt's row.
        ContentValues bill = new ContentValues();
        ids.put("receipts", Utill.RecordNumberGenerator());
        bill.put("cid", "5001");
        bill.put("id", ids.get("receipts"));
        bill.put("amount", "500");
        bill.put("paymentmode", 1);
        bill.put("createdatdate", Utill.getCurrentDate("dd/MM/yyyy"));
        // Starts at 0; the sync is expected to raise it to 1 once the server takes the receipt.
        bill.put("sent", 0);
        db.insertTableData(drawer, "bill_mst", bill);

        // Expenses' claim header.
        ContentValues claim = new ContentValues();
        ids.put("claims", Utill.getGeneratedId());
        claim.put("claim_id", ids.get("claims"));
        claim.put("claim_date", Utill.getCurrentDateTimeExpense());
        claim.put("claim_lat_long", LOCATION);
        claim.put("reference", "Trip 1");
        SQLiteDatabase sql = db.getWritableDatabase();
        db.addExpense(claim, sql);

        ids.put("freevisits", Utill.RecordNumberGenerator());
        // The same record number is checked in and then checked out, so one finished free visit
        // waits to be sent.
        db.doFreeCheckIn(new FreeVisitEnt(ids.get("freevisits"), "Market", Utill.getCurrentDateTime(), LOCATION, "Bengaluru", ""));
        db.doFreeVisitCheckOut(new FreeVisitEnt(ids.get("freevisits"), Utill.getCurrentDateTime(), LOCATION, "Bengaluru", "Met the owner", "Demo", null));

        ids.put("jobvisits", Utill.RecordNumberGenerator());
        db.doJobVisit(new JobVisitEnt(ids.get("jobvisits"), Utill.getCurrentDateTime(), "O", LOCATION));
        return ids;
    }

    /** The records the stand-in holds, each with the time it was (last) received. */
    private Map<String, String> uploads() throws IOException {
        Map<String, String> all = new TreeMap<String, String>();
        // Every line from the third line of each upload file on is keyed by file name and line
        // index, so two snapshots are equal only if no such line was changed, added or removed.
        for (File file : new File(data, "uploads").listFiles()) {
            List<String> lines = file.isFile() ? Files.readAllLines(file.toPath()) : new ArrayList<String>();
            for (int i = 2; i < lines.size(); i++) {
                all.put(file.getName() + " " + i, lines.get(i));
            }
        }
        return all;
    }

    private String upload(String name) throws IOException {
        File file = new File(data, "uploads/" + name + ".txt");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    private void syncAndWait(final String sentSql) {
        final int toasts = ShadowToast.shownToastCount();
        drawer.findViewById(R.id.sync_btn).performClick();
        // Attendance, spares, receipts, free visits and job visits each answer with a toast.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // The wait needs five more toasts and the query returning exactly "1". With
                // "select 1" only the toasts matter.
                return ShadowToast.shownToastCount() >= toasts + 5 && column(sentSql).equals("1");
            }
        }));
    }

    @Test
    public void syncSendsEveryRecordOnceAndMarksIt() throws IOException {
        openSyncToServer();
        Map<String, String> ids = records();
        // The smallest sent flag over seven tables; it reads 1 only when no row is left at 0.
        syncAndWait("select min(s) from (select sync_status s from user_attendance union all select sync_status from visit"
                + " union all select sync_status from spare_used union all select sent from bill_mst union all"
                + " select sync_status from expense_mst union all select sync_status from free_visit"
                + " union all select sync_status from job_visit)");
        for (Map.Entry<String, String> id : ids.entrySet()) {
            assertTrue(id.getKey(), upload(id.getKey()).contains(id.getValue()));
        }
        assertTrue(ShadowToast.showedToast("Synced"));
        assertTrue(upload("svr").contains("photos/svr_" + ids.get("svr") + "_0_numplate."));

        // A second sync with nothing new must leave every upload file's records as they were, so
        // nothing is sent twice.
        Map<String, String> taken = uploads();
        syncAndWait("select 1");
        assertEquals(taken, uploads());
    }

    private String row(String upload, String id) throws IOException {
        for (String line : upload(upload).split("\n")) {
            // Finds the first line holding the id between pipes, as "| 11 |"; returns null when no
            // line does.
            if (line.contains("| " + id + " |")) {
                return line;
            }
        }
        return null;
    }

    @Test
    public void attendanceIsSentAgainOnlyForItsTimeOut() throws IOException {
        openSyncToServer();
        // Signed off before its first sync: taken whole at once.
        db.makeAttendance(new AttendanceEnt("11", LOGIN, "2024-01-01 09:00:00 AM", "Present", "", LOCATION));
        // Record 11 gets a fixed past check-in and is signed off before any sync, while record 12
        // stays open.
        db.signOff(LOGIN, LOCATION);
        attendance("12");
        syncAndWait("select group_concat(sync_status) = '2,1' from user_attendance order by rec_no");
        String first = row("attendance", "11");

        db.signOff(LOGIN, LOCATION);
        // After the second sign-off, record 12 must reach status 2 while record 11's uploaded line
        // stays exactly the same.
        syncAndWait("select sync_status = 2 from user_attendance where rec_no = '12'");
        assertEquals(first, row("attendance", "11"));
        // The resent line for 12 carries the time_out that is now stored locally.
        assertTrue(row("attendance", "12").contains(column("select time_out from user_attendance where rec_no = '12'")));
    }

    @Test
    public void aRefusedRecordShowsTheServersTextAndStaysToSend() {
        openSyncToServer();
        ContentValues bill = new ContentValues();
        bill.put("id", "77");
        bill.put("cid", "5001");
        // A non-numeric amount, which the server turns down.
        bill.put("amount", "five hundred");
        bill.put("paymentmode", 1);
        db.insertTableData(drawer, "bill_mst", bill);
        syncAndWait("select 1");
        // The toast shows the server's reply text together with the record id.
        assertTrue(ShadowToast.showedToast("Refused: 77 (amount not a number)"));
        // The flag stays 0, so the receipt is offered again at the next sync.
        assertEquals("0", column("select sent from bill_mst"));
    }
}
