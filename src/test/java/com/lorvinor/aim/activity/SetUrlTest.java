/*
 * Tests SetUrl as it is reached from a logged-in drawer: picking a URL from the spinner, typing
 * one behind the admin password, exporting the database, resetting, and the support button. open()
 * logs in through AppTest, chooses the settings item in the drawer's menu and follows the activity
 * it starts. Every test therefore begins on a SetUrl whose spinner comes from what the login
 * stored. Results are read from the latest toast, from the URL DB_Manager holds and from the
 * intents SetUrl starts.
 */
package com.lorvinor.aim.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvinor.aim.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SetUrl, opened from the drawer after a login (which fills url_master from URLLIST). */
public class SetUrlTest extends AppTest {

    @After
    public void quiet() {
        DrawerTest.settle();
    }

    private SetUrl open() {
        NavigationDrawer drawer = registerAndLogIn();
        // Choosing the settings item finishes the drawer and starts SetUrl, which Host.follow then
        // returns.
        drawer.onNavigationItemSelected(((android.support.design.widget.NavigationView)
                drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.settings));
        assertTrue(drawer.isFinishing());
        SetUrl setUrl = (SetUrl) Host.follow(drawer);
        // Lets work already posted by SetUrl run before the tests read its spinner and toasts.
        Host.run(0);
        return setUrl;
    }

    @Test
    public void urlFromTheServersListIsTestedThenKept() {
        SetUrl setUrl = open();
        Spinner urls = (Spinner) setUrl.findViewById(R.id.spnUrls);
        // Four entries are expected. The entry at position 1 points at this test's server, and its
        // label is a name, then " - ", then the URL.
        assertEquals(4, urls.getCount());
        String standIn = "http://127.0.0.1:" + server.port() + "/aimapp/";
        assertEquals("Stand-in - " + standIn, urls.getItemAtPosition(1).toString());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("Select a Active URL"));
        // Selecting an entry makes SetUrl try that URL against its server before storing it. The
        // check is asynchronous, so the test waits for the toast.
        urls.setSelection(1);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Tested and Updated");
            }
        }));
        assertEquals(standIn, new DB_Manager(setUrl).getUserInfo().getURL());
    }

    @Test
    public void typedUrlAndExportNeedTheAdminPassword() {
        SetUrl setUrl = open();
        setUrl.findViewById(R.id.btnSet).performClick();
        // An empty URL is refused before the password is looked at.
        assertEquals("No URL Entered", ShadowToast.getTextOfLatestToast());
        ((EditText) setUrl.findViewById(R.id.urlid)).setText("http://127.0.0.1:1/other/");
        ((EditText) setUrl.findViewById(R.id.password)).setText("1234");
        setUrl.findViewById(R.id.btnSet).performClick();
        // "1234" is not the clock-built admin password, so Set and Export both refuse, and the
        // stored URL stays the same.
        assertEquals("Wrong Admin Password", ShadowToast.getTextOfLatestToast());
        setUrl.findViewById(R.id.btnExp).performClick();
        assertEquals("Wrong Admin Password", ShadowToast.getTextOfLatestToast());
        assertEquals(url, new DB_Manager(setUrl).getUserInfo().getURL());

        ((EditText) setUrl.findViewById(R.id.password)).setText(RegisterLoginTest.adminPassword());
        // With the right password, Export starts a chooser that wraps ACTION_SEND. The
        // EXTRA_STREAM file is expected to be the same length as aim.db.
        setUrl.findViewById(R.id.btnExp).performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(setUrl).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File copy = new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(setUrl.getDatabasePath("aim.db").length(), copy.length());
    }

    @Test
    public void resetAsksThenRestoresTheDefaultUrl() {
        SetUrl setUrl = open();
        // Reset asks first. Answering No keeps the stored URL.
        setUrl.findViewById(R.id.btnreset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This will remove all Data from the Mobile. Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(0);
        assertEquals("No Clicked, Returning...", ShadowToast.getTextOfLatestToast());
        assertEquals(url, new DB_Manager(setUrl).getUserInfo().getURL());

        // Answering Yes restores Const.SERVER_URL_1 but keeps the user id, then starts
        // SplashScreen and finishes.
        setUrl.findViewById(R.id.btnreset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(0);
        assertEquals("Data Cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(Const.SERVER_URL_1, new DB_Manager(setUrl).getUserInfo().getURL());
        assertEquals(LOGIN, new DB_Manager(setUrl).getUserInfo().getUserId());
        assertEquals(SplashScreen.class.getName(), shadowOf(setUrl).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setUrl.isFinishing());
    }

    @Test
    public void supportOpensAnyDeskOrItsStorePage() {
        SetUrl setUrl = open();
        // Support either opens an app or its store page. In this host the store page is expected,
        // started through the application context.
        setUrl.findViewById(R.id.btnSupport).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.anydesk.anydeskandroid", store.getDataString());
    }
}
