/*
 * Hosts the main screen, a drawer-based activity that swaps fragments into one content frame and
 * runs start-up work. On creation it sends server requests for the app version, a URL list and the
 * device name, and copies the local database to external storage. It then picks the first screen
 * from the last attendance record: dashboard, attendance, or a server lookup that decides between
 * them. The drawer menu, the back button and the toolbar title together decide which fragment is
 * shown, with static fields holding a fragment to return to. Sign-off stores a location, stops the
 * location service and posts the attendance rows to the server as XML.
 */
package com.lorvinor.aim.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvinor.aim.R;
import com.lorvinor.aim.background_service.LocationUpdatesService;
import com.lorvinor.aim.background_service.SensorService;
import com.lorvinor.aim.entity.AttendanceEnt;
import com.lorvinor.aim.entity.SyncResponse;
import com.lorvinor.aim.entity.URLEnt;
import com.lorvinor.aim.entity.VisitEntity;
import com.lorvinor.aim.fragment.AddDealer;
import com.lorvinor.aim.fragment.Attendance;
import com.lorvinor.aim.fragment.Dashboard;
import com.lorvinor.aim.fragment.DealerVisit;
import com.lorvinor.aim.fragment.Expenses;
import com.lorvinor.aim.fragment.JobList;
import com.lorvinor.aim.fragment.JobNames;
import com.lorvinor.aim.fragment.JobSearchAdapter;
import com.lorvinor.aim.fragment.Notifications;
import com.lorvinor.aim.fragment.Report;
import com.lorvinor.aim.fragment.Settings;
import com.lorvinor.aim.fragment.SyncFromServer;
import com.lorvinor.aim.fragment.SyncToServer;
import com.lorvinor.aim.fragment.Visit;
import com.lorvinor.aim.fragment.expense.LocalConveyanceFragment;
import com.lorvinor.aim.fragment.expense.LodgingFragment;
import com.lorvinor.aim.fragment.expense.MealFragment;
import com.lorvinor.aim.fragment.expense.OtherExpenseFragment;
import com.lorvinor.aim.fragment.expense.TravelFragment;
import com.lorvinor.aim.fragment.zebcare_service.ComplaintSummary;
import com.lorvinor.aim.fragment.zebcare_service.MyStock;
import com.lorvinor.aim.fragment.zebcare_service.ServiceFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own drawer-menu listener, its own listener for the filter spinner, and a listener
 * for sync completion from SyncFromServer.
 */
public class NavigationDrawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener, SyncFromServer.SyncListner {

    /**
     * Support fragment manager used for every screen swap into the content frame; it is set in
     * onCreate and fetched again in onBackPressed.
     */
    private FragmentManager fm;
    /**
     * Static, so its value outlives this instance; onBackPressed puts it back into the content
     * frame, together with fragmentTag, when leaving a non-dashboard screen.
     */
    public static Fragment fragment;
    /**
     * Reset to false in onCreate and set to true by stopLocationService, so it records whether
     * this instance has stopped location tracking.
     */
    public static Boolean isActive = false;
    /**
     * Tag paired with the static fragment above when onBackPressed restores it.
     */
    public static String fragmentTag;
    public ImageView home_img;
    public TextView toolbarTitle;
    public ImageView search;
    public Spinner filter;
    public LinearLayout filterLayout;
    /**
     * Entries for the filter spinner; the first entry is a single space, which onItemSelected
     * treats as "no filter chosen".
     */
    public ArrayList<String> mode;
    private AttendanceEnt attendance;
    private AttendanceEnt attendanceEnt;
    NavigationView navigationView;
    private View logo;
    List<String> jobNameList;
    int count = 0;

    /**
     * Request code matched in onRequestPermissionsResult to tell the location permission result
     * apart from other results.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    private Intent intent;

    //Dialog
    Dialog dialog;
    JobSearchAdapter lstAdapter;
    ListView lst;

    /**
     * Local database helper; checkDeviceName replaces it during onCreate with a helper built on
     * the application context, and later calls use that one.
     */
    private DB_Manager db;
    /**
     * Readable handle from the helper; checkDeviceName uses it to write the device name into
     * user_mst.
     */
    SQLiteDatabase database;

    ArrayList<JobNames> arraylist;

    //For Firebase TOken
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * The order matters: the window feature must be requested before super.onCreate and
     * setContentView, or the framework rejects it. All later setup sits in one try block, so any
     * exception stops the rest of the setup and shows a red toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Enables the indeterminate progress indicator in the window title; this is only allowed
        // before content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminateVisibility(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        try {

            // Clears the flag that stopLocationService sets, so a new instance starts with
            // tracking not yet stopped.
            NavigationDrawer.isActive = false;

            // The network calls here return at once and finish in the background; later setup does
            // not wait for their results.
            checkver();
            //Check Url Master
            urllist();
            // Runs after urllist but, since each call is asynchronous, the order in which the
            // server answers is not fixed.
            checkDeviceName();

            //STORE DATABASE IN SDCARD
            exportDb(getApplicationContext());

            // The toolbar is only used to build the drawer toggle; the title view and home icon
            // are kept in fields for setToolbarTitle and the menu enable/disable helpers.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarTitle = (TextView) findViewById(R.id.title_text_view);
            home_img = (ImageView) findViewById(R.id.home_img);

            filter = (Spinner) findViewById(R.id.filter);

            // Position 0 is a blank entry, so the spinner opens with no real choice selected and
            // shows the sort icon.
            mode = new ArrayList<>();

            mode.add(" ");
            mode.add("Comp Date");
            mode.add("Status");

            // Closed spinner uses the custom layout, the drop-down uses the platform multi-choice
            // row.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner, mode);
            dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);

            filter.setAdapter(dataAdapter);

            filter.setOnItemSelectedListener(this);
            filterLayout = (LinearLayout) findViewById(R.id.dialogLayout);

            search = (ImageView) findViewById(R.id.search);
            // The search icon opens a separate search activity rather than swapping a fragment.
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    startActivity(intent);
                }
            });

            lst = (ListView) findViewById(R.id.lstview);


            // Initial toolbar state: home shortcut visible, filter and search hidden; fragments
            // may change these public views later.
            home_img.setVisibility(View.VISIBLE);
            filter.setVisibility(View.GONE);
            search.setVisibility(View.GONE);

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Built with the activity context; checkDeviceName later swaps it for one on the
            // application context.
            db = new DB_Manager(this);
            db.getComplaintDataTest();

            fm = getSupportFragmentManager();

            // The last attendance row drives which screen opens first; its time-in being null
            // means no attendance is stored locally.
            attendance = db.getLastAttendance();
            // When no last job-visit status exists locally, the last-job table is pulled from the
            // server, and this activity is registered to hear when that sync ends.
            if (db.getLastJobVisitStatus() == null) {
                SyncFromServer syncFromServer = new SyncFromServer();
                syncFromServer.syncLastJobTable(this, true);
                syncFromServer.setSyncListener(this);
            }

            // Decision table for the first screen: no local time-in means ask the server; time-in
            // today and not a full-day leave means ask for location permission and show the
            // dashboard; time-in on an earlier day means show the attendance screen. Time-in today
            // with a full-day leave commits no fragment here.
            if (attendance.getTimeIn() == null) {
                checkattendance();
            } else {
                // Only today's attendance counts; a record from yesterday falls to the else branch
                // below.
                if (Utill.isCurrentDate(attendance.getTimeIn())) {
                    // On a full-day leave neither location permission is asked nor the dashboard
                    // shown.
                    if (!attendance.getAttendanceType().equals("Full Day Leave")) {
                        requestPermissions();
                        fm.beginTransaction().replace(R.id.content_frame, new Dashboard(), "DASHBOARD").commit();
                    }
                } else {
                    // Tagged so the attendance screen can be found by tag later.
                    fm.beginTransaction().replace(R.id.content_frame, new Attendance(), "MAKE ATTENDANCE").commit();
                }
            }
            // setStatusBarColor exists only from API 21, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            // The home icon always returns to a fresh dashboard tagged "DASHBOARD", which
            // onBackPressed looks up by that tag.
            home_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fm.beginTransaction().replace(R.id.content_frame, new Dashboard(), "DASHBOARD").commit();
                }
            });

            // The toggle links the toolbar's hamburger icon to the drawer; syncState sets the icon
            // to match the drawer's current open or closed state.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            // Same view as the field set earlier; this is where the drawer's item clicks are
            // routed to onNavigationItemSelected.
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);


//        for FireBase Push Notification


            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                // Two actions are handled: after registration completes it subscribes to the
                // global topic and sends the stored id, and on a push message it shows the message
                // text in a long toast. Other actions are ignored.
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("registrationComplete")) {
                        // gcm successfully registered
                        // now subscribe to `global` topic to receive app wide notifications
                        FirebaseMessaging.getInstance().subscribeToTopic("global");

                        displayFirebaseRegId();

                    } else if (intent.getAction().equals("pushNotification")) {
                        // push message is received

                        String message = intent.getStringExtra("message");

                        Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                    }
                }
            };
            // Sends the stored registration id right away, without waiting for the receiver; an
            // empty or absent id only shows a toast.
            displayFirebaseRegId();
//        End Firebase Push Notification
        }catch (Exception ex){
            Utill.showCustomToast("RED","Alert!","Exp: "+ex.getMessage(),this);
        }
    }

    // Fetches reg id from shared preferences
    // and sends it to the server
    private void displayFirebaseRegId() {
        // Mode 0 is private mode; the id is read from the "ah_firebase" preferences under the key
        // "regId".
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        Log.e("NavigationDrawer.class", "Firebase reg id: " + regId);
        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty value both
        // take the toast branch.
        if (!TextUtils.isEmpty(regId)) {
            syncGCM(regId);
        } else {

            Toast.makeText(this,"Firebase Reg Id is not received yet!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the device's IMEI, the app version and the registration id with command UPDATEGCM;
     * both callbacks only log the server reply.
     */
    private void syncGCM(final String regid){
        Map<String, String> params = new HashMap<String, String>();
        try {
            // If the package lookup fails, version "0" is sent instead so the request still goes
            // out.
            params.put("ver",this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionName);
        }catch (Exception ex){
            params.put("ver","0");
            ex.printStackTrace();
        }

        DB_Manager db = new DB_Manager(this);
        params.put("imei", db.getUserInfo().getIMEI());
        params.put("cmd", "UPDATEGCM");
        params.put("regid", regid);
        // A new helper is built here rather than the field, so this works even before the field is
        // set.
        API_Response response = new API_Response(this, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", false) {
            @Override
            public void doWorkInUiThread(String output) {

                Log.e("***",output);
            }

            @Override
            public void doWorkInBackground(String output) {

                Log.e("***",output);
            }
        };
        response.execute();
    }

    /**
     * Asks the server for today's attendance when none is stored locally. A non-empty reply is
     * parsed and saved; if saving does not return -1, location permission is requested and the
     * dashboard shown. An empty reply shows the attendance screen.
     */
    public void checkattendance() {
        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("checkattendance", "1");
            params.put("imei", db.getUserInfo().getIMEI());
            // Uses a different endpoint and constructor argument from the other requests in this
            // class.
            API_Response response = new API_Response(this, params, API_Response.REQUEST_METHOD_POST, "qerpapp.asp", 80) {
                @Override
                public void doWorkInUiThread(String output) {
                }

                @Override
                public void doWorkInBackground(String result) {
                    // An empty reply means the server has no attendance for this device.
                    if (!result.equals("")) {
                        try {
                            Log.e("Check Attendance Table:", "Completed...");

                            // A reply that does not parse into an entity gives null here, and then
                            // nothing is saved and no screen changes.
                            AttendanceEnt ent = AttendanceEnt.serializeAttendanceJsonData(result);
                            if (ent != null) {
                                // The returned id is read on the UI thread; only -1 is treated as
                                // a failed save.
                                final long syncstatus = db.makeAttendanceFromServer(ent);
                                //get time in from server
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Only a stored attendance unlocks the dashboard and the
                                        // location permission request.
                                        if (syncstatus != -1) {

                                            requestPermissions();
                                            fm.beginTransaction().replace(R.id.content_frame, new Dashboard(), "DASHBOARD").commit();
                                        }
                                    }

                                });
                            }
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Exp: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } else {
                        // Runs inside the background callback, and switches to the attendance
                        // screen so the user can mark attendance.
                        fm.beginTransaction().replace(R.id.content_frame, new Attendance(), "MAKE ATTENDANCE").commit();
                    }


                }

            };
            response.execute();

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Exp: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the installed version name with command checkver. A reply of "OK" or "" does nothing;
     * a reply starting with "Please Update your App" shows the blocking update dialog. Any other
     * text is ignored. It also runs on every onResume.
     */
    public void checkver() {


        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // versionName comes from the package's own manifest entry.
        String version = pInfo.versionName;

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "checkver");
        params.put("ver",version);
        API_Response response = new API_Response(this, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", false) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(final String result) {

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check is done inside the UI-thread runnable so the dialog can be
                            // shown from there.
                            if (!result.equals("") && !result.equals("OK")) {
                                if (result.startsWith("Please Update your App")) {
                                    // The dialog cannot be cancelled, so the user must either
                                    // update or leave the app.
                                    showOldVerDialog();
                                }
                            }
                        }
                    });

                }catch (Exception ex){

                }
            }
        };
        response.execute();
    }

    // Check Url Master
    public void urllist() {


        // Same version lookup as checkver; the version is sent with command URLLIST.
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = pInfo.versionName;

        // The reply, when non-empty, is parsed into URL entries and written to the local URL
        // master table.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "URLLIST");
        params.put("ver",version);
        API_Response response = new API_Response(this, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", false) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String result) {

                try
                {
                    // An empty reply leaves the local URL table as it is.
                    if (!result.equals("")) {
                        try {
                            Log.e("Check URL Master Table:", "Completed...");

                            // Parse and store failures are caught at both levels: the inner catch
                            // shows a toast, and the outer catch logs anything else.
                            db.syncURLMasterTableFromServer(URLEnt.serializeURLJsonData(result));
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Exp: "+ e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception ex){
                    Log.e("*URLMaster*","Exp: "+ex.getMessage());
                }
            }

        };
        response.execute();
    }


    // Location permission for the location service
    public void requestPermissions() {
        // Both branches request the same fine-location permission with the same code; the result
        // arrives in onRequestPermissionsResult.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Only results carrying this activity's request code are handled. Granting fine location
     * starts location tracking; a denial or an empty result closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.

                finish();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                try {


                    // From API 21 LocationUpdatesService is started directly; below that
                    // SensorService is used, and it is started only when it is not already
                    // running.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
                    } else {
                        // The instance is only used to get its class for the intent and the
                        // running check.
                        SensorService mSensorService = new SensorService(getApplicationContext());
                        Intent mServiceIntent = new Intent(getApplicationContext(), mSensorService.getClass());
                        if (!Utill.isMyServiceRunning(mSensorService.getClass(), this)) {
                            startService(mServiceIntent);
                        }
                    }
                }catch (Exception ex){
                    Toast.makeText(getApplicationContext(), "Exp: "+ ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                // A denial closes this activity, since location is needed once attendance is
                // marked.
                finish();
            }
        }

    }

    /**
     * Removes the ongoing notification with id 100 first, marks this instance as stopped, then
     * stops whichever service the API level would have started.
     */
    public void stopLocationService() {

        cancelNotification();
        NavigationDrawer.isActive = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stopService(new Intent(getApplicationContext(), LocationUpdatesService.class));
        } else {
            SensorService mSensorService = new SensorService(getApplicationContext());
            Intent mServiceIntent = new Intent(getApplicationContext(), mSensorService.getClass());
            stopService(mServiceIntent);
        }
    }

    /**
     * Because this also runs right after onCreate, the version is checked twice on first launch.
     */
    @Override
    protected void onResume() {

        super.onResume();
        checkver();

    }

    /**
     * Non-cancelable dialog: UPDATE opens the app's store page, while CANCEL or the back key
     * dismisses it and finishes the whole task from API 16 on, or only this activity below that.
     */
    public void showOldVerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("Alert");
        // Html.fromHtml does not turn the newline into a line break, so the message shows on one
        // line.
        builder.setMessage(Html.fromHtml("New Version Found!\nPlease update your app"));
        builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The store app is tried first; if no app handles its scheme,
                // ActivityNotFoundException switches to the web page for the same package.
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                // finishAffinity, added in API 16, closes every activity of this task below it in
                // the stack, not just this one.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    finish();
                }
            }
        });
        // The back key is handled here because setCancelable(false) would otherwise make back do
        // nothing; returning true consumes the key. Other keys return false and pass through.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

                boolean status = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    } else {
                        finish();
                    }
                    status = true;
                }
                return status;
            }
        });

        // Blocks back and outside-touch dismissal, leaving the buttons and the key listener as the
        // only ways out.
        builder.setCancelable(false);



       builder.show();
    }

    /**
     * Copies the app's database file to the app-specific external files directory under the same
     * name. It returns "" when it succeeds or skips, and the exception message on failure; success
     * and failure are shown as toasts.
     */
    public String exportDb(Context ctx) {

        String rsult = "";


        try {
            File sd = ctx.getExternalFilesDir(null);
            Environment.getDataDirectory();

            // getExternalFilesDir returns null when external storage is not available, in which
            // case nothing is copied and "" is returned.
            if (sd != null && sd.canWrite()) {
                String currentDBPath = ctx.getDatabasePath("aim.db").getPath();
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, "aim.db");

                // If the database has not been created yet, no copy is made and no toast is shown.
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = null;
                    long lastId;
                    try {
                        dst = new FileOutputStream(backupDB).getChannel();
                        // transferFrom returns the number of bytes copied; for example a
                        // 40960-byte database gives 40960 and the "Success" toast, while 0 gives
                        // "Export Failed".
                        lastId = dst.transferFrom(src, 0, src.size());
                    } finally {
                        src.close();
                        if (dst != null)
                            dst.close();
                    }
                    // An empty source file copies 0 bytes, so it reports "Export Failed" even
                    // though no error occurred.
                    if (lastId > 0)
                        Toast.makeText(ctx, "Success", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(ctx, "Export Failed", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            rsult = e.getMessage();
        }
        return rsult;
    }

    /**
     * Back first closes an open drawer; otherwise the action depends on the toolbar title text, so
     * fragments must set the title through setToolbarTitle for this to work.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            fm = getSupportFragmentManager();
            // On the expense claim title the discard dialog appears only when no fragment is
            // tagged "EXPENSE CLAIM"; if one is found, back does nothing.
            if (toolbarTitle.getText().equals("EXPENSE CLAIM")) {

                Expenses loginFragment = (Expenses) getSupportFragmentManager().findFragmentByTag("EXPENSE CLAIM");
                if (loginFragment == null) {

                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Closing Expense ")
                            .setMessage(Html.fromHtml("Claims will be lost.<br/>Are you sure you want to exit?"))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Clears the static lists of each expense type so a later
                                    // claim starts empty, then shows a fresh, untagged dashboard.
                                    TravelFragment.resetListView();
                                    LodgingFragment.resetLodgingList();
                                    MealFragment.resetMealList();
                                    LocalConveyanceFragment.resetlocalConList();
                                    OtherExpenseFragment.resetOtherExpenseList();
                                    fm = getSupportFragmentManager();


                                    fm.beginTransaction().replace(R.id.content_frame, new Dashboard()).commit();

                                }
                            })
                            .setNegativeButton("No", null)
                            .show();

                }
            } else if (toolbarTitle.getText().equals("MAKE ATTENDANCE")) {

            } else if (toolbarTitle.getText().equals("LEAVE")) {
                // On the leave screen back closes the activity; on the attendance screen, the
                // empty branch above, back is ignored.
                finish();
            } else {
                // On the dashboard title, if no fragment is tagged "DASHBOARD" and a saved
                // fragment exists, that fragment is restored; otherwise back asks whether to exit.
                Dashboard loginFragment = (Dashboard) getSupportFragmentManager().findFragmentByTag("DASHBOARD");
                if (toolbarTitle.getText().equals("DASHBOARD")) {
                    if (loginFragment == null && fragment != null) {
                        if (fragment != null) {
                            fm.beginTransaction().replace(R.id.content_frame, fragment, fragmentTag).commit();
                        }
                    } else {
                        new AlertDialog.Builder(this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Closing Application")
                                .setMessage("Are you sure you want to exit the Application?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setNegativeButton("No", null)
                                .show();
                    }
                } else {
                    // For any other title, back swaps in the static fragment and its tag, whatever
                    // was last stored there.
                    fm.beginTransaction().replace(R.id.content_frame, fragment, fragmentTag).commit();
                }
            }
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each branch swaps in a fresh fragment or starts an activity; the drawer is closed
        // afterwards in every case.
        int id = item.getItemId();

        if (id == R.id.sync_f_server) {
            fm.beginTransaction().replace(R.id.content_frame, new SyncFromServer()).commit();
        } else if (id == R.id.sync_to_server) {
            fm.beginTransaction().replace(R.id.content_frame, new SyncToServer()).commit();
        } else if (id == R.id.joblist) {
            // If any complaint is current, every one is walked and Dashboard's static complaint
            // and category ids are overwritten, so the last one wins. For example, with complaints
            // A then B, the service screen opens for B; if B has no category row, the category
            // from A is kept.
            ArrayList<VisitEntity> currentComplistArraylist = new ArrayList<>();

            currentComplistArraylist = db.getCurrentComplaint();

            if (currentComplistArraylist.size() > 0) {

                for (int k = 0; k < currentComplistArraylist.size(); k++) {

                    Dashboard.complaintId = currentComplistArraylist.get(k).getCompId();

                    // The category comes from the first row of the product-category query; the
                    // cursor is closed on every pass.
                    Cursor cursor2 = db.getProductCategory2(Dashboard.complaintId);
                    if (cursor2.getCount() > 0) {
                        cursor2.moveToFirst();
                        Dashboard.categoryId = Utill.getCursorIndexValues(cursor2, "category_id");
                    }
                    cursor2.close();
                }

                // The complaint and category ids reach the service screen through its arguments
                // bundle under "ComplaintId" and "CatId".
                ServiceFragment serviceFragment = new ServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ComplaintId",Dashboard.complaintId);
                bundle.putString("CatId", Dashboard.categoryId);
                serviceFragment.setArguments(bundle);
                fm.beginTransaction().replace(R.id.content_frame, serviceFragment).commit();

            } else{
                // With no current complaint the full job list is shown instead.
                fm.beginTransaction().replace(R.id.content_frame, new JobList()).commit();


            }
        } else if (id == R.id.day_start) {
            fm.beginTransaction().replace(R.id.content_frame, new ComplaintSummary()).commit();
        } else if (id == R.id.my_stock) {
            fm.beginTransaction().replace(R.id.content_frame, new MyStock()).commit();
        } else if (id == R.id.primary_visit) {
            fm.beginTransaction().replace(R.id.content_frame, new Visit()).commit();
        } else if (id == R.id.secondary_visit) {
            fm.beginTransaction().replace(R.id.content_frame, new DealerVisit()).commit();
        } else if (id == R.id.add_sec_customer) {
            fm.beginTransaction().replace(R.id.content_frame, new AddDealer()).commit();
        } else if (id == R.id.report) {
            fm.beginTransaction().replace(R.id.content_frame, new Report()).commit();
        } else if (id == R.id.settings) {

            // Opens the URL setup activity and finishes this one, so returning needs a fresh start
            // of this screen.
            Intent intent = new Intent(this, SetUrl.class);

            startActivity(intent);
            finish();
        } else if (id == R.id.notification) {
            fm.beginTransaction().replace(R.id.content_frame, new Notifications()).commit();
        } else if (id == R.id.expenses_claim) {
            fm.beginTransaction().replace(R.id.content_frame, new Expenses()).commit();
        } else if (id == R.id.sign_off) {
            // Attendance, visit, spare-part and spare-request data are pushed to the server first,
            // before the attendance state is checked and whether or not the user confirms.
            attendance = db.getAttendance();
            SyncToServer syncToServer = new SyncToServer();
            syncToServer.sync_attendance_volley(NavigationDrawer.this);
            syncToServer.sync_visit_volley(NavigationDrawer.this);
            syncToServer.syncSparePartTable(NavigationDrawer.this);
            syncToServer.syncRequestSpareTable(NavigationDrawer.this);

            // Sign-off is offered only when a time-in exists and the time-out is null or empty. An
            // existing time-out just stops tracking and says the user is already signed off; no
            // attendance at all does nothing.
            if (attendance != null && attendance.getTimeIn() != null && (attendance.getTimeOut() == null || attendance.getTimeOut().equals(""))) {

                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Closing Application")
                        .setMessage("Are you sure you want to do Time Out? You would not be able to access the features which are available on making attendance!")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The sign-off waits for a location fix; without one nothing is
                                // stored and the user is asked to try again.
                                Utill utill = new Utill(NavigationDrawer.this);
                                utill.getCurrentLocation(new LocationDependentTask() {
                                    @Override
                                    public void toDoWork(Location location) {
                                        if (location != null) {


                                            String rec_id = db.getUserInfo().getUserId();
                                            // Stored as "latitude,longitude", the format the XML
                                            // builder below splits on the comma.
                                            String lat_long = location.getLatitude() + "," + location.getLongitude();

                                            // The time-out is written locally before tracking
                                            // stops and before the rows are sent.
                                            db.signOff(rec_id, lat_long);
                                            stopLocationService();
                                            //Sync attendance to Server
                                            String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
                                            //Getting Data from Attendance Table for Sync
                                            Cursor c = db.getAttendanceData();
                                            if (c.getCount() > 0) {
                                                c.moveToFirst();

                                                // One set of tags is appended for each attendance
                                                // row, all inside a single recdata element, so
                                                // several rows produce repeated tags in one block.
                                                for (int i = 0; i < c.getCount(); i++) {
                                                    xmlstr = xmlstr + "<time_in>" + Utill.getCursorIndexValues(c, "time_in") + "</time_in>";
                                                    xmlstr = xmlstr + "<recid>" + Utill.getCursorIndexValues(c, "rec_no") + "</recid>";
                                                    xmlstr = xmlstr + "<time_out>" + Utill.getCursorIndexValues(c, "time_out") + "</time_out>";
                                                    xmlstr = xmlstr + "<atttype>" + Utill.getCursorIndexValues(c, "attendance_type") + "</atttype>";
                                                    // Only the leave reason is HTML-encoded, since it is
                                                    // free text that could contain markup characters.
                                                    xmlstr = xmlstr + "<leave_reason>" + TextUtils.htmlEncode(Utill.getCursorIndexValues(c, "leave_reason")) + "</leave_reason>";

                                                    // A stored "10.5,20.25" splits into inlat 10.5 and
                                                    // inlong 20.25; an empty location gives empty tags.
                                                    if (!Utill.getCursorIndexValues(c, "in_location").equals("")) {
                                                        String[] latlng = Utill.getCursorIndexValues(c, "in_location").split(",");
                                                        xmlstr = xmlstr + "<inlat>" + latlng[0] + "</inlat>";
                                                        xmlstr = xmlstr + "<inlong>" + latlng[1] + "</inlong>";
                                                    } else {
                                                        xmlstr = xmlstr + "<inlat></inlat>";
                                                        xmlstr = xmlstr + "<inlong></inlong>";
                                                    }

                                                    // Same split for the sign-off location; empty gives
                                                    // empty outlat and outlong tags.
                                                    if (!Utill.getCursorIndexValues(c, "out_location").equals("")) {
                                                        String[] latlng = Utill.getCursorIndexValues(c, "out_location").split(",");
                                                        xmlstr = xmlstr + "<outlat>" + latlng[0] + "</outlat>";
                                                        xmlstr = xmlstr + "<outlong>" + latlng[1] + "</outlong>";

                                                    } else {
                                                        xmlstr = xmlstr + "<outlat></outlat>";
                                                        xmlstr = xmlstr + "<outlong></outlong>";

                                                    }
                                                    // Advances the cursor so the next pass reads the
                                                    // next row; the loop runs exactly getCount times.
                                                    c.moveToNext();
                                                }
                                            }
                                            c.close();

                                            // Closes the root elements opened at the start of the
                                            // string.
                                            xmlstr = xmlstr + "</recdata></itemdata>";

                                            String imeiId = db.getUserInfo().getIMEI();
                                            Map<String, String> params = new HashMap<String, String>();
                                            try {
                                                // Falls back to version "0" if the package lookup
                                                // fails, as in syncGCM.
                                                params.put("ver",getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0).versionName);
                                            }catch (Exception ex){
                                                params.put("ver","0");
                                                ex.printStackTrace();
                                            }
                                            params.put("imei", imeiId);
                                            params.put("cmd", "SYNCATTENDANCE");
                                            params.put("xmlstr", xmlstr);
                                            // Sent empty, since attendance does not belong to a
                                            // complaint.
                                            params.put("compid", "");

                                            API_Response response = new API_Response(NavigationDrawer.this, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
                                                @Override
                                                public void doWorkInUiThread(String output) {


                                                }

                                                @Override
                                                public void doWorkInBackground(String output) {
                                                    Log.e("Sync ATTENDANCE Table: ", "Completed...");
                                                    // The parsed server reply is saved against the
                                                    // user_attendance table; the returned status text is
                                                    // shown as a toast, or "Synced" when it equals "SYNC
                                                    // SUCCESSFUL".
                                                    final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "ATTENDANCE"), "user_attendance");
                                                    // getActivity unwraps the context to reach an
                                                    // activity for posting to the UI thread.
                                                    getActivity(NavigationDrawer.this).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            if (syncStatus.equals("SYNC SUCCESSFUL")) {
                                                                Toast.makeText(getApplicationContext(),  "Synced", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(getApplicationContext(),  syncStatus, Toast.LENGTH_SHORT).show();

                                                            }
                                                        }
                                                    });
                                                }
                                            };
                                            response.execute();
                                            // Shown as soon as the request is queued, before the
                                            // server replies.
                                            Toast.makeText(NavigationDrawer.this, "Successfully signed off!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(NavigationDrawer.this, "Location not found, Pls try again!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            } else if (attendance != null && attendance.getTimeOut() != null) {
                // Even when already signed off, tracking is stopped again in case it is still
                // running.
                stopLocationService();
                Toast.makeText(this, "You already have Signed Off!", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.settings) {

            setToolbarTitle("SETTINGS");
            fm.beginTransaction().replace(R.id.content_frame, new Settings()).commit();

        }


        // Returning true marks the tapped item as selected in the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Closes every visit row whose comp_id equals visitId, with a new record number, the current
     * time as check-out and AUTO_CHECKOUT in the text fields. It returns the number of rows
     * changed, 0 when none match.
     */
    public int autoUpdateVisit(String visitId) {
        int getUpdateComplaint = 0;
        ContentValues values = new ContentValues();
        values.put("visit_rec_no", Utill.RecordNumberGenerator());
        values.put("check_out_time", Utill.getCurrentDateTimeDDMMYY());
        values.put("check_out_location", "");
        values.put("act_problem", "AUTO_CHECKOUT");
        values.put("engg_remark", "AUTO_CHECKOUT");
        values.put("comp_status", "C");
        values.put("pending_reason", "AUTO_CHECKOUT");
        DB_Manager db = new DB_Manager(this);
        SQLiteDatabase sqldb = db.getWritableDatabase();
        // Status "C" is written together with the auto check-out values; the location is left
        // empty because no fix is taken.
        getUpdateComplaint = sqldb.update("visit", values, "comp_id=?", new String[]{visitId});
        sqldb.close();
        return getUpdateComplaint;
    }

    /**
     * Posts an ongoing notification, which the user cannot swipe away, with id 100;
     * cancelNotification removes it by the same id.
     */
    public void generateLoginNotification() {

        Notification noti = new Notification.Builder(this)
                .setContentTitle("ZebCare App")
                .setContentText("You are ON Job").setSmallIcon(R.drawable.zebronics_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.zebronics_logo))
                .setOngoing(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, noti);
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
    }

    /**
     * Returns false and shows a toast when the stored expiry date is missing, empty, or not later
     * than the current date; otherwise returns true.
     */
    boolean checkUserAccountValidity() {
        boolean status = true;
        String expdate = new DB_Manager(this).getUserInfo().getExpiryDate();
        if (expdate == null || expdate.isEmpty() || !Utill.isDateGreaterThanCurrentDate(expdate)) {
            Toast.makeText(this, "User account has been expired, Please sync local data to server to update expiry date!", Toast.LENGTH_LONG).show();
            status = false;
        }
        return status;
    }

    /**
     * Right padding equals twice the home icon's width, to balance the title; before layout the
     * width is 0, so 58 px is used. For example, a 40 px icon gives 80 px of padding, and an icon
     * not yet measured gives 116 px.
     */
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
        int home_img_width = home_img.getWidth();
        if (home_img_width == 0) {
            home_img_width = 58;
        }
        toolbarTitle.setPadding(0, 0, home_img_width * 2, 0);

    }

    /**
     * Walks down ContextWrapper base contexts until it finds an Activity, and returns null if it
     * reaches a context that is not a wrapper.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    /**
     * Disables the first six drawer items and the home icon; the menu must have at least six
     * items, or getItem throws.
     */
    public void hideItem()
    {
        Menu nav_Menu = navigationView.getMenu();
        //for disabling items
        for(int i = 0;i < 6 ;i++)
        {
            nav_Menu.getItem(i).setEnabled(false);
            home_img.setEnabled(false);
        }
    }
    /**
     * Reverses hideItem for the same first six items and the home icon.
     */
    public void showItem()
    {
        Menu nav_Menu = navigationView.getMenu();
        //for enabling items
        for(int i = 0;i < 6 ;i++)
        {
            nav_Menu.getItem(i).setEnabled(true);
            home_img.setEnabled(true);
        }
    }

    // Stores the current device name locally and updates it on the server
    public void checkDeviceName() {

        // Replaces the field with a helper built on the application context, so later uses of db
        // in this class use that helper.
        db = new DB_Manager(getApplicationContext());
        database = db.getReadableDatabase();
        Cursor cur = db.getUserDevice();
        if(cur!=null && cur.getCount()>0)
        {
            cur.moveToFirst();

            ContentValues cv=new ContentValues();
            cv.put("device",Utill.getDeviceName());

            // A null where-clause updates every row of user_mst with the current device name.
            long status=database.update("user_mst",cv,null,null);
            if(status>0)
            {
                Log.e("Device Name",""+status);

            }
        }
        if(cur!=null)
            cur.close();

        // The device name is also sent to the server with the IMEI, whether or not the local
        // update changed any row.
        String dname=Utill.getDeviceName();
        String imei=db.getUserInfo().getIMEI();

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "updatedevice");
        params.put("imei", imei);
        params.put("devicename", dname);
        API_Response response = new API_Response(this, params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", false) {
            @Override
            public void doWorkInUiThread(String output) {
            }

            @Override
            public void doWorkInBackground(String result) {
                // The server reply is checked, but no action follows either way.
                if (!result.equals("") && !result.equals("OK")) {

                }

            }

        };
        response.execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_my_job, menu);
        return true;
    }

    /**
     * Only the filter spinner is handled. The blank entry shows the sort icon as background; any
     * real choice clears the background and sets the chosen text as the spinner prompt.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent == filter) {
            String mySpinner = parent.getItemAtPosition(position).toString();
            if (mySpinner.equals(" ")) {
                filter.setBackgroundResource(R.mipmap.baseline_sort_black_48dp);

            } else {
                filter.setBackgroundResource(0);
                filter.setPrompt(mySpinner);
            }

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Callback registered in onCreate for the last-job sync; it takes no action when that sync
     * ends.
     */
    @Override
    public void onSyncTaskFinish() {
    }
}
