/*
 * Drives the service-job flow under Robolectric. start logs in, runs Sync From Server and waits
 * until six local tables hold rows, then optionally records an out-for-job visit. Tests then move
 * through the job tabs, check-in dialogs, job details, spare, request and bill screens. They do
 * this by selecting drawer items and clicking views in the fragment held by content_frame. Results
 * are read back from the UI, toasts, started intents and SQL through column. Inputs are changed
 * before start by editing the text files the sync reads. The static cart is cleared before each
 * test because it outlives the fragments.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.ProductListAdapter;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.Item;
import com.lorvinor.aim.entity.JobVisitEnt;
import com.lorvinor.aim.fragment.BillReceipt;
import com.lorvinor.aim.fragment.Dashboard;
import com.lorvinor.aim.fragment.JobList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service jobs, on the complaints that Sync From Server brings down from the stand-in:
 * C-5001 (new, under warranty, zero approval 1), C-5002 (pending, out of warranty, zero approval
 * 0) and C-5003 (closed).
 */
public class ServiceJobsTest extends AppTest {

    /**
     * Matches two-digit day and month, a four-digit year, two-digit hour, minute and second, then
     * AM or PM, with slashes, colons and one space as separators.
     */
    private static final String TIME = "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M";

    /**
     * Replaced by start in every test; each helper below reaches the screens through it.
     */
    private NavigationDrawer drawer;

    /**
     * Runs before each test so spares added in one test do not show up in the next test's cart.
     */
    @Before
    public void emptyCart() {
        // ProductListAdapter keeps the cart in a static list.
        ProductListAdapter.mData.clear();
    }

    // ---------------------------------------------------------------- the way there

    /** Edits a file of the stand-in's data: the input of the test. */
    private void edit(String file, String from, String to) throws IOException {
        // data is a folder held by AppTest. The assertion fails the test when the text to replace
        // is absent, so a change in the file's layout cannot leave the input silently unchanged.
        File f = new File(data, file);
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains(from));
        // String.replace changes every occurrence, so from should appear once in the file.
        Files.write(f.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // Wraps the checked exception so the read can sit inside an expression.
            throw new IllegalStateException(e);
        }
    }

    private void photosOn() throws IOException {
        // Matches the existing PHOTO row by its exact spacing and adds a second row with value 1
        // right after it. Tests that call this expect the check-in to ask for a number-plate
        // photo.
        edit("settings.txt", "meena | PHOTO          | 1", "meena | PHOTO          | 1\nravi  | PHOTO          | 1");
    }

    /** Logs in, runs Sync From Server from the drawer, and goes out for job as the Dashboard tile does. */
    private void start(boolean outForJob) {
        drawer = registerAndLogIn();
        select(R.id.sync_f_server);
        drawer.findViewById(R.id.sync_btn).performClick();
        // Polls until complaints, products, settings, banks, pending reasons and service charges
        // each have a row. count(*) comes back as the string "0" for an empty table, and waitFor
        // returning false fails the test.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return !column("select count(*) from complaint_mst").equals("0") && !column("select count(*) from product_mst").equals("0")
                        && !column("select count(*) from user_settings").equals("0") && !column("select count(*) from bank").equals("0")
                        && !column("select count(*) from pending_reason").equals("0") && !column("select count(*) from service_charges").equals("0");
            }
        }));
        if (outForJob) {
            // Flag "O" marks the user as out for job at the fixed location that later visit rows
            // are expected to carry.
            jobVisit("O");
        }
    }

    private void jobVisit(String flag) {
        // Writes the job-visit row straight through DB_Manager with a fresh record number and the
        // current time.
        new DB_Manager(drawer).doJobVisit(new JobVisitEnt(Utill.RecordNumberGenerator(), Utill.getCurrentDateTime(), flag, "12.9716,77.5946"));
    }

    private void select(int item) {
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        // Calls the drawer's listener with the menu item instead of tapping it, then lets the
        // queued fragment work run.
        drawer.onNavigationItemSelected(nav.getMenu().findItem(item));
        Host.run(300);
    }

    private Fragment screen() {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        // Throws NullPointerException when content_frame holds no fragment or the fragment has no
        // view yet.
        return screen().getView().findViewById(id);
    }

    private void click(int id) {
        // Toasts are cleared first, so those recorded afterwards come from this click.
        ShadowToast.reset();
        view(id).performClick();
        Host.run(300);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String title() {
        return ((TextView) drawer.findViewById(R.id.title_text_view)).getText().toString();
    }

    private String texts() {
        return Host.texts(screen().getView()).toString();
    }

    private String column(String sql) {
        // Each call opens a new DB_Manager on the application and sees whatever rows the app has
        // written by then.
        Cursor c = new DB_Manager(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            // Only the first column is read, and rows are joined with commas: rows 5002 and 5003
            // give "5002,5003", and no rows give "".
            s.append(s.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return s.toString();
    }

    /** The tab of the job list on screen (the tabs live in the activity's fragment manager). */
    private Fragment tab(int position) {
        ((ViewPager) view(R.id.job_pager)).setCurrentItem(position);
        Host.run(300);
        // Positions 0, 1 and 2 map to the new, pending and closed list classes; any other position
        // is treated as closed.
        Class<?> type = position == 0 ? NewJobList.class : position == 1 ? PendingJobList.class : ClosedJobList.class;
        List<Fragment> fragments = drawer.getSupportFragmentManager().getFragments();
        // Searching from the end returns the last-added fragment of that class when several are
        // present, and null when none is.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return fragments.get(i);
            }
        }
        return null;
    }

    private View row(int tab, int id) {
        // All three tabs use the same recycler id. Only adapter position 0 is read, and a row that
        // is not laid out makes findViewHolderForAdapterPosition return null.
        RecyclerView list = (RecyclerView) tab(tab).getView().findViewById(R.id.new_job_recycler);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /** Taps the first row of a tab and answers "Check In"; returns the dialog's message. */
    private String checkIn(int tab) {
        select(R.id.joblist);
        row(tab, R.id.holderLayout).performClick();
        // The tap must raise the dialog at once; its message is read before the positive button
        // closes it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        return message;
    }

    /** The next activity the app started with this action (permission requests also queue up). */
    private Intent started(final String action) {
        // The one-element array lets the anonymous Condition pass the match back out.
        final Intent[] found = new Intent[1];
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // Drains the queue of started activities, dropping intents with other actions such
                // as permission requests, and stops at the first match. Drained intents are gone
                // for later calls.
                for (Intent next = shadowOf(drawer).getNextStartedActivity(); found[0] == null && next != null; next = shadowOf(drawer).getNextStartedActivity()) {
                    if (action.equals(next.getAction())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        }));
        return found[0];
    }

    private Intent startedForResult() {
        ShadowActivity.IntentForResult started = shadowOf(drawer).getNextStartedActivityForResult();
        // Null when nothing was started for a result.
        return started == null ? null : started.intent;
    }

    private Intent thumbnail() {
        // Acts as a camera result that returns only a thumbnail: an 8x8 bitmap under the "data"
        // extra.
        return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    private void pickProduct(String text) {
        final AutoCompleteTextView search = (AutoCompleteTextView) view(R.id.etProductNameSearch);
        search.setText(text);
        // AutoCompleteTextView filters its adapter off the main thread, so the test waits until at
        // least one suggestion is present.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return search.getAdapter().getCount() > 0;
            }
        }));
        search.showDropDown();
        Host.run(100);
        // The drop-down lives in a popup window whose content view is the suggestion ListView;
        // clicking child 0 picks the first suggestion as a tap would.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    }

    /** From the service screen: Add Spare, the product, Add and Save. */
    private void addSpare(String product) {
        // Each step goes through click, so the toasts left afterwards come from the final Save.
        click(R.id.btn_add_spare);
        pickProduct(product);
        click(R.id.btnAdd);
        click(R.id.btnSave);
    }

    private void back() {
        // A down event and an up event together make one Back press.
        drawer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        drawer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.run(300);
    }

    private void status(int status, String reason) {
        ((Spinner) view(R.id.comp_status)).setSelection(status);
        Host.run(100);
        Spinner reasons = (Spinner) view(R.id.pending_reason);
        // The reason spinner is searched only when reason is non-null, and a reason not in the
        // list leaves its selection unchanged.
        for (int i = 0; reason != null && i < reasons.getCount(); i++) {
            if (reasons.getItemAtPosition(i).equals(reason)) {
                reasons.setSelection(i);
            }
        }
        Host.run(100);
    }

    /** Taps a Dashboard tile; the Dashboard sits in a frame beside content_frame, as its expiry gate replaces content_frame. */
    private void tile(String title) {
        // A frame with a generated id is added beside content_frame, and a new Dashboard is
        // committed into it at once with commitNow.
        FrameLayout frame = new FrameLayout(drawer);
        frame.setId(View.generateViewId());
        ((ViewGroup) drawer.findViewById(R.id.content_frame).getParent()).addView(frame);
        Dashboard dashboard = new Dashboard();
        drawer.getSupportFragmentManager().beginTransaction().add(frame.getId(), dashboard).commitNow();
        Host.run(300);
        GridView tiles = (GridView) dashboard.getView().findViewById(R.id.gridView1);
        for (int i = 0; i < tiles.getCount(); i++) {
            if (((Item) tiles.getItemAtPosition(i)).getTitle().equals(title)) {
                // Every tile whose title matches is clicked by position, with a null view and id
                // 0.
                tiles.performItemClick(null, i, 0);
            }
        }
        Host.run(300);
    }

    private void writeJpeg(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // Writes an actual 8x8 JPEG at quality 90, so the file holds a decodable picture.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The phone's gallery: one picture, found through MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before the provider instance is built.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row holding path, under whatever projection is asked. A
            // projection with other than one column would make addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not handled: insert returns null, and delete and update report zero rows.
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void jobListShowsTheNewPendingAndClosedTabs() {
        start(false);
        select(R.id.joblist);
        assertTrue(screen() instanceof JobList);
        assertEquals("JOB LIST", title());
        TabLayout tabs = (TabLayout) view(R.id.job_tabs);
        assertEquals("New Pending Closed", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // New shows C-5001, Pending shows C-5002 but not C-5001, and Closed shows the closed
        // status text.
        assertTrue(Host.texts(tab(0).getView()).toString().contains("C-5001"));
        String pending = Host.texts(tab(1).getView()).toString();
        assertTrue(pending.contains("C-5002") && pending.contains("Out of Warranty") && !pending.contains("C-5001"));
        assertTrue(Host.texts(tab(2).getView()).toString().contains("Status: JOB CLOSE AND COMPLAINT CLOSE"));
        select(R.id.notification);
        // The tile is tapped on a Dashboard mounted beside content_frame, while the assertion
        // below checks content_frame itself.
        tile("Job List");
        assertTrue(screen() instanceof JobList);
    }

    @Test
    public void checkInOpensTheVisitAndTheJobAndAddsSpares() {
        // Out for job first, so tapping the new job asks to check in instead of refusing.
        start(true);
        assertEquals("At Customer's Door Step ?", checkIn(0));
        assertTrue(screen() instanceof JobDetails);
        assertTrue(texts().contains("C-5001") && texts().contains("No sound from left"));
        // The open visit is the row whose check_out_time is empty, and its check-in time must
        // match TIME.
        assertTrue(column("select check_in_time from visit where comp_id='5001' and check_out_time=''").matches(TIME));
        assertEquals("12.9716,77.5946", column("select check_in_location from visit"));
        // With photos off, check-in stores no image.
        assertEquals("0", column("select count(*) from comp_image"));
        click(R.id.iv_photo_2);
        assertToast("Photo capturing is disabled!");
        // Back shows this job's service screen, whichever job that screen showed last.
        ServiceFragment.complaintId = "5002";
        back();
        assertTrue(screen() instanceof ServiceFragment);
        assertTrue(texts().contains("C-5001"));

        // With the visit open the drawer's job list is the service screen.
        select(R.id.joblist);
        assertTrue(screen() instanceof ServiceFragment);
        assertTrue(texts().contains("C-5001") && !texts().contains("Service Charge"));
        click(R.id.btn_add_spare);
        assertEquals("ADD SPARE", title());
        assertTrue(texts().contains("Anil Sharma"));
        click(R.id.btnAdd);
        // Both checks fail together, so the toast joins the two messages, each ending in a
        // newline.
        assertToast("Can't find Product Id\nProduct Name can't be blank\n");
        click(R.id.btnSave);
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Continue with Empty Cart ?", shadowOf(empty).getMessage().toString());
        // The negative answer stays on the spare screen with the cart still empty.
        empty.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pickProduct("Speak");
        // Picking the product fills in its price, 1499.0.
        assertEquals("1499.0", ((EditText) view(R.id.etAmount)).getText().toString());
        click(R.id.btnUp);
        click(R.id.btnAdd);
        // A name typed after an add, with no product picked, is refused.
        type(R.id.etProductNameSearch, "Speaker Set");
        click(R.id.btnAdd);
        assertToast("Can't find Product Id\n");
        // The row's plus keeps the new quantity, and the line total with it.
        ((ListView) view(R.id.listView)).getChildAt(0).findViewById(R.id.kot_btn_plus).performClick();
        // 4497.0 is 3 x 1499.0: Up before Add gave quantity 2, and the row's plus made it 3.
        assertTrue(texts().contains("4497.0"));
        click(R.id.btnSave);
        // Zero approval "1": the spares are kept and the service screen comes back.
        assertToast("SPARES SAVED");
        assertTrue(screen() instanceof ServiceFragment);
        // The saved row stores the line total, not the unit price, in price.
        assertEquals("5001:1001:3:4497.0", column("select comp_id||':'||prd_code||':'||qty||':'||price from spare_used"));
    }

    @Test
    public void checkInIsRefusedWhenNotOutForJobOrWithoutLocation() {
        start(false);
        select(R.id.joblist);
        // Before any out-for-job visit, the tap only shows a toast.
        row(0, R.id.holderLayout).performClick();
        awaitToast("You are not Out For Job");
        // A visit flagged "R" draws the same refusal; the later "O" visit is what lets check-in go
        // ahead.
        jobVisit("R");
        row(0, R.id.holderLayout).performClick();
        awaitToast("You are not Out For Job");
        jobVisit("O");
        LocationManager lm = (LocationManager) drawer.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, check-in finds no location and writes no visit row.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        checkIn(0);
        assertToast("Location not found, please try again!");
        assertEquals("0", column("select count(*) from visit"));
    }

    @Test
    public void callAndNavigateIconsStartTheirIntents() {
        start(false);
        select(R.id.joblist);
        row(0, R.id.custPhone).performClick();
        // started skips any permission request queued before the call intent.
        assertEquals("tel:9811111111", started(Intent.ACTION_CALL).getDataString());
        row(0, R.id.custLocation).performClick();
        Intent navigate = started(Intent.ACTION_VIEW);
        // Spaces in the address are percent-encoded in the navigation URI.
        assertEquals("google.navigation:q=14%20First%20Cross%20Indiranagar%20Bengaluru%20Karnataka%20560038", navigate.getData().toString());
        assertEquals("com.google.android.apps.maps", navigate.getComponent().getPackageName());
    }

    @Test
    public void photoCheckInKeepsTheNumberPlateAndJobDetailsAttachesPhotos() throws IOException {
        photosOn();
        start(true);
        // With photos on, checking into the pending job first asks for a number-plate photo.
        assertTrue(checkIn(1).contains("Take Image of Number Plate to Continue!"));
        // A cancelled camera result leaves no visit behind.
        shadowOf(drawer).receiveResult(startedForResult(), Activity.RESULT_CANCELED, null);
        assertToast("Oops! Cancelled");
        assertEquals("0", column("select count(*) from visit"));
        checkIn(1);
        Intent camera = startedForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The thumbnail is stored as the numplate image, and the visit opens for 5002.
        shadowOf(drawer).receiveResult(camera, Activity.RESULT_OK, thumbnail());
        Host.run(300);
        assertTrue(screen() instanceof JobDetails);
        assertEquals("5002:numplate", column("select c_id||':'||img_desc from comp_image"));
        assertEquals("5002", column("select comp_id from visit where check_out_time=''"));
        assertNotNull(((ImageView) view(R.id.prdImg)).getDrawable());

        // Observation photo from the camera app, into the file JobDetails hands it.
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a camera activity with a default-category capture filter, so an
        // ACTION_IMAGE_CAPTURE intent resolves to something.
        shadowOf(drawer.getPackageManager()).addActivityIfNotPresent(cameraApp);
        try {
            shadowOf(drawer.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        click(R.id.iv_photo_2);
        AlertDialog attach = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Attach Photo!", shadowOf(attach).getTitle().toString());
        // Item 0 of the attach list is the camera; item 1, used below, is the gallery.
        attach.getListView().performItemClick(null, 0, 0);
        camera = startedForResult();
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The app names the output file; the test fills the first file in the pictures folder with
        // a JPEG and then returns OK with no data.
        writeJpeg(drawer.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0]);
        shadowOf(drawer).receiveResult(camera, Activity.RESULT_OK, null);
        assertToast("SAVED!!");

        // SVR photo from the gallery.
        File picture = new File(drawer.getCacheDir(), "svr.jpg");
        writeJpeg(picture);
        Gallery.path = picture.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        click(R.id.iv_photo_3);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = startedForResult();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(drawer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertToast("SAVED!!");
        // Images are kept in the order numplate, obs1, svrimg, and the complaint's sync_status
        // becomes 1.
        assertEquals("5002:numplate,5002:obs1,5002:svrimg", column("select c_id||':'||img_desc from comp_image order by id"));
        assertEquals("1", column("select sync_status from complaint_mst where comp_id='5002'"));
        click(R.id.btnProceedPrd);
        assertTrue(screen() instanceof ServiceFragment);
    }

    @Test
    public void cameraFragmentTakesThePhotoForAJobWithAnImage() throws IOException {
        photosOn();
        // Filling the empty column of the TF-88001 row with AAAA makes check-in of job 5001 open
        // CameraFragment instead of JobDetails.
        edit("complaints.txt", "TF-88001    |        |", "TF-88001    | AAAA   |");
        start(true);
        assertEquals("At Customer's Door Step ?", checkIn(0));
        assertTrue(screen() instanceof CameraFragment);
        click(R.id.btnCamera);
        shadowOf(drawer).receiveResult(startedForResult(), Activity.RESULT_OK, thumbnail());
        // The button row becomes visible once the photo result has arrived.
        assertEquals(View.VISIBLE, view(R.id.btnLayout).getVisibility());
        click(R.id.btnOk);
        assertTrue(screen() instanceof JobDetails);
        // The arguments handed to JobDetails carry the job id and a non-empty image string.
        assertEquals("5001", screen().getArguments().getString("ComplaintId"));
        assertTrue(screen().getArguments().getString("PrdImage").length() > 0);
    }

    @Test
    public void checkOutClosesTheVisitForTheClosedListAndSyncToServer() {
        start(true);
        checkIn(1);
        click(R.id.btnProceedPrd);
        assertEquals("JOB DETAILS", title());
        // The pending job is out of warranty and shows a service charge of ₹ 413.
        assertTrue(texts().contains("Service Charge: ₹ 413"));
        click(R.id.btn_check_out);
        awaitToast("Please Select Complaint Status");
        // Status position 3 shows the pending-reason spinner, and check-out still needs a reason
        // chosen.
        status(3, null);
        assertEquals(View.VISIBLE, view(R.id.pending_reason).getVisibility());
        click(R.id.btn_check_out);
        awaitToast("Please Select Pending Reason");
        status(3, "Customer Not Available");
        type(R.id.act_problem, "Blown fuse");
        type(R.id.engg_remark, "Fuse changed");
        click(R.id.btn_check_out);
        assertTrue(screen() instanceof JobList);
        assertTrue(column("select check_out_time from visit").matches(TIME));
        // The visit row keeps the check-out location, the typed problem and remark, the status
        // text for position 3 and the chosen reason.
        assertEquals("12.9716,77.5946|Blown fuse|Fuse changed|JOB CLOSE AND COMPLAINT PENDING|Customer Not Available",
                column("select check_out_location||'|'||act_problem||'|'||engg_remark||'|'||comp_status||'|'||pending_reason from visit"));
        // After check-out, Closed lists C-5002 and Pending no longer does.
        assertTrue(Host.texts(tab(2).getView()).toString().contains("C-5002"));
        assertTrue(!Host.texts(tab(1).getView()).toString().contains("C-5002"));

        select(R.id.sync_to_server);
        drawer.findViewById(R.id.sync_btn).performClick();
        // The upload is expected to appear as uploads/svr.txt under data, so the test waits for
        // that file.
        final File svr = new File(data, "uploads/svr.txt");
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return svr.exists();
            }
        }));
        String upload = new String(readAll(svr), StandardCharsets.UTF_8);
        assertTrue(upload.contains("5002") && upload.contains("Customer Not Available"));
        // The problem and the remark must each appear as a pipe-separated field.
        assertTrue(upload.contains("| Blown fuse |") && upload.contains("| Fuse changed |"));
    }

    @Test
    public void waitingForComponentsLeadsToASpareRequest() throws IOException {
        // Both edits must find their text before sync, or the test fails; Mainboard stock becomes
        // 0.
        edit("products.txt", "Mainboard         | 5 ", "Mainboard         | 0 ");
        edit("complaints.txt", "| 1            | 3001", "| 0            | 3001");
        start(true);
        checkIn(1);
        click(R.id.btnProceedPrd);
        // Position 2 with this reason makes the Request Spare button visible.
        status(2, "Waiting for Components");
        assertEquals(View.VISIBLE, view(R.id.btn_request_spare).getVisibility());
        click(R.id.btn_request_spare);
        assertEquals("REQUEST SPARE", title());
        click(R.id.btnSave);
        // An empty request is refused with a toast, unlike Add Spare, which asks whether to
        // continue.
        assertToast("Cart is Empty");
        pickProduct("Main");
        click(R.id.btnAdd);
        click(R.id.btnSave);
        assertToast("REQUEST SAVED");
        assertTrue(screen() instanceof ServiceFragment);
        // The request is stored for product 1005 with quantity 1 and approved 0.
        assertEquals("5002:1005:1:0", column("select comp_id||':'||prod_code||':'||prd_qty||':'||approved from req_spare"));
        // Coming back from the request keeps the chosen reason.
        assertEquals("Waiting for Components", ((Spinner) view(R.id.pending_reason)).getSelectedItem());

        // The next job's receipt returns to that job's screen, which checks out.
        status(2, "Waiting for Components");
        // Checking out 5002 closes its visit, so the new job can be checked into next.
        click(R.id.btn_check_out);
        checkIn(0);
        click(R.id.btnProceedPrd);
        addSpare("Speak");
        assertTrue(screen() instanceof BillReceipt);
        type(R.id.etAmount, "100");
        // Saving raises a support-library AlertDialog, and its negative button, pressed next, must
        // lead back to the service screen for C-5001.
        click(R.id.btnSave);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(300);
        assertTrue(screen() instanceof ServiceFragment);
        assertTrue(texts().contains("C-5001"));
        status(1, null);
        click(R.id.btn_check_out);
        assertTrue(screen() instanceof JobList);
        // After both check-outs, no visit is left open.
        assertEquals("0", column("select count(*) from visit where check_out_time=''"));
    }

    @Test
    public void sparesLeadToTheBillReceiptWhichSavesAndShares() {
        start(true);
        checkIn(1);
        click(R.id.btnProceedPrd);
        addSpare("Power");
        // The spare is stored by Add Spare's Save, before the receipt screen opens.
        assertEquals("5002:1003:1", column("select comp_id||':'||prd_code||':'||qty from spare_used"));
        assertTrue(screen() instanceof BillReceipt);
        assertEquals("BILL RECEIPT", title());
        assertEquals("Kavya Rao", ((EditText) view(R.id.etPartyName)).getText().toString());

        click(R.id.btnSave);
        // Each validation toast lists every failing check, one per line, so the cheque case below
        // shows three lines at once.
        assertToast("Enter Amount Paid\n");
        type(R.id.etAmount, "0");
        click(R.id.btnSave);
        assertToast("Payable Amount Can't be 0\n");
        type(R.id.etAmount, "300");
        click(R.id.rbCheque);
        click(R.id.btnSave);
        assertToast("Enter Cheque Number\nEnter Cheque Date\nSelect Bank Name\n");
        click(R.id.etChequeDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January; the field shows day, month and year without zero padding.
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals("5/1/2026", ((EditText) view(R.id.etChequeDate)).getText().toString());
        // Switching to IMPS shows the reference field, and the cheque checks no longer stop the
        // save.
        click(R.id.rbIMPS);
        assertEquals(View.VISIBLE, view(R.id.etRefno).getVisibility());
        type(R.id.etRefno, "IMPS-778");
        type(R.id.etRemark, "paid $300");
        // The remark field drops the dollar sign as the text is set.
        assertEquals("paid 300", ((EditText) view(R.id.etRemark)).getText().toString());
        click(R.id.btnSave);
        awaitToast("Receipt Saved");
        // IMPS is stored as payment mode 3, and sent is 0.
        assertEquals("5002|300|3|IMPS-778|paid 300|0", column("select cid||'|'||amount||'|'||paymentmode||'|'||refno||'|'||remark||'|'||sent from bill_mst"));
        android.support.v7.app.AlertDialog share = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the share dialog starts a chooser that wraps a text send intent.
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        Intent chooser = started(Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Complaint No:C-5002") && send.getStringExtra(Intent.EXTRA_TEXT).contains("Rs.300/-\nBy IMPS"));
        assertTrue(screen() instanceof ServiceFragment);

        // An empty cart goes on to the receipt too; Back leaves it for the service screen.
        click(R.id.btn_add_spare);
        click(R.id.btnSave);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        assertTrue(screen() instanceof BillReceipt);
        back();
        assertTrue(screen() instanceof ServiceFragment);
    }

    @Test
    public void dayStartLeadsToTheServicesAndTheServiceDetailsOfTheOpenVisit() {
        start(true);
        // Day Start is the summary screen; its button records attendance.
        select(R.id.day_start);
        assertTrue(screen() instanceof ComplaintSummary);
        click(R.id.make_attendance_btn);
        // Attendance is stored as DayStart, and a later Synced toast is awaited.
        assertToast("Day Start made successful!");
        assertEquals("DayStart", column("select attendance_type from user_attendance"));
        awaitToast("Synced");
        // Pressed again after the day has started, the button opens the fresh complaint list,
        // which holds one job.
        click(R.id.make_attendance_btn);
        assertTrue(screen() instanceof FreshServiceComplain);
        assertEquals(1, ((RecyclerView) view(R.id.my_recycler_view)).getAdapter().getItemCount());

        checkIn(0);
        // With a visit open, the same button leads instead to ServiceDetails for that job.
        select(R.id.day_start);
        click(R.id.make_attendance_btn);
        Host.run(300);
        assertTrue(screen() instanceof ServiceDetails);
        assertEquals("SERVICE DETAILS", title());
        assertTrue(texts().contains("C-5001"));
        click(R.id.btn_add_spare);
        assertTrue(screen() instanceof AddProduct);
        // From ServiceDetails, adding a spare goes through AddProduct on to the bill receipt, with
        // the job's party name filled in.
        pickProduct("Key");
        click(R.id.btnAdd);
        click(R.id.btnSave);
        assertTrue(screen() instanceof BillReceipt);
        assertEquals("Anil Sharma", ((EditText) view(R.id.etPartyName)).getText().toString());

        select(R.id.day_start);
        click(R.id.make_attendance_btn);
        Host.run(300);
        click(R.id.btn_request_stock);
        assertTrue(screen() instanceof SparePartRequest);
        // Reset asks for confirmation first; after Yes, Back returns to ServiceDetails.
        click(R.id.btn_reset);
        assertEquals("Do you want to Reset?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        back();
        assertTrue(screen() instanceof ServiceDetails);

        select(R.id.my_stock);
        assertTrue(screen() instanceof MyStock);
        // This screen's title is checked on the activity, not on title_text_view.
        assertEquals("MY STOCK", drawer.getTitle().toString());
    }
}
