/*
 * Shared steps for the sales screen tests. A subclass calls logInAndSync first, which sets the
 * drawer field that every other helper reads, and then drives the visible fragment through open,
 * type, click, choose and the dialog and camera helpers. Each step that can change the screen
 * calls Host.run(100) before anything is read back. Results are checked in two places: the app's
 * SQLite database through column, and the text files the test server writes under data through
 * upload and awaitUpload.
 */
package com.lorvinor.aim.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.AppTest;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.Host;
import com.lorvinor.aim.activity.NavigationDrawer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the visit, order and receipt tests: a logged-in phone with the lists brought down. */
abstract class SalesScreens extends AppTest {

    /**
     * Set by logInAndSync. Every view helper goes through it, so using one before logging in fails
     * with a NullPointerException.
     */
    protected NavigationDrawer drawer;

    /** Logs in, then Sync From Server (drawer item, Sync button) brings the lists down. */
    protected void logInAndSync() {
        drawer = registerAndLogIn();
        open(R.id.sync_f_server);
        drawer.findViewById(R.id.sync_btn).performClick();
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // The wait ends only when all eight tables hold at least one row. column returns
                // the count as text, so an empty table reads "0".
                for (String table : new String[]{"customer_mst", "dealer_mst", "brand", "brand_balance", "states",
                        "purpose", "product_mst", "user_settings"}) {
                    if (column("select count(*) from " + table).equals("0")) {
                        return false;
                    }
                }
                return true;
            }
        }));
        Host.run(100);
    }

    protected void open(int drawerItem) {
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        // Calls the drawer's own selection handler with the menu item, so the same fragment switch
        // runs as for a tap in the menu.
        drawer.onNavigationItemSelected(nav.getMenu().findItem(drawerItem));
        Host.run(100);
    }

    protected Fragment screen() {
        // The fragment currently filling the content frame, which changes after open or after a
        // screen's own navigation.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected View view(int id) {
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void click(int id) {
        // Cleared first so that toast checks after this click see only the toasts it raised.
        ShadowToast.reset();
        view(id).performClick();
        Host.run(100);
    }

    /** Taps "Yes" in the "Check Out" dialog. */
    protected void confirmCheckOut() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().equals("Check Out"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
    }

    /** The camera that the screen started answers with a small photo. */
    protected void takePhoto() {
        ShadowActivity.IntentForResult camera = shadowOf(drawer).getNextStartedActivityForResult();
        assertTrue(camera.intent.getAction().equals("android.media.action.IMAGE_CAPTURE"));
        // The result carries an 8 by 8 bitmap under the "data" extra, the key in which a camera
        // capture returns its thumbnail.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(drawer).receiveResult(camera.intent, Activity.RESULT_OK, data);
        Host.run(100);
    }

    protected void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The rows of the visit list popup that the screen opened last. */
    protected android.view.ViewGroup popupRows(int listId) {
        // Reads the most recent popup window, so it must follow the click that opened the list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (android.view.ViewGroup) popup.getContentView().findViewById(listId);
    }

    /** Types into an autocomplete field and taps its first suggestion, as the user does. */
    protected void choose(int id, String typed) {
        final AutoCompleteTextView field = (AutoCompleteTextView) view(id);
        // Setting the text starts the field's filter, and the suggestions arrive later, hence the
        // wait for a non-empty adapter.
        field.setText(typed);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return field.getAdapter() != null && field.getAdapter().getCount() > 0;
            }
        }));
        Cursor row = (Cursor) field.getAdapter().getItem(0);
        // The row's text is produced by the adapter's own filter and written into the field before
        // the listener runs, leaving the field as a dropdown pick would.
        field.setText(((android.widget.Filterable) field.getAdapter()).getFilter().convertResultToString(row));
        // The listener is called with position and id 0 and with a null parent and view.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Host.run(100);
    }

    protected String column(String sql) {
        Cursor c = new DB_Manager(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        StringBuilder s = new StringBuilder();
        // Joins the first column of every row with commas: rows "1" and "2" give "1,2", and no
        // rows give an empty string.
        while (c.moveToNext()) {
            s.append(s.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return s.toString();
    }

    /** What the server stand-in stored of an upload (data/uploads/name.txt), "" while nothing. */
    protected String upload(String name) {
        File file = new File(data, "uploads/" + name + ".txt");
        try {
            // An upload that has not arrived reads as an empty string rather than failing, so
            // awaitUpload can poll it.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void awaitUpload(final String name, final String words) {
        // The failure message shows the name and the file's text as read when the wait starts.
        assertTrue(name + ": " + upload(name), Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return upload(name).contains(words);
            }
        }));
    }

    /** Adds a line to one of the stand-in's data files. */
    protected void addData(String file, String line) {
        try {
            // The line is wrapped in newlines before being appended, so it stands on its own line
            // whatever the file ends with. The tests call this before logInAndSync.
            Files.write(new File(data, file + ".txt").toPath(), ("\n" + line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
