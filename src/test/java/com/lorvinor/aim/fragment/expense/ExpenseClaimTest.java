/*
 * Drives the Expense Claim screen through the navigation drawer. Five tabs in a view pager each
 * collect claims into a static list on their fragment class, and the claim dialog opened from a
 * tab's badge edits or deletes them. Save writes the lists, with a reference, into the expense
 * tables. The tests type into the tab forms, answer the date, time, confirmation and photo
 * dialogs, and check the static lists, the local database and the claims file the test server
 * writes during Sync To Server.
 */
package com.lorvinor.aim.fragment.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.fragment.Expenses;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Expense Claim screen: its five tabs, the claim dialog, Save, Back and the claim upload. */
public class ExpenseClaimTest extends AppTest {

    /**
     * Set by openExpenses; every view helper looks views up through it, including the views of the
     * current tab.
     */
    private NavigationDrawer drawer;

    @Before
    public void emptyTheTabs() {
        // Each tab keeps its claims in a static list that outlives the screen, so without this
        // reset a claim from one test would still be counted in the next.
        TravelFragment.resetListView();
        LodgingFragment.resetLodgingList();
        MealFragment.resetMealList();
        LocalConveyanceFragment.resetlocalConList();
        OtherExpenseFragment.resetOtherExpenseList();
    }

    @Test
    public void claimsOfTheFiveTabsAreSavedAndGoUpWithTheClaimBox() throws IOException {
        openExpenses();
        type(R.id.travel_location_from, "Pune");
        type(R.id.travel_location_to, "Mumbai");
        ((Spinner) drawer.findViewById(R.id.travel_mode_spinner)).setSelection(2);
        // The travel mode at index 2 is saved as By Train, as the stored row checked below shows.
        Host.run(100);
        type(R.id.travel_quota, "Tatkal");
        type(R.id.travel_class, "2A");
        type(R.id.travel_fare_amount, "800");
        type(R.id.travel_agent_fare, "50");
        // The total is the fare plus the agent's fee: 800 + 50 gives 850.0.
        assertEquals("850.0", text(R.id.total_travel_fare));
        // Opens the Attach Photo dialog whose first item takePhoto then chooses.
        click(R.id.travel_btn_select);
        takePhoto();
        click(R.id.travel_add);
        assertToast("Claim Added");
        // The badge counts the claims in the tab's list.
        assertEquals("1", text(R.id.noOf_travel_claim));
        page(1);
        type(R.id.lodge_location, "Hotel Sun");
        // Check-in one day back at 20:00 and check-out today at 09:00.
        stay(R.id.checkIn_date, 1, 20);
        stay(R.id.checkOut_date, 0, 9);
        type(R.id.room_rent, "1500");
        click(R.id.lodging_add);
        page(2);
        type(R.id.meal_location, "Mumbai");
        type(R.id.lunch, "250");
        click(R.id.meal_add);
        page(3);
        type(R.id.local_con_locationFrom, "Station");
        type(R.id.local_con_locationTo, "Office");
        ((Spinner) drawer.findViewById(R.id.local_con_through)).setSelection(1);
        type(R.id.local_con_amt, "90");
        click(R.id.local_con_add);
        page(4);
        type(R.id.other_ex_location, "Mumbai");
        type(R.id.other_ex_name, "Courier");
        type(R.id.other_ex_amount, "120");
        click(R.id.other_ex_add);

        type(R.id.refId, "Pune trip");
        // With a claim and a reference present, Save writes every list and then empties it.
        click(R.id.txt_save);
        assertToast("Your Claims Saved Successfully!!");
        assertEquals(0, TravelFragment.travelClaimList.size() + LodgingFragment.lodgingList.size() + MealFragment.mealList.size()
                + LocalConveyanceFragment.localConList.size() + OtherExpenseFragment.otherExList.size());
        assertEquals("0", text(R.id.noOf_travel_claim));
        for (String table : new String[]{"exp_lodging", "exp_meal", "exp_local_conveyance", "other_expense"}) {
            // Each of the other four tab tables holds exactly one row joined to the claim header
            // by claim_id.
            assertEquals(table, 1, count("select * from expense_mst join " + table + " using (claim_id)"));
        }
        Cursor claim = new DB_Manager(drawer).getReadableDatabase().rawQuery(
                "select reference, travel_mode, quota, train_class, train_fare, agent_charges, bill_img from expense_mst join exp_travel using (claim_id)", null);
        assertTrue(claim.moveToFirst());
        assertEquals("Pune trip|By Train|Tatkal|2A|800|50", claim.getString(0) + "|" + claim.getString(1) + "|" + claim.getString(2) + "|"
                + claim.getString(3) + "|" + claim.getString(4) + "|" + claim.getString(5));
        // The photo is stored as encoded text, so anything over 100 characters shows the image was
        // kept.
        assertTrue(claim.getString(6).length() > 100);

        menu(R.id.sync_to_server);
        click(R.id.sync_btn);
        final File uploads = new File(data, "uploads/claims.txt");
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // The file existing is not enough; every claim header must also be marked sent.
                return uploads.exists() && count("select * from expense_mst where sync_status=0") == 0;
            }
        }));
        String uploaded = new String(Files.readAllBytes(uploads.toPath()), "UTF-8");
        assertTrue(uploaded, uploaded.contains("| Pune trip | claim |"));
        // The travel line holds from, to and mode, two empty fields, then fare, quota and class.
        assertTrue(uploaded, uploaded.contains("| travel | ") && uploaded.contains("| Pune | Mumbai | By Train |  |  | 800 | Tatkal | 2A |"));
        // The bill image goes up as a file reference ending in _img.jpg.
        assertTrue(uploaded, uploaded.contains("_img.jpg"));
        assertTrue(uploaded, uploaded.contains("| lodging |") && uploaded.contains("| meal |")
                && uploaded.contains("| local_conveyance |") && uploaded.contains("| other |"));
    }

    @Test
    public void eachTabAddsOnlyAValidClaimAndSaveNeedsAClaimAndAReference() {
        openExpenses();
        // Save is refused while no tab holds a claim.
        click(R.id.txt_save);
        assertToast("No Data Available\nPlease Add Some Data First");
        click(R.id.travel_add);
        assertToast("Please Enter Location From");
        type(R.id.travel_location_from, "Pune");
        type(R.id.travel_location_to, "Mumbai");
        click(R.id.travel_add);
        // Both locations are filled, so the next missing item reported is the mode.
        assertToast("Please Select Travel Mode");

        page(2);
        type(R.id.meal_location, "Pune");
        click(R.id.meal_add);
        // A location alone is refused; at least one meal charge must be given.
        assertToast("Atleast One Charge is Required");
        page(3);
        type(R.id.local_con_locationFrom, "Station");
        type(R.id.local_con_locationTo, "Office");
        ((Spinner) drawer.findViewById(R.id.local_con_through)).setSelection(5);
        // The means of travel at index 5 requires a distance in kilometres.
        click(R.id.local_con_add);
        assertToast("Please enter no Of Km");
        page(4);
        type(R.id.other_ex_location, "Pune");
        type(R.id.other_ex_name, "Courier");
        click(R.id.other_ex_add);
        assertToast("Please Enter Valid Amount");
        // A lone dot is refused just like an empty amount.
        type(R.id.other_ex_amount, ".");
        click(R.id.other_ex_add);
        assertToast("Please Enter Valid Amount");
        // None of the refused attempts reached a list.
        assertEquals(0, TravelFragment.travelClaimList.size() + MealFragment.mealList.size()
                + LocalConveyanceFragment.localConList.size() + OtherExpenseFragment.otherExList.size());

        type(R.id.other_ex_amount, "120");
        click(R.id.other_ex_add);
        // Opening Expenses again rebuilds the tab's form; its next claim is a new one.
        menu(R.id.expenses_claim);
        page(4);
        type(R.id.other_ex_location, "Pune");
        type(R.id.other_ex_name, "Taxi");
        type(R.id.other_ex_amount, "80");
        click(R.id.other_ex_add);
        assertToast("Claim Added");
        // The list holds both the earlier claim and the new one.
        assertEquals(2, OtherExpenseFragment.otherExList.size());
        click(R.id.txt_save);
        assertToast("No Reference Found\nPlease Add Some Reference");
        // Without a reference nothing is written to the claim header table.
        assertEquals(0, count("select * from expense_mst"));
    }

    @Test
    public void claimDialogEditsAndDeletesTheTabsClaims() {
        openExpenses();
        type(R.id.travel_location_from, "Pune");
        type(R.id.travel_location_to, "Delhi");
        ((Spinner) drawer.findViewById(R.id.travel_mode_spinner)).setSelection(3);
        // The mode at index 3 is saved as By Air, with the class typed into the type field.
        Host.run(100);
        type(R.id.travel_type, "Economy");
        type(R.id.travel_fare_amount, "4000");
        click(R.id.travel_add);
        // Loads the travel claim into the form, so the next add updates that claim.
        edit(R.id.noOf_travel_claim);
        type(R.id.travel_fare_amount, "4200");
        click(R.id.travel_add);
        TravelClaimClass flight = TravelFragment.travelClaimList.get(0);
        // The total follows the edited fare: 4200 with no agent fee gives 4200.0.
        assertEquals("By Air|Economy|4200|4200.0", flight.getStrMode() + "|" + flight.getStrType() + "|" + flight.getStrFare() + "|" + flight.getStrTotalFare());

        page(2);
        type(R.id.meal_location, "Pune");
        type(R.id.lunch, "250");
        click(R.id.meal_add);
        String mealDate = MealFragment.mealList.get(0).getStrDate();
        edit(R.id.noOf_meal_claim);
        // While a claim is being edited, the add button reads Update.
        assertEquals("Update", text(R.id.meal_add));
        type(R.id.dinner, "300");
        click(R.id.meal_add);
        assertToast("Claim Updated");
        // Updating keeps the claim's original date.
        assertEquals(mealDate, MealFragment.mealList.get(0).getStrDate());
        // Lunch 250 plus dinner 300 gives 550.0.
        assertEquals("550.0", MealFragment.mealList.get(0).getStrTotalFare());

        page(3);
        type(R.id.local_con_locationFrom, "Station");
        type(R.id.local_con_locationTo, "Office");
        ((Spinner) drawer.findViewById(R.id.local_con_through)).setSelection(2);
        // The means of travel at index 2 is saved as Auto.
        type(R.id.local_con_amt, "90");
        click(R.id.local_con_add);
        edit(R.id.noOf_local_con_claim);
        type(R.id.local_con_amt, "110");
        click(R.id.local_con_add);
        assertToast("Claim Updated");
        assertEquals("Auto", LocalConveyanceFragment.localConList.get(0).getStrThrough());
        assertEquals("110.0", LocalConveyanceFragment.localConList.get(0).getStrAmount());

        page(4);
        type(R.id.other_ex_location, "Pune");
        type(R.id.other_ex_name, "Courier");
        type(R.id.other_ex_amount, "120");
        click(R.id.other_ex_add);
        RecyclerView rows = claimDialog(R.id.noOf_other_ex_claim);
        assertEquals("Courier", ((TextView) rows.getChildAt(0).findViewById(R.id.other_expense_name)).getText().toString());
        // Editing from a dialog row needs a confirmation before the form is loaded.
        rows.getChildAt(0).findViewById(R.id.img_edit).performClick();
        yes("Do you want to Edit?");
        type(R.id.other_ex_amount, "140");
        click(R.id.other_ex_add);
        assertEquals("140", OtherExpenseFragment.otherExList.get(0).getStrExpense());
        // Deleting also asks first; after Yes both the list and the badge drop to 0.
        claimDialog(R.id.noOf_other_ex_claim).getChildAt(0).findViewById(R.id.img_delete).performClick();
        yes("Do you want to delete?");
        assertEquals(0, OtherExpenseFragment.otherExList.size());
        assertEquals("0", text(R.id.noOf_other_ex_claim));
    }

    @Test
    public void billPhotoComesFromTheGalleryAndARemovedPhotoIsNotClaimed() throws IOException {
        // A real 30 by 40 JPEG is written so that the path Gallery hands back points at a
        // decodable image.
        File picture = File.createTempFile("bill", ".jpg");
        picture.deleteOnExit();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Gallery.path = picture.getPath();
        // Registers Gallery under the media authority, so the MediaStore image URI sent back below
        // is answered by it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        openExpenses();
        page(4);
        click(R.id.other_ex_btn_select);
        // Item 1 of the Attach Photo dialog picks from the gallery; item 0, used by takePhoto,
        // opens the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An image URI with id 7; Gallery returns the same path whatever the URI.
        shadowOf(drawer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Host.run(100);
        type(R.id.other_ex_location, "Pune");
        type(R.id.other_ex_name, "Courier");
        type(R.id.other_ex_amount, "120");
        click(R.id.other_ex_add);
        // The picked image is kept on the claim as encoded text.
        assertTrue(OtherExpenseFragment.otherExList.get(0).getStrAttach().length() > 100);

        // Each row gives the tab index, the attach button, the remove button and the image view.
        int[][] tabs = {{1, R.id.lodging_btn_select, R.id.btn_cancel_lodging_upload, R.id.lodging_bill_Image},
                {2, R.id.meal_btn_select, R.id.btn_cancel_meal_upload, R.id.meal_bill_Image},
                {3, R.id.local_con_btn_select, R.id.btn_cancel_local_con_upload, R.id.local_con_bill_Image},
                {4, R.id.other_ex_btn_select, R.id.btn_cancel_other_ex_upload, R.id.other_ex_bill_Image}};
        // On each tab a camera photo shows in the image view, and removing it after confirmation
        // clears the view.
        for (int[] tab : tabs) {
            page(tab[0]);
            click(tab[1]);
            takePhoto();
            assertNotNull(((ImageView) drawer.findViewById(tab[3])).getDrawable());
            click(tab[2]);
            yes("Do you want to Delete?");
            assertNull(((ImageView) drawer.findViewById(tab[3])).getDrawable());
        }
        // The loop ends on tab 4 with its photo removed, so this claim is added without one.
        type(R.id.other_ex_location, "Pune");
        type(R.id.other_ex_name, "Parking");
        type(R.id.other_ex_amount, "30");
        click(R.id.other_ex_add);
        // Entry 1 is the second claim, whose removed photo is recorded as No Attachment.
        assertEquals("No Attachment", OtherExpenseFragment.otherExList.get(1).getStrAttach());
    }

    @Test
    public void backAsksClosingExpenseAndDropsTheClaims() {
        openExpenses();
        page(4);
        type(R.id.other_ex_location, "Pune");
        type(R.id.other_ex_name, "Courier");
        type(R.id.other_ex_amount, "120");
        click(R.id.other_ex_add);
        // Back on the Expenses screen asks before closing.
        drawer.onBackPressed();
        Host.run(100);
        AlertDialog closing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Closing Expense ", shadowOf(closing).getTitle().toString());
        closing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        // Confirming empties the tab's list and writes nothing to other_expense.
        assertEquals(0, OtherExpenseFragment.otherExList.size());
        assertEquals(0, count("select * from other_expense"));
    }

    @Test
    public void lodgingChargesRentAndLaundryPerNightAndEditsThroughTheClaimDialog() {
        openExpenses();
        page(1);
        type(R.id.lodge_location, "Hotel Sun");
        click(R.id.lodging_add);
        assertToast("Please Enter CheckIn Date");
        stay(R.id.checkIn_date, 2, 10);
        // Check-in two days back at 10:00 and check-out today at 09:00.
        stay(R.id.checkOut_date, 0, 9);
        type(R.id.room_rent, "1500");
        type(R.id.laundry_charges, "200");
        // Rent and laundry are charged for each of the two days: (1500 + 200) × 2 gives 3400.0.
        assertEquals("3400.0", text(R.id.total_room_rent));
        click(R.id.lodging_add);
        assertEquals("1", text(R.id.noOf_lodging_claim));
        edit(R.id.noOf_lodging_claim);
        assertEquals("Update", text(R.id.lodging_add));
        type(R.id.room_rent, "1600");
        click(R.id.lodging_add);
        // The edit replaces the claim instead of adding a second one.
        assertEquals(1, LodgingFragment.lodgingList.size());
        // The new rent gives (1600 + 200) × 2 = 3600.0.
        assertEquals("1600|3600.0", LodgingFragment.lodgingList.get(0).getStrRoomRent() + "|" + LodgingFragment.lodgingList.get(0).getStrTotalFare());
    }

    /** Gallery stand-in: the media store answers a picked image's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * The file path returned by every query; it is set before the provider is built.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, selection and order and returns one row holding path. MatrixCursor
         * accepts the row only when the projection names exactly one column.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Only query is used; insert, delete and update change nothing.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void openExpenses() {
        drawer = registerAndLogIn();
        menu(R.id.expenses_claim);
        // Fails early if the menu item did not put the Expenses screen into the content frame.
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Expenses);
    }

    private void menu(int item) {
        drawer.onNavigationItemSelected(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Host.run(100);
    }

    private void page(int tab) {
        // Moves the Expenses screen's static view pager: 0 travel, 1 lodging, 2 meals, 3 local
        // conveyance, 4 other.
        Expenses.mViewPager.setCurrentItem(tab);
        Host.run(100);
    }

    /**
     * Casts to EditText, so it fails on any other kind of view.
     */
    private void type(int id, String value) {
        ((EditText) drawer.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) drawer.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // Toasts are cleared first so each check sees only this click's toast.
        ShadowToast.reset();
        drawer.findViewById(id).performClick();
        Host.run(100);
    }

    private void yes(String question) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the dialog's message, not its title, before pressing Yes.
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
    }

    /** Picks a day some days back and an hour in the date and time dialogs that the field opens. */
    private void stay(int field, int daysBack, int hour) {
        drawer.findViewById(field).performClick();
        // The field's click is expected to open the date dialog, and confirming the date is
        // expected to open the time dialog next.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Counts back daysBack days from now; 0 means today.
        day.add(Calendar.DATE, -daysBack);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // onClick is called directly so the date listener runs without the dialog being shown.
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        // Closed before the looper lays it out: Robolectric cannot lay out a calendar whose range
        // lies within one month.
        date.dismiss();
        Host.run(100);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minutes are always 0, so only the hour varies.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
    }

    /** "Take Photo" in the open Attach Photo dialog, answered by the camera with a thumbnail. */
    private void takePhoto() {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 20 by 20 thumbnail under the data extra, as a camera capture returns it.
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(drawer).receiveResult(camera, Activity.RESULT_OK, thumbnail);
        Host.run(100);
    }

    /** Opens the claim dialog from a tab's badge and returns its list of claims. */
    private RecyclerView claimDialog(int badge) {
        click(badge);
        // The tabs, and so their dialogs, live in the Expenses screen's child fragment manager.
        for (Fragment fragment : drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments()) {
            // Only a dialog fragment that is still added counts, so one dismissed earlier is
            // skipped.
            if (fragment instanceof ClaimDialogFragment && fragment.isAdded()) {
                // The dialog's list, whose first child is the tab's first claim.
                return ((ClaimDialogFragment) fragment).recyclerView;
            }
        }
        throw new AssertionError("no claim dialog");
    }

    /** Loads a tab's first claim into its form through the claim dialog's edit icon. */
    private void edit(int badge) {
        View row = claimDialog(badge).getChildAt(0);
        row.findViewById(R.id.img_edit).performClick();
        yes("Do you want to Edit?");
    }

    private int count(String sql) {
        Cursor cursor = new DB_Manager(drawer).getReadableDatabase().rawQuery(sql, null);
        // Counts the rows the query returns rather than reading a count(*) value, so callers pass
        // select * queries.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
