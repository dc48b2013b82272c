/*
 * Tests the expense report screens under Robolectric. openReport logs in and writes one claim of
 * each kind, dated today, straight into the database. It then walks the drawer to the Report hub
 * and its expense fragment, presses one report button and returns the activity that button
 * started. The tests read rendered rows through row and, on the travel report, switch the report
 * kind with go. openReport also sets the drawer field that later steps reuse, so it has to run
 * first in every test.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The expense reports, opened from the Report hub's expense button, on claims saved today. */
public class ExpenseReportTest extends AppTest {

    /**
     * Set by openReport; the second and third tests use it to start more reports from the same
     * hub, so it is null until openReport has run.
     */
    private NavigationDrawer drawer;
    /**
     * Computed once per test instance as day/month/year. The first two tests expect rows without
     * picking a date range, so their claims must carry this date.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Test
    public void travelReportListsTodaysTravelLodgingAndMealClaimsWithTheirBills() {
        // Row 0 of the default list is the travel claim, and the expected texts are the fields
        // passed to addTravelClaim in openReport.
        Travel_Report report = (Travel_Report) openReport(R.id.travel_report);
        List<String> travel = Host.texts(row(report, 0));
        assertTrue(travel.toString(), travel.containsAll(java.util.Arrays.asList("Pune", "Mumbai", "By Bus", "Sleeper", "\u20b9 850.0")));
        // The bill thumbnail of the row opens a dialog; the only check on the 20x20 image is that
        // its ImageView ends up with a drawable.
        row(report, 0).findViewById(R.id.bill_image).performClick();
        // Lets the work queued by the click run before the latest dialog is read.
        Host.run(100);
        AlertDialog bill = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(((ImageView) bill.findViewById(R.id.goDialogImage)).getDrawable());

        // Spinner positions 1 and 2 refill the same list with the lodging and meal claims, whose
        // totals 1700.0 and 350.0 are the strings stored in openReport.
        go(report, 1);
        assertTrue(Host.texts(row(report, 0)).containsAll(java.util.Arrays.asList("Hotel Sun", "\u20b9 1700.0")));
        go(report, 2);
        assertTrue(Host.texts(row(report, 0)).containsAll(java.util.Arrays.asList("Pune", "\u20b9 350.0")));
    }

    @Test
    public void localConveyanceAndOtherReportsListTodaysClaims() {
        Activity local = openReport(R.id.local_conveyance_report);
        assertTrue(Host.texts(row(local, 0)).containsAll(java.util.Arrays.asList("Station", "Office", "Auto", "\u20b9 110.0")));
        // Closing the local report puts the drawer in front again before its Other Expense button
        // is pressed.
        local.finish();
        drawer.findViewById(R.id.other_expense_report).performClick();
        Activity other = Host.follow(drawer);
        assertTrue(other instanceof OtherExpenseReport);
        // The other-expense amount was stored as "120" with no decimal part, and the expected text
        // keeps that form.
        assertTrue(Host.texts(row(other, 0)).containsAll(java.util.Arrays.asList("Courier", "\u20b9 120")));
    }

    @Test
    public void reportsSayWhenARangeHoldsNoClaimOrIsReversed() {
        Travel_Report travel = (Travel_Report) openReport(R.id.travel_report);
        travel.findViewById(R.id.from_claim_date).performClick();
        // onDateSet is called directly with the activity's own picker dialogs, with month 0
        // meaning January: the range runs from 1 to 31 January 2020, which holds no claim.
        travel.onDateSet(travel.datepickerdialog1, 2020, 0, 1);
        travel.findViewById(R.id.to_claim_date).performClick();
        travel.onDateSet(travel.datepickerdialog2, 2020, 0, 31);
        go(travel, 0);
        assertToast("No Such Data Available!!");
        // Besides the toast, the list must be emptied rather than keep today's rows.
        assertEquals(0, ((ListView) travel.findViewById(R.id.listView1)).getAdapter().getCount());

        drawer.findViewById(R.id.local_conveyance_report).performClick();
        LocalConveyance_Report local = (LocalConveyance_Report) Host.follow(drawer);
        local.findViewById(R.id.to_claim_date).performClick();
        // Only the to date is set, to 1 January 2020; the from date stays as the screen set it,
        // and Go is expected to refuse the range.
        local.onDateSet(local.datepickerdialog2, 2020, 0, 1);
        local.findViewById(R.id.btngo).performClick();
        Host.run(100);
        assertToast("Please Select Valid Date");
    }

    /** Saves one claim of each kind as the Expense Claim screen's Save does, then opens a report. */
    private Activity openReport(int button) {
        // Each call registers and logs in afresh and replaces drawer.
        drawer = registerAndLogIn();
        // A blank 20x20 bitmap, encoded to Base64, serves as the travel claim's bill image.
        String bill = Utill.encodeImageInBase64FromBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        DB_Manager db = new DB_Manager(drawer);
        SQLiteDatabase sql = db.getWritableDatabase();
        ContentValues head = new ContentValues();
        head.put("claim_id", "1001");
        head.put("claim_date", Utill.getCurrentDateTimeExpense());
        head.put("reference", "Pune trip");
        // The header row carries claim_id 1001, and each claim list below is filed under that same
        // id.
        db.addExpense(head, sql);
        db.addTravelClaim(list(new TravelClaimClass("0", today, today, "Pune", "Mumbai", "By Bus", "Sleeper", "800", "50", "", bill, "850.0", "")), "1001", sql);
        db.addLodgingClaim(list(new TravelClaimClass("0", "Hotel Sun", today + " 10:00", today + " 20:00", "1500", "200", "1700.0", "No Attachment", "")), "1001", sql);
        db.addMealClaim(list(new TravelClaimClass("0", today, "Pune", "100", "250", "", "350.0", "No Attachment", "", "MealMsg")), "1001", sql);
        // Unlike the other constructors, this one also takes an int, 90.
        db.addLocalConveyanceClaim(list(new TravelClaimClass("0", today, "Station", "Office", "0", "Auto", "20", "110.0", "No Attachment", "", 90)), "1001", sql);
        db.addOtherExpenseClaim(list(new TravelClaimClass("0", today, "Pune", "Courier", "120", "No Attachment", "")), "1001", sql);

        // The Report item is chosen by calling the drawer's listener directly. The hub's expense
        // button must then put ExpenseReport in content_frame before the report button is pressed.
        drawer.onNavigationItemSelected(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.report));
        Host.run(100);
        drawer.findViewById(R.id.expense_report).performClick();
        Host.run(100);
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ExpenseReport);
        drawer.findViewById(button).performClick();
        Activity report = Host.follow(drawer);
        Host.run(100);
        return report;
    }

    /**
     * Each add method takes a list, so a single claim is wrapped in one.
     */
    private static ArrayList<TravelClaimClass> list(TravelClaimClass claim) {
        ArrayList<TravelClaimClass> claims = new ArrayList<TravelClaimClass>();
        claims.add(claim);
        return claims;
    }

    /** Chooses a report type and presses Go. */
    private static void go(Travel_Report report, int type) {
        ((Spinner) report.findViewById(R.id.txt_report)).setSelection(type);
        report.findViewById(R.id.btngo).performClick();
        Host.run(100);
    }

    private static View row(Activity report, int position) {
        ListView rows = (ListView) report.findViewById(R.id.listView1);
        // Fails the assertion instead of reaching getView when the list holds too few rows.
        assertTrue(rows.getAdapter().getCount() > position);
        // A null convertView makes the adapter build a new row, so a row can be read even if the
        // ListView has laid out none.
        return rows.getAdapter().getView(position, null, rows);
    }
}
