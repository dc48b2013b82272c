/*
 * Tests the Report hub and each report screen it opens: attendance, customer and dealer visits,
 * collections, orders, dealer orders, expenses and the team report. Each test first marks today's
 * attendance and follows into the drawer that replaces the first activity. It then seeds records,
 * either through DB_Manager calls or as direct inserts shaped like the app's own rows, and
 * compares the texts the screen renders. Dates are always picked as a number of days before today,
 * through the framework date dialog on some screens and the material one on others, so the
 * expectations hold on any run date. The team report also uploads through SyncToServer and waits
 * for the server's upload files before it queries.
 */
package com.lorvinor.aim.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.CustomerEnt;
import com.lorvinor.aim.entity.DealerEnt;
import com.lorvinor.aim.entity.DealerVisitEnt;
import com.lorvinor.aim.entity.FreeVisitEnt;
import com.lorvinor.aim.entity.ProductEnt;
import com.lorvinor.aim.entity.VisitEnt;
import com.lorvinor.aim.fragment.expense.ExpenseReport;
import com.lorvinor.aim.fragment.expense.TeamReport;
import com.lorvinor.aim.utills.ServerUtilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Report hub, opened from the drawer after the day's attendance, and its report screens on
 * records stored through the app's own DB_Manager calls (and, for the team report, uploaded
 * through SyncToServer to the server stand-in).
 */
public class ReportTest extends AppTest {

    /**
     * Today's date as Utill formats it, taken once when the class loads. It serves both as the
     * stored createdatdate and, through getDateNormal, as the date a screen is expected to show.
     */
    private static final String TODAY = Utill.getCurrentDate();

    /**
     * Both fields are set by presentAndOpenReports and are null before it runs, so every helper
     * needs that call first.
     */
    private NavigationDrawer drawer;
    private DB_Manager db;

    /** Logs in, marks today's attendance as present and opens the Report hub from the drawer. */
    private void presentAndOpenReports() {
        final NavigationDrawer first = registerAndLogIn();
        first.findViewById(R.id.present_radio_btn).performClick();
        first.findViewById(R.id.make_attendance_btn).performClick();
        // Marking attendance finishes the first activity. waitFor polls until it does, and
        // Host.follow(first) then yields the NavigationDrawer that all later helpers use.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return first.isFinishing();
            }
        }));
        drawer = (NavigationDrawer) Host.follow(first);
        db = new DB_Manager(drawer);
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.report));
        Host.run(100);
        assertTrue(screen() instanceof Report);
    }

    /** Downloads customers, dealers and products from the stand-in into their tables. */
    private void downloadLists() {
        // Each list is fetched raw with list() and parsed by its entity class before it is
        // written. The product call uses upper-case PRODUCTS both as the query and as the parser
        // key.
        db.syncCustomerTableFromServer(CustomerEnt.serializeCustomersJsonData(list("customers")));
        db.syncDealerTableFromServer(DealerEnt.serializeDealerJsonData(list("dealers"), "DEALERS"));
        db.syncProductTableFromServer(ProductEnt.serializeProductJsonData(list("PRODUCTS"), "PRODUCTS"));
    }

    private String list(String what) {
        // Sends the sync query (cmd, what and the phone id) to erpapp.asp through ServerUtilities
        // and returns the JSON text it answers with.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "sync");
        params.put("what", what);
        params.put("imei", PHONE_ID);
        return ServerUtilities.getJsonFromServer(drawer, params, "erpapp.asp");
    }

    private Fragment screen() {
        // Each screen check reads its fragment type from here. The result is null if nothing is in
        // the frame.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void click(int id) {
        drawer.findViewById(id).performClick();
        // The run after the click lets its effects settle before the next step looks at views.
        Host.run(100);
    }

    private void backToHub() {
        drawer.onBackPressed();
        Host.run(100);
        // Back from a report screen must land on the Report hub again, not leave it.
        assertTrue(screen() instanceof Report);
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // A negative Calendar.add crosses month and year bounds, so two days before the 1st lands
        // near the end of the previous month.
        c.add(Calendar.DATE, -days);
        return c;
    }

    private static String sqlDate(int daysAgo) {
        // Gives a past day in the yyyy-MM-dd form the seeded createdatdate values use.
        // getDateNormal turns it into the shown form.
        return Utill.getDateAsString(daysAgo(daysAgo).getTime(), "yyyy-MM-dd");
    }

    /** Picks a date in the framework date dialog that the field opens, as the user would. */
    private void pick(int field, int daysAgo) {
        click(field);
        Calendar date = daysAgo(daysAgo);
        // The cast fails if the field opens any other kind of dialog. Calendar.MONTH is
        // zero-based, as updateDate expects, so it passes through unchanged.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
    }

    /** Picks a date in the material date dialog that the field opens: a day tapped, then OK. */
    private void pickMaterial(int field, int daysAgo) {
        click(field);
        Calendar date = daysAgo(daysAgo);
        // The material picker lives in the activity's framework fragment manager under the tag
        // Datepickerdialog, not in the support manager.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog)
                drawer.getFragmentManager().findFragmentByTag("Datepickerdialog");
        dialog.onDayOfMonthSelected(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // After the day is chosen, the dialog's OK button is pressed as a user would.
        dialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Host.run(100);
    }

    /** Clears the shown toasts and presses Go. */
    private void go(int id) {
        // Clearing first means assertToast can only see a toast raised by this press.
        ShadowToast.reset();
        click(id);
    }

    /** Asks for an empty range (five days ago to `to` days ago), then a reversed one, and checks both messages. */
    private void emptyThenReversedRange(int to) {
        // With to = 3 the first range runs from five to three days ago, where no seeded record
        // falls. From then moves to two days ago, later than to, which must be refused. From is
        // left at to - 1, so the callers only move to afterwards.
        pickMaterial(R.id.from_claim_date, 5);
        pickMaterial(R.id.to_claim_date, to);
        go(R.id.btngo);
        assertToast("No Such Data Available!!");
        pickMaterial(R.id.from_claim_date, to - 1);
        go(R.id.btngo);
        assertToast("Please Select Valid Date");
    }

    private List<String> texts(int id) {
        return Host.texts(drawer.findViewById(id));
    }

    /** The texts of every row of the screen's list, footer included. */
    private String rows() {
        ListView list = (ListView) drawer.findViewById(R.id.listView1);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView is asked for every position the adapter counts, so footer totals come last.
            // Non-breaking spaces become spaces and runs of spaces collapse, so the expected
            // strings can use single spaces.
            texts.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts.toString().replace('\u00a0', ' ').replaceAll(" +", " ");
    }

    /** Stores an order line as Order (no dealer) or Order2 saves it. */
    private void order(String orderNo, String accode, String dealerId, String prdCode, String qty, String mrp, String date) {
        // dealerId picks the table. When it is null the line goes to order_mst with no dealerid
        // column; otherwise it goes to dealer_order_mst with one. An insert result of -1 fails the
        // test.
        ContentValues cv = new ContentValues();
        cv.put("orderno", orderNo);
        cv.put("accode", accode);
        if (dealerId != null) {
            cv.put("dealerid", dealerId);
        }
        cv.put("brandid", "0");
        cv.put("remark", "");
        cv.put("prdcode", prdCode);
        cv.put("createdatdate", date);
        cv.put("longitude", "77.5946");
        cv.put("latitude", "12.9716");
        cv.put("color", "Black");
        cv.put("mrp", mrp);
        cv.put("qty", qty);
        cv.put("cid", 0);
        cv.put("sent", 0);
        assertTrue(db.insertTableData(drawer, dealerId == null ? "order_mst" : "dealer_order_mst", cv) != -1);
    }

    /** Stores a receipt as SaveAndPrint saves it (mode 1 cash, 2 cheque). */
    private void receipt(String billNo, String accode, int mode, String amount, String date) {
        // Only mode 2 gets a cheque number and uses the receipt date as the cheque date. Other
        // modes leave both empty.
        ContentValues cv = new ContentValues();
        cv.put("accode", accode);
        cv.put("amount", amount);
        cv.put("paymentmode", mode);
        cv.put("refno", "");
        cv.put("brandid", "0");
        cv.put("chequeno", mode == 2 ? "445566" : "");
        cv.put("chequedate", mode == 2 ? date : "");
        cv.put("remark", "");
        cv.put("billno", billNo);
        cv.put("createdatdate", date);
        cv.put("longitude", "77.5946");
        cv.put("latitude", "12.9716");
        cv.put("img", "");
        cv.put("cid", 0);
        cv.put("sent", 0);
        assertTrue(db.insertTableData(drawer, "bill_mst", cv) != -1);
    }

    /** Waits until the stand-in has stored an upload containing the text. */
    private void uploaded(final String file, final String text) {
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                try {
                    return new String(Files.readAllBytes(new File(data, "uploads/" + file + ".txt").toPath()), "UTF-8").contains(text);
                } catch (IOException e) {
                    return false;
                }
            }
        }));
    }

    @Test
    public void attendanceReportListsTheDaysAttendance() {
        presentAndOpenReports();
        click(R.id.attendance_btn);
        assertTrue(screen() instanceof AttendanceReport);
        List<String> row = texts(R.id.report_visit_list_layout);
        // The single row has six texts: serial 1, today's date, a third text left unchecked, two
        // dashes and Present.
        assertEquals(6, row.size());
        assertEquals(Arrays.asList("1", Utill.getDateNormal(TODAY)), row.subList(0, 2));
        assertEquals(Arrays.asList("---", "---", "Present"), row.subList(3, 6));
        // A range from one day ago to two days ago is reversed, so the toast appears and the list
        // keeps today's row.
        pick(R.id.start_date, 1);
        pick(R.id.end_date, 2);
        go(R.id.go_btn);
        assertToast("Date(From) must be less than Date(To)!");
        assertEquals(row, texts(R.id.report_visit_list_layout));
        // From and to both set to yesterday holds no attendance, so the list empties.
        pick(R.id.end_date, 1);
        go(R.id.go_btn);
        assertEquals(Collections.emptyList(), texts(R.id.report_visit_list_layout));
        // Three days ago through today includes today's row again.
        pick(R.id.start_date, 3);
        pick(R.id.end_date, 0);
        go(R.id.go_btn);
        assertEquals(row, texts(R.id.report_visit_list_layout));
        backToHub();
    }

    @Test
    public void visitReportFiltersAllVisitedAndUnvisited() {
        presentAndOpenReports();
        downloadLists();
        // One visit to customer 2003 is checked in and out today, so today is that customer's only
        // visited day.
        db.doCheckIn(new VisitEnt("V1", "2003", Utill.getCurrentDateTime(), "12.9716,77.5946", "Bengaluru", ""));
        db.doCheckOut(new VisitEnt("V1", "2003", Utill.getCurrentDateTime(), "12.9716,77.5946", "Bengaluru", "Order taken", "1"));
        click(R.id.customer_visit_btn);
        assertTrue(screen() instanceof VisitReport);
        String today = Utill.getDateNormal(TODAY);
        // Today to yesterday is reversed and refused. The range is then set to the last three
        // days.
        pick(R.id.start_date, 0);
        pick(R.id.end_date, 1);
        go(R.id.go_btn);
        assertToast("Date(From) must be less than Date(To)!");
        pick(R.id.start_date, 2);
        pick(R.id.end_date, 0);

        click(R.id.filter_by_visited);
        go(R.id.go_btn);
        List<String> visited = texts(R.id.report_visit_list_layout);
        // Visited gives one seven-text row: today's header, serial 1, the customer and today's
        // date.
        assertEquals(7, visited.size());
        assertEquals(Arrays.asList(today, "1", "Metro Digital", today), visited.subList(0, 4));
        assertEquals(today, visited.get(5));

        // Metro Digital is due every day: visited today, not on the two days before.
        click(R.id.filter_by_unvisited);
        go(R.id.go_btn);
        List<String> unvisited = texts(R.id.report_visit_list_layout);
        assertEquals(2, Collections.frequency(unvisited, "Metro Digital"));
        // The unvisited entries for that customer come after yesterday's date header.
        assertTrue(unvisited.indexOf("Metro Digital") > unvisited.indexOf(Utill.getDateNormal(sqlDate(1))));

        click(R.id.filter_by_all);
        go(R.id.go_btn);
        List<String> all = texts(R.id.report_visit_list_layout);
        // All merges both filters: three entries for the customer, the first of them followed by
        // today's date.
        assertEquals(3, Collections.frequency(all, "Metro Digital"));
        assertEquals(today, all.get(all.indexOf("Metro Digital") + 1));
        backToHub();
    }

    @Test
    public void dealerVisitReportFiltersAllVisitedAndUnvisited() {
        presentAndOpenReports();
        downloadLists();
        db.doDealerCheckIn(new DealerVisitEnt("DV1", "301", Utill.getCurrentDateTime(), "12.9716,77.5946", "Bengaluru", ""));
        db.doDealerCheckOut(new DealerVisitEnt("DV1", "301", Utill.getCurrentDateTime(), "12.9716,77.5946", "Bengaluru", "Stock checked", "1"));
        click(R.id.dealer_visit_btn);
        assertTrue(screen() instanceof DealerVisitReport);
        String today = Utill.getDateNormal(TODAY);
        // Without picking dates, Go lists today's dealers. The visited one comes first, and the
        // other starts at the eighth text as serial 2.
        go(R.id.go_btn);
        List<String> all = texts(R.id.report_visit_list_layout);
        assertEquals(Arrays.asList(today, "1", "City Mobiles", today), all.subList(0, 4));
        assertEquals(Arrays.asList("2", "Sai Computers"), all.subList(7, 9));
        click(R.id.filter_by_visited);
        go(R.id.go_btn);
        // Visited keeps exactly the first dealer's seven texts. Unvisited shows only today, serial
        // 2 and the dealer who was never checked in.
        assertEquals(all.subList(0, 7), texts(R.id.report_visit_list_layout));
        click(R.id.filter_by_unvisited);
        go(R.id.go_btn);
        assertEquals(Arrays.asList(today, "2", "Sai Computers"), texts(R.id.report_visit_list_layout));
        pick(R.id.start_date, 0);
        pick(R.id.end_date, 1);
        go(R.id.go_btn);
        assertToast("Date(From) must be less than Date(To)!");
        backToHub();
    }

    @Test
    public void collectionReportAndSummaryListReceiptsWithTotals() {
        presentAndOpenReports();
        downloadLists();
        // Two receipts today, one cash and one cheque, plus a cash receipt two days ago that the
        // screen's first listing leaves out.
        receipt("R1", "2001", 1, "500", TODAY);
        receipt("R2", "2002", 2, "1200", TODAY);
        receipt("R3", "2003", 1, "300", sqlDate(2));
        String today = Utill.getDateNormal(TODAY);
        String before = Utill.getDateNormal(sqlDate(2));
        click(R.id.collection_report);
        assertTrue(screen() instanceof CollectionReport);
        // Each receipt shows its amount under Cash or Cheque according to its mode. The two footer
        // totals sum each column: 500 cash and 1200 cheque.
        assertEquals("[1, Sharma Electronics, " + today + ", 21 Market Road, Receipt No: , R1, Cash ₹ 500, Cheque ₹ 0, "
                + "2, Gupta Traders, " + today + ", 4 Station Road, Receipt No: , R2, Cash ₹ 0, Cheque ₹ 1200, "
                + "Total: ₹ 500, Total: ₹ 1200]", rows());
        emptyThenReversedRange(3);
        // In the empty range only the two zero totals remain.
        assertEquals("[Total: ₹ 0, Total: ₹ 0]", rows());
        // Widening to today, with from still two days ago, brings the older receipt in first, so
        // cash totals 300 + 500 = 800.
        pickMaterial(R.id.to_claim_date, 0);
        go(R.id.btngo);
        assertTrue(rows().startsWith("[1, Metro Digital, " + before + ", 90 Ring Road, Receipt No: , R3, Cash ₹ 300, Cheque ₹ 0, 2, Sharma"));
        assertTrue(rows().endsWith("R2, Cash ₹ 0, Cheque ₹ 1200, Total: ₹ 800, Total: ₹ 1200]"));
        backToHub();

        // The summary keeps cash and cheque of the same day apart.
        click(R.id.collection_summary);
        assertTrue(screen() instanceof CollectionSummary);
        assertEquals("[1, " + today + ", ₹ 500, ₹ 0, 2, " + today + ", ₹ 0, ₹ 1200, Total: ₹ 500, Total: ₹ 1200]", rows());
        emptyThenReversedRange(3);
        pickMaterial(R.id.to_claim_date, 0);
        go(R.id.btngo);
        // The older day's row comes first, and the totals again reach 800 cash and 1200 cheque.
        assertEquals("[1, " + before + ", ₹ 300, ₹ 0, 2, " + today + ", ₹ 500, ₹ 0, 3, " + today + ", ₹ 0, ₹ 1200, "
                + "Total: ₹ 800, Total: ₹ 1200]", rows());
        backToHub();
    }

    @Test
    public void orderReportAndSummaryListOrders() {
        presentAndOpenReports();
        downloadLists();
        // Two lines of one order today and one order three days ago. emptyThenReversedRange(4)
        // leaves from at three days ago, so the older order joins once to reaches today.
        order("ORD1", "2001", null, "1002", "2", "599", TODAY);
        order("ORD1", "2001", null, "1004", "1", "250", TODAY);
        order("ORD2", "2002", null, "1001", "1", "1499", sqlDate(3));
        String today = Utill.getDateNormal(TODAY);
        String before = Utill.getDateNormal(sqlDate(3));
        click(R.id.order_report);
        assertTrue(screen() instanceof OrderReport);
        // Each order line is its own row, and Value shows the unit mrp as a decimal, not
        // multiplied by qty.
        String ord1 = "Sharma Electronics, " + today + ", 21 Market Road, Order No: , ORD1, Category , 0, Product , Keyboard, Qty , 2, Value , 599.0, "
                + "2, Sharma Electronics, " + today + ", 21 Market Road, Order No: , ORD1, Category , 0, Product , Remote Control, Qty , 1, Value , 250.0]";
        assertEquals("[1, " + ord1, rows());
        emptyThenReversedRange(4);
        // This list has no footer, so an empty range gives an empty list.
        assertEquals("[]", rows());
        pickMaterial(R.id.to_claim_date, 0);
        go(R.id.btngo);
        // Serials follow position, so the older order takes 1 and today's second line becomes 3.
        assertEquals("[1, Gupta Traders, " + before + ", 4 Station Road, Order No: , ORD2, Category , 0, Product , Speaker Set, Qty , 1, Value , 1499.0, 2, "
                + ord1.replace("2, Sharma", "3, Sharma"), rows());
        backToHub();

        click(R.id.order_summary);
        assertTrue(screen() instanceof OrderSummary);
        // The summary folds one order into one row: Items 2, Qty 2 + 1 = 3, Value 2 × 599 + 250 =
        // 1448.
        String sum1 = "Sharma Electronics, " + today + ", 21 Market Road, Order No: , ORD1, Items , 2, Qty , 3, Value , 1448.0";
        assertEquals("[1, " + sum1 + "]", rows());
        emptyThenReversedRange(4);
        pickMaterial(R.id.to_claim_date, 0);
        go(R.id.btngo);
        assertEquals("[1, " + sum1 + ", 2, Gupta Traders, " + before + ", 4 Station Road, Order No: , ORD2, Items , 1, Qty , 1, Value , 1499.0]", rows());
        backToHub();
    }

    @Test
    public void dealerOrderReportAndSummaryListOrders() {
        presentAndOpenReports();
        downloadLists();
        // Same lines as the order test but with dealer ids, so they go to dealer_order_mst. Each
        // row names the dealer and the dealer's address instead of the customer.
        order("DO1", "2001", "301", "1002", "2", "599", TODAY);
        order("DO1", "2001", "301", "1004", "1", "250", TODAY);
        order("DO2", "2002", "302", "1001", "1", "1499", sqlDate(3));
        String today = Utill.getDateNormal(TODAY);
        String before = Utill.getDateNormal(sqlDate(3));
        click(R.id.dealer_order_report);
        assertTrue(screen() instanceof OrderReport2);
        String do1 = "City Mobiles, " + today + ", 2 Brigade Rd, Order No: , DO1, Category , 0, Product , Keyboard, Qty , 2, Value , 599.0, "
                + "2, City Mobiles, " + today + ", 2 Brigade Rd, Order No: , DO1, Category , 0, Product , Remote Control, Qty , 1, Value , 250.0]";
        assertEquals("[1, " + do1, rows());
        emptyThenReversedRange(4);
        pickMaterial(R.id.to_claim_date, 0);
        go(R.id.btngo);
        assertEquals("[1, Sai Computers, " + before + ", 11 Sampige Rd, Order No: , DO2, Category , 0, Product , Speaker Set, Qty , 1, Value , 1499.0, 2, "
                + do1.replace("2, City", "3, City"), rows());
        backToHub();

        click(R.id.dealer_order_summary);
        assertTrue(screen() instanceof OrderSummary2);
        String sum1 = "City Mobiles, " + today + ", 2 Brigade Rd, Order No: , DO1, Items , 2, Qty , 3, Value , 1448.0";
        assertEquals("[1, " + sum1 + "]", rows());
        emptyThenReversedRange(4);
        pickMaterial(R.id.to_claim_date, 0);
        go(R.id.btngo);
        assertEquals("[1, " + sum1 + ", 2, Sai Computers, " + before + ", 11 Sampige Rd, Order No: , DO2, Items , 1, Qty , 1, Value , 1499.0]", rows());
        backToHub();
    }

    @Test
    public void expenseButtonOpensExpenseReport() {
        presentAndOpenReports();
        click(R.id.expense_report);
        assertTrue(screen() instanceof ExpenseReport);
        backToHub();
    }

    /** Ticks or unticks a user in the user spinner's dialog. */
    private void toggleUser(int index) {
        click(R.id.multiselectSpinner);
        // The spinner opens a multi-choice AlertDialog. Clicking an item flips its tick, and the
        // positive button applies the choice.
        AlertDialog users = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(users).clickOnItem(index);
        users.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
    }

    /** Chooses the report type, presses Go and waits for the stand-in's answer in the list. */
    private String teamReport(int type) {
        ((Spinner) drawer.findViewById(R.id.report_type)).setSelection(type);
        final ListView list = (ListView) drawer.findViewById(R.id.listView1);
        final Object before = list.getAdapter();
        click(R.id.btngo);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return list.getAdapter() != before;
            }
        }));
        return rows();
    }

    @Test
    public void teamReportShowsTheChosenUsersUploads() {
        presentAndOpenReports();
        // An order and a free visit are uploaded first so the team report has data for the
        // logged-in user. Waiting on the upload files makes sure the server holds them before the
        // query.
        order("T1", "2001", null, "1002", "2", "599", TODAY);
        new SyncToServer().syncOrderTable(drawer);
        uploaded("orders", "T1");
        db.doFreeCheckIn(new FreeVisitEnt("FV1", "Trade Fair", Utill.getCurrentDateTime(), "12.9716,77.5946", "Bengaluru", ""));
        db.doFreeVisitCheckOut(new FreeVisitEnt("FV1", Utill.getCurrentDateTime(), "12.9716,77.5946", "Bengaluru", "", "Meeting", null));
        new SyncToServer().sync_free_visit_volley(drawer);
        uploaded("freevisits", "FV1");

        click(R.id.team_report);
        assertTrue(screen() instanceof TeamReport);
        // The user list loads asynchronously, and None Selected appears once it has loaded with no
        // one ticked.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return texts(R.id.multiselectSpinner).contains("None Selected");
            }
        }));
        // From is set to yesterday so that today's uploads fall inside the range.
        pickMaterial(R.id.from_claim_date, 1);
        toggleUser(0);
        assertEquals(Collections.singletonList("Ravi Kumar"), texts(R.id.multiselectSpinner));
        // The order row shows qty 2, mrp 599.0 and the line value 2 × 599 = 1198.0, which is also
        // the total.
        assertEquals("[1, Ravi Kumar, Sharma Electronics, Keyboard, " + TODAY + ", 2, 599.0, 1198.0, Total Amount: 1198.00]", teamReport(1));
        String visit = teamReport(0);
        // The visit row shows the date as dd/MM/yyyy and the place followed by its purpose in
        // brackets.
        assertTrue(visit, visit.startsWith("[1, " + Utill.getCurrentDate("dd/MM/yyyy") + ", Ravi Kumar, Trade Fair (Meeting), "));

        // Ticking the second user and then unticking the first leaves only a user who uploaded
        // nothing, so the order report comes back empty.
        toggleUser(1);
        toggleUser(0);
        assertEquals(Collections.singletonList("Meena Iyer"), texts(R.id.multiselectSpinner));
        assertEquals("[]", teamReport(1));
        backToHub();
    }
}
