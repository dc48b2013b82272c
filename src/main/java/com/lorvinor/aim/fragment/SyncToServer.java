/*
 * Uploads field records kept in the local database to the server, one kind of record per method:
 * attendance, service visits, free and job visits, spare parts, receipts, expense claims,
 * complaints, orders and secondary customers. Each method reads rows from DB_Manager through a
 * Cursor, joins them into an XML string wrapped in itemdata and recdata, and POSTs it to
 * erpapp.asp as form fields with the app version, the IMEI, a command name and the XML. Requests
 * go either through the Volley queue held by AppController or through an API_Response subclass.
 * Either way the reply passes through SyncResponse.syncResponseJsonData into
 * DB_Manager.saveServerResponse, and the status string that comes back chooses the toast. The sync
 * button starts several of these methods one after another without waiting, so their requests are
 * in flight together and finish in no fixed order.
 */
package com.lorvinor.aim.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.API_Response;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.SyncResponse;
import com.lorvinor.aim.utills.AppController;

import java.util.HashMap;
import java.util.Map;

/**
 * The host activity must be a NavigationDrawer, because onCreateView casts getActivity() to it to
 * reach the toolbar title and the search and filter views; any other host throws
 * ClassCastException there. The sync methods take the Activity as a parameter rather than using
 * the fragment's own state. That lets a caller with any Activity run them. The only exception is
 * the shared params map used by the API_Response-based methods.
 */
public class SyncToServer extends Fragment {
    /**
     * Reassigned by each API_Response-based method (syncJob1Table, syncJobTable,
     * syncComplaintTable, syncSparePartTable, syncRequestSpareTable, syncOrderTable,
     * syncOrder2Table, syncSecondaryCustomer) just before it builds its request, so at any moment
     * it holds only the latest such call's fields. The Volley-based methods build a separate local
     * map inside getParams and never touch this field.
     */
    Map<String, String> params;
    private View view;
    /**
     * Options shown on the sync screen; onClick reads five of them to decide which uploads run.
     * jobList is set up like the others but onClick never consults it, so its state has no effect
     * on what is sent.
     */
    private CheckBox jobList, attendance, visit, collect, sparepart, claim;
    private Button syncBtn;
    private DB_Manager db;
    private ProgressDialog dialog;
    private String imeiId;
    /**
     * Set to 0 at the start of several API_Response methods. Inside the listener bodies, locals
     * named jobSyncStatus and sparePartSyncStatus are Strings that shadow these long fields, so
     * the server's status text is held in those locals and never stored here.
     */
    private long billSyncStatus = 0, jobSyncStatus = 0, sparePartSyncStatus = 0;

    /**
     * Inflates the layout and sets up the host drawer's toolbar. It checks every option and locks
     * all but claim, then installs the click handler that starts the uploads. No sync happens
     * until the button is pressed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sync_to_server, container, false);

        // These are static fields on NavigationDrawer, so the values set here outlive this
        // fragment and stay in place until other code assigns them again. They are set on every
        // view creation, including after a configuration change.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";

        ((NavigationDrawer) getActivity()).setToolbarTitle("SYNC TO SERVER");
        ((NavigationDrawer) getActivity()).search.setVisibility(View.GONE);
        ((NavigationDrawer) getActivity()).filter.setVisibility(View.GONE);

        dialog = new ProgressDialog(getActivity());

        jobList = (CheckBox) view.findViewById(R.id.checkjob);
        attendance = (CheckBox) view.findViewById(R.id.attendance);
        visit = (CheckBox) view.findViewById(R.id.visit);
        sparepart = (CheckBox) view.findViewById(R.id.stock);
        collect = (CheckBox) view.findViewById(R.id.collect);
        claim = (CheckBox) view.findViewById(R.id.claim);

        syncBtn = (Button) view.findViewById(R.id.sync_btn);

        // Every box starts checked, so by default pressing the button starts all the uploads
        // onClick knows about.
        jobList.setChecked(true);
        attendance.setChecked(true);
        visit.setChecked(true);
        sparepart.setChecked(true);
        collect.setChecked(true);
        claim.setChecked(true);

        // Disabled boxes cannot be toggled by the user, so attendance, visit, spare part and
        // collect stay checked and their uploads always run on click. claim is left enabled, which
        // makes it the one upload the user can switch off. jobList is also disabled here.
        jobList.setEnabled(false);
        attendance.setEnabled(false);
        visit.setEnabled(false);
        sparepart.setEnabled(false);
        collect.setEnabled(false);

        // Each call only starts work and returns: the Volley methods queue a request and the
        // AsyncTask methods hand off to a pool thread, while syncSparePartTable starts an
        // API_Response. Nothing here waits for a reply, so several progress dialogs can be open at
        // once and the toasts arrive in whatever order the server answers. The XML for attendance,
        // receipts, free visits, job visits and spare parts is built on the main thread before
        // each call returns, so large tables delay the click handler itself.
        syncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The visit box triggers sync_job_2_volley, the per-row visit upload, not
                // sync_visit_volley. Order matters only for when each request is queued, not for
                // when it completes.
                if (attendance.isChecked()) {
                    sync_attendance_volley(getActivity());
                }

                if (visit.isChecked()) {
                    sync_job_2_volley(getActivity());
                }
                if (sparepart.isChecked()) {
                    syncSparePartTable(getActivity());
                }
                if (collect.isChecked()) {
                    sync_bill_receipt_volley(getActivity());
                }
                if (claim.isChecked()) {
                    sync_claim_volley(getActivity());
                }


                // These two uploads run on every click no matter which boxes are checked, because
                // no checkbox guards them.
                sync_free_visit_volley(getActivity());
                sync_job_visit_volley(getActivity());
            }
        });

        return view;
    }

    /**
     * Sends one request per visit row rather than one request for the whole table, so a large
     * base64 image on one visit does not inflate the other posts. Building the XML and queueing
     * the requests happen on a pool thread inside an AsyncTask. Replies are then handled one by
     * one by the Volley listener. The progress dialog shows "Trying n of total" as replies come
     * back.
     */
    public void sync_job_2_volley(final Activity activity) {
        try {

            // The DB_Manager, IMEI and URL are captured as final locals so that the anonymous
            // AsyncTask and the Volley listener and getParams overrides can read them after this
            // method has returned.
            final DB_Manager db = new DB_Manager(activity);
            final String imeiId = db.getUserInfo().getIMEI();
            final String url = db.getUserInfo().getURL();


            // Not cancelable, so the user cannot dismiss it by tapping back. It goes away only
            // when onPostExecute runs, or stays up if an exception escapes before the task starts.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Fetching Job Details Data....");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The three String type arguments mean no input parameters are used, progress values
            // are Strings (the "Trying" message) and the result is the last XML built.
            AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... strings) {


                    // Stays empty when there are no visit rows. In that case doInBackground
                    // returns "" and no request is sent.
                    String xmlstr = "";

                    // The row count is kept in a final local because the response listeners read
                    // it after this loop has finished, when the cursor is already closed.
                    final Cursor c = db.getVisitData();
                    final int total = c.getCount();
                    if (c.getCount() > 0) {
                        // The cursor is positioned on the first row and then advanced once per
                        // pass at the end of the loop body. This keeps the read position in step
                        // with i, so every per-column read in the body comes from row i.
                        c.moveToFirst();
                        for (int i = 0; i < c.getCount(); i++) {
                            // Reset at the top of each pass so every request carries exactly one
                            // recdata block for one visit. Nothing from the previous row is
                            // carried over into the next request.
                            xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
                            String comp_id = Utill.getCursorIndexValues(c, "comp_id");

                            String photo1 = "", photo2 = "", photo3 = "", photo4 = "";
                            // Loads every stored image for this visit's comp_id through a new
                            // DB_Manager. The result is closed right after the loop, before the
                            // next visit is read.
                            Cursor cursorImage = new DB_Manager(activity).getBase64Image(comp_id);
                            if (cursorImage.getCount() > 0) {
                                cursorImage.moveToFirst();
                                for (int x = 0; x < cursorImage.getCount(); x++) {
                                    // Files each image into one of four slots by its img_desc.
                                    // When two images share a desc, the later row overwrites the
                                    // earlier, so the last one wins. Descs outside the four listed
                                    // fall to default and are not sent.
                                    switch (Utill.getCursorString(cursorImage, "img_desc")) {
                                        case "numplate":
                                            photo1 = Utill.getCursorString(cursorImage, "img_string");
                                            break;
                                        case "obs1":
                                            photo2 = Utill.getCursorString(cursorImage, "img_string");
                                            break;
                                        case "svrimg":
                                            photo3 = Utill.getCursorString(cursorImage, "img_string");
                                            break;
                                        case "failedpart":
                                            photo4 = Utill.getCursorString(cursorImage, "img_string");
                                            break;
                                        default:
                                            break;
                                    }

                                    cursorImage.moveToNext();
                                }
                            }
                            cursorImage.close();
                            // Slots with no matching image remain "", so the element is still
                            // emitted, just empty. The server always receives all four image tags
                            // in this fixed order.
                            xmlstr += Utill.tagMaker("numplate", photo1);
                            xmlstr += Utill.tagMaker("obs1", photo2);
                            xmlstr += Utill.tagMaker("svrimg", photo3);
                            xmlstr += Utill.tagMaker("failedpart", photo4);

                            xmlstr += Utill.tagMaker("recid", Utill.getCursorIndexValues(c, "visit_rec_no"));
                            xmlstr += Utill.tagMaker("jid", comp_id);

                            String in_time = Utill.getCursorIndexValues(c, "check_in_time");
                            // Parses the stored text with the pattern dd/MM/yyyy hh:mm:ss a into a
                            // Date, then divides its millisecond value by 1000 to send whole
                            // seconds since the epoch. Integer division truncates: a getTime() of
                            // 1700000123456 becomes "1700000123". The hh and a parts mean the
                            // stored value is twelve-hour with an AM or PM marker.
                            in_time = String.valueOf(Utill.getDateFromString(in_time, "dd/MM/yyyy hh:mm:ss a").getTime() / 1000);

                            String out_time = Utill.getCursorIndexValues(c, "check_out_time");
                            out_time = String.valueOf(Utill.getDateFromString(out_time, "dd/MM/yyyy hh:mm:ss a").getTime() / 1000);

                            xmlstr += Utill.tagMaker("intime", in_time);
                            xmlstr += Utill.tagMaker("outtime", out_time);

                            // A non-empty location is split on the comma into latitude then
                            // longitude: "12.97,77.59" gives inlat 12.97 and inlong 77.59. A
                            // non-empty value must contain a comma, otherwise latlng[1] throws
                            // ArrayIndexOutOfBoundsException. An empty value sends both tags
                            // empty.
                            if (!Utill.getCursorIndexValues(c, "check_in_location").equals("")) {
                                String[] latlng = Utill.getCursorIndexValues(c, "check_in_location").split(",");
                                xmlstr += Utill.tagMaker("inlat", latlng[0]);
                                xmlstr += Utill.tagMaker("inlong", latlng[1]);
                            } else {
                                xmlstr += Utill.tagMaker("inlat", "");
                                xmlstr += Utill.tagMaker("inlong", "");
                            }

                            // Reads the check-out location through getCursorString while the
                            // check-in location above uses getCursorIndexValues; both results go
                            // through the same comma split and the same empty-value branch.
                            if (!Utill.getCursorString(c, "check_out_location").equals("")) {
                                String[] latlng = Utill.getCursorString(c, "check_out_location").split(",");
                                xmlstr += Utill.tagMaker("outlat", latlng[0]);
                                xmlstr += Utill.tagMaker("outlong", latlng[1]);
                            } else {
                                xmlstr += Utill.tagMaker("outlat", "");
                                xmlstr += Utill.tagMaker("outlong", "");
                            }

                            String svr_no = Utill.getCursorString(c, "svr_no");
                            // An empty svr_no is sent as "0" rather than as an empty element; hmr,
                            // observation and action_taken below follow the same rule.
                            if (svr_no.equals("")) svr_no = "0";
                            xmlstr += Utill.tagMaker("svrno", svr_no);

                            String hmr = Utill.getCursorString(c, "hmr");
                            if (hmr.equals("")) hmr = "0";
                            xmlstr += Utill.tagMaker("hmr", hmr);

                            String observation = Utill.getCursorString(c, "observation");
                            if (observation.equals("")) observation = "0";
                            xmlstr += Utill.tagMaker("observation", observation);

                            String action_taken = Utill.getCursorString(c, "action_taken");
                            if (action_taken.equals("")) action_taken = "0";
                            xmlstr += Utill.tagMaker("acttaken", action_taken);

                            // Converts the two full status phrases into single-letter codes: the
                            // pending phrase becomes "P" and the closed phrase becomes "C". Any
                            // other text, including an empty one, is sent as an empty compstatus.
                            // syncJob1Table maps statuses differently.
                            String comp_status = Utill.getCursorString(c, "comp_status");
                            if (comp_status.equals("JOB CLOSE AND COMPLAINT PENDING")) {
                                comp_status = "P";
                            } else if (comp_status.equals("JOB CLOSE AND COMPLAINT CLOSE")) {
                                comp_status = "C";
                            } else {
                                comp_status = "";
                            }


                            xmlstr += Utill.tagMaker("compstatus", comp_status);
                            xmlstr += Utill.tagMaker("pendreason", Utill.getCursorString(c, "pending_reason"));
                            xmlstr += Utill.tagMaker("custsign", Utill.getCursorString(c, "cust_sign"));

                            xmlstr += "</recdata></itemdata>";

                            // Only the first row posts a progress message here, so the dialog
                            // reads "Trying 1 of total" before any reply arrives. Later messages
                            // come from the response listener.
                            if (i == 0) {
                                String[] s = {"Trying " + (i + 1) + " of " + total};
                                publishProgress(s);
                            }
                            // Copies of the loop index and the XML are taken because the listener
                            // and getParams are anonymous classes that run later and can capture
                            // only effectively final values. Each request therefore keeps its own
                            // row's number and payload even after the loop has moved on.
                            final int finalI = i;
                            final String finalXmlstr = xmlstr;
                            // The base URL from the user record is joined directly with
                            // erpapp.asp, so the stored URL must already end with the path
                            // separator. The same endpoint serves every upload in this class, and
                            // the cmd field tells the server which kind of data it is receiving.
                            StringRequest strreq = new StringRequest(Request.Method.POST,
                                    url + "erpapp.asp", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String Response) {
                                    Log.d("***", Response);
                                    // Null or empty replies are skipped completely: nothing is
                                    // saved and no progress is posted for that row. A non-empty
                                    // reply is logged first under the tag "***".
                                    if (Response != null && !Response.equals("")) {

                                        // The reply is parsed with the SVR tag and the result is
                                        // written against the visit table. The status string that
                                        // saveServerResponse returns is not used here.
                                        db.saveServerResponse(SyncResponse.syncResponseJsonData(Response, "SVR"), "visit");

                                        // Uses the captured index, so replies arriving out of
                                        // order show out-of-order counts. With three visits the
                                        // dialog could read 1, 3, 2 as replies come back.
                                        String[] s = {"Trying " + (finalI + 1) + " of " + total};
                                        publishProgress(s);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A failed request is only logged. That row is not retried,
                                    // nothing is saved, and the progress text does not change.
                                    error.printStackTrace();
                                }
                            }) {
                                @Override
                                public Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();
                                    try {
                                        params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                                    } catch (Exception e) {
                                        params.put("ver", "1");
                                        e.printStackTrace();
                                    }
                                    params.put("imei", imeiId);
                                    params.put("cmd", "SYNCSVR");
                                    params.put("xmlstr", finalXmlstr);
                                    params.put("compid", "");
                                    return params;
                                }
                            };

                            // Hands the request to AppController's shared Volley queue. The loop
                            // goes on without waiting, so all visits are queued back to back.
                            AppController.getInstance().addToRequestQueue(strreq);

                            c.moveToNext();
                        }
                    }
                    c.close();
                    // Returns the XML of the last row built, or "" when there were no rows.
                    // onPostExecute ignores the value apart from passing it to super.
                    return xmlstr;
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    progressDialog.setTitle("SVR Sync In Progress");
                    progressDialog.setMessage(values[0]);
                }

                @Override
                protected void onPostExecute(String xmlstr) {
                    super.onPostExecute(xmlstr);
                    progressDialog.dismiss();

                }
            };

            // Uses the thread pool instead of the default serial executor, so this task does not
            // wait behind other AsyncTasks such as the claim upload started in the same click.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            Utill.showCustomToast("RED", "Exception", "Exp: " + e.getMessage(), activity);
        }
    }

    // Sync Job Visits Update
    public void sync_job_visit_volley(final Activity activity) {

        // Sends all job visit rows in one request under the command SYNCJOBVISIT. Each row adds
        // vid, timeoftran, visitflag and a lat and long pair straight after the previous row
        // inside a single recdata, so rows are told apart only by the repeating tag sequence. The
        // XML is built on the calling thread before the request is queued.
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        final String url = db.getUserInfo().getURL();


        // Cancelable by default, unlike the visit and claim dialogs. Both the success and the
        // error listener dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Attendance Data....");
        progressDialog.show();

        Cursor c = db.getJobVisitData();
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";

        // With no rows the loop is skipped and the request still goes out, carrying an empty
        // recdata element.
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                xmlstr += Utill.tagMaker("vid", Utill.getCursorIndexValues(c, "visit_rec_no"));
                xmlstr += Utill.tagMaker("timeoftran", Utill.getCursorIndexValues(c, "time_of_tran"));
                xmlstr += Utill.tagMaker("visitflag", Utill.getCursorIndexValues(c, "visit_flag"));

                // Uses the same comma rule as the visit upload: the clocation value must be empty
                // or hold "lat,long", and an empty one sends both tags empty.
                if (!Utill.getCursorIndexValues(c, "clocation").equals("")) {
                    String[] latlng = Utill.getCursorIndexValues(c, "clocation").split(",");
                    xmlstr += Utill.tagMaker("lat", latlng[0]);
                    xmlstr += Utill.tagMaker("long", latlng[1]);
                } else {
                    xmlstr += Utill.tagMaker("lat", "");
                    xmlstr += Utill.tagMaker("long", "");
                }

                c.moveToNext();
            }
        }
        c.close();
        xmlstr += "</recdata></itemdata>";
        final String finalXmlstr = xmlstr;
        StringRequest strreq = new StringRequest(Request.Method.POST,
                url + "erpapp.asp", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                Log.d("***", Response);
                // The reply is parsed with the VISIT tag and saved against job_visit. The returned
                // status decides the toast: exactly "SYNC SUCCESSFUL" shows "Synced", and any
                // other text is shown as it is.
                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(Response, "VISIT"), "job_visit");

                // runOnUiThread runs the block at once when already on the main thread and posts
                // it otherwise, so the toast and the dismiss are always done on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }


                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is closed without a toast, so the user
                // sees no message for this failure.
                error.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // The version falls back to "0" here, while the visit uploads send "1" when
                    // the package lookup fails.
                    params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                } catch (Exception e) {
                    params.put("ver", "0");
                    e.printStackTrace();
                }
                params.put("imei", imeiId);
                params.put("cmd", "SYNCJOBVISIT");
                params.put("xmlstr", finalXmlstr);
                params.put("compid", "");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strreq);

    }

    // Sync Free Visits
    public void sync_free_visit_volley(final Activity activity) {

        // Uploads every free visit in one request under the command SYNCVISIT. Each row adds
        // place, purpose, check-in and check-out times, two lat and long pairs, an image and a
        // remark. Times are sent as stored, with no conversion to seconds like the service visit
        // upload does.
        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        final String url = db.getUserInfo().getURL();


        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Free Visit Data....");
        progressDialog.setCancelable(false);
        // Not cancelable, so it stays up until the reply or the error listener dismisses it.
        progressDialog.show();

        Cursor c = db.getFreeVisitData();
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";

        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                xmlstr += Utill.tagMaker("vid", Utill.getCursorIndexValues(c, "visit_rec_no"));
                xmlstr += Utill.tagMaker("place", Utill.getCursorIndexValues(c, "visit_place"));
                xmlstr += Utill.tagMaker("purpose", Utill.getCursorIndexValues(c, "visit_purpose"));
                xmlstr += Utill.tagMaker("cintime", Utill.getCursorIndexValues(c, "check_in"));
                xmlstr += Utill.tagMaker("couttime", Utill.getCursorIndexValues(c, "check_out"));

                // Both locations follow the same rule: an empty value sends empty lat and long
                // tags, and a non-empty one must contain a comma so that index 1 exists.
                if (!Utill.getCursorIndexValues(c, "cin_location").equals("")) {
                    String[] latlng = Utill.getCursorIndexValues(c, "cin_location").split(",");
                    xmlstr += Utill.tagMaker("cinlat", latlng[0]);
                    xmlstr += Utill.tagMaker("cinlong", latlng[1]);
                } else {
                    xmlstr += Utill.tagMaker("cinlat", "");
                    xmlstr += Utill.tagMaker("cinlong", "");
                }

                if (!Utill.getCursorIndexValues(c, "cout_location").equals("")) {
                    String[] latlng = Utill.getCursorIndexValues(c, "cout_location").split(",");
                    xmlstr += Utill.tagMaker("coutlat", latlng[0]);
                    xmlstr += Utill.tagMaker("coutlong", latlng[1]);
                } else {
                    xmlstr += Utill.tagMaker("coutlat", "");
                    xmlstr += Utill.tagMaker("coutlong", "");
                }

                // The stored place_img text is placed directly into the element, so the request
                // body grows with the size of each stored image.
                xmlstr += Utill.tagMaker("cinimg", Utill.getCursorIndexValues(c, "place_img"));
                xmlstr += Utill.tagMaker("remarks", Utill.getCursorIndexValues(c, "remark"));

                c.moveToNext();
            }
        }
        c.close();
        xmlstr += "</recdata></itemdata>";
        final String finalXmlstr = xmlstr;
        StringRequest strreq = new StringRequest(Request.Method.POST,
                url + "erpapp.asp", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                Log.d("***", Response);
                // Shares the VISIT parse tag with sync_job_visit_volley, but the result is saved
                // against free_visit, so the same reply format is applied to a different table.
                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(Response, "VISIT"), "free_visit");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }


                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                } catch (Exception e) {
                    params.put("ver", "0");
                    e.printStackTrace();
                }
                params.put("imei", imeiId);
                params.put("cmd", "SYNCVISIT");
                params.put("xmlstr", finalXmlstr);
                params.put("compid", "");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strreq);

    }

    // Sync Claim
    public void sync_claim_volley(final Activity activity) {


        // The dialog is created before the try block so that the catch can dismiss it. If reading
        // the user record or starting the task throws, the user gets a red toast and the dialog is
        // closed.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Claim Data....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            // Sends one request per claim under the command SYNCCLAIM. Each request holds a single
            // claim element with its travel, meal, lodging, local conveyance and other expense
            // rows nested inside. The work runs in an AsyncTask on the thread pool, like
            // sync_job_2_volley.
            final DB_Manager db = new DB_Manager(activity);
            final String imeiId = db.getUserInfo().getIMEI();
            final String url = db.getUserInfo().getURL();


            AsyncTask<String, String, String> as = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... strings) {

                    String xmlstr = "";

                    final Cursor c = db.getClaimMasterData();
                    final int total = c.getCount();
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        for (int i = 0; i < c.getCount(); i++) {
                            // Reset on each pass, so every request holds exactly one claim. When
                            // there are no claims the method returns "" and sends nothing.
                            xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
                            String[] latlng;
                            // The location becomes the lat and long attributes of the claim
                            // element. An empty value is replaced by a two-element array of "" so
                            // both attributes can still be written. A non-empty value must contain
                            // a comma, otherwise latlng[1] throws.
                            if (!Utill.getCursorIndexValues(c, "claim_lat_long").equals("")) {
                                latlng = Utill.getCursorIndexValues(c, "claim_lat_long").split(",");
                            } else {
                                latlng = new String[2];
                                latlng[0] = "";
                                latlng[1] = "";
                            }

                            // The claim id is both written into the id attribute and used as the
                            // key for each of the five expense queries below.
                            final String claim_id = Utill.getCursorIndexValues(c, "claim_id");

                            // Only the reference goes through TextUtils.htmlEncode, which escapes
                            // characters such as ampersand, quotes and angle brackets so a
                            // free-text reference cannot end the attribute early. The id and date
                            // are inserted as stored.
                            xmlstr += "<claim id=\"" + claim_id + "\" date=\"" + Utill.getCursorIndexValues(c, "claim_date") + "\" lat=\"" + latlng[0] + "\" long=\""
                                    + latlng[1] + "\" ref=\"" + TextUtils.htmlEncode(Utill.getCursorIndexValues(c, "reference")) + "\" >";


                            //TRAVEL expenses syncing..
                            xmlstr += "<travel>";
                            // Each travel row appends its fields straight after the previous row
                            // inside one travel element. Two journeys therefore show up as two
                            // runs of from_date through remark, told apart only by the repeating
                            // sequence. The same layout is used for the meal, lodging, local
                            // conveyance and other sections.
                            Cursor cursorTravel = db.getTravelExpenseData(claim_id);
                            if (cursorTravel.getCount() > 0) {
                                cursorTravel.moveToFirst();
                                for (int x = 0; x < cursorTravel.getCount(); x++) {
                                    xmlstr += Utill.tagMaker("from_date", Utill.getCursorIndexValues(cursorTravel, "date_from"));
                                    xmlstr += Utill.tagMaker("to_date", Utill.getCursorIndexValues(cursorTravel, "date_to"));
                                    xmlstr += Utill.tagMaker("fromloc", Utill.getCursorIndexValues(cursorTravel, "location_from"));
                                    xmlstr += Utill.tagMaker("toloc", Utill.getCursorIndexValues(cursorTravel, "location_to"));
                                    xmlstr += Utill.tagMaker("tm", Utill.getCursorIndexValues(cursorTravel, "travel_mode"));
                                    xmlstr += Utill.tagMaker("bf", Utill.getCursorIndexValues(cursorTravel, "bus_fare"));
                                    xmlstr += Utill.tagMaker("bt", Utill.getCursorIndexValues(cursorTravel, "bus_type"));
                                    xmlstr += Utill.tagMaker("tr_fare", Utill.getCursorIndexValues(cursorTravel, "train_fare"));
                                    xmlstr += Utill.tagMaker("quota", Utill.getCursorIndexValues(cursorTravel, "quota"));
                                    xmlstr += Utill.tagMaker("tr_class", Utill.getCursorIndexValues(cursorTravel, "train_class"));
                                    xmlstr += Utill.tagMaker("air_class", Utill.getCursorIndexValues(cursorTravel, "air_class"));
                                    xmlstr += Utill.tagMaker("air_fare", Utill.getCursorIndexValues(cursorTravel, "air_fare"));
                                    xmlstr += Utill.tagMaker("bike_class", Utill.getCursorIndexValues(cursorTravel, "bike_class"));
                                    xmlstr += Utill.tagMaker("bike_fare", Utill.getCursorIndexValues(cursorTravel, "bike_fare"));
                                    xmlstr += Utill.tagMaker("car_class", Utill.getCursorIndexValues(cursorTravel, "car_class"));
                                    xmlstr += Utill.tagMaker("car_fare", Utill.getCursorIndexValues(cursorTravel, "car_fare"));
                                    xmlstr += Utill.tagMaker("agnt_chgs", Utill.getCursorIndexValues(cursorTravel, "agent_charges"));
                                    xmlstr += Utill.tagMaker("rev_gen", Utill.getCursorIndexValues(cursorTravel, "revenue_gen"));
                                    // Travel, meal, lodging, conveyance and other rows all emit
                                    // their bill under the same img tag and their note under the
                                    // same remark tag. Which section they belong to comes only
                                    // from the enclosing element.
                                    xmlstr += Utill.tagMaker("img", Utill.getCursorIndexValues(cursorTravel, "bill_img"));
                                    xmlstr += Utill.tagMaker("remark", Utill.getCursorIndexValues(cursorTravel, "remark"));
                                    cursorTravel.moveToNext();
                                }
                            }
                            cursorTravel.close();
                            xmlstr += "</travel>";


                            //MEAL Expenses Syncing..
                            xmlstr += "<meal>";
                            // The meal section is opened and closed even when a claim has no meal
                            // rows, so every claim always carries all five section elements, some
                            // of them empty.
                            Cursor cursorMeal = db.getMealExpenseData(claim_id);
                            if (cursorMeal.getCount() > 0) {
                                cursorMeal.moveToFirst();
                                for (int x = 0; x < cursorMeal.getCount(); x++) {
                                    xmlstr += Utill.tagMaker("cur_date", Utill.getCursorIndexValues(cursorMeal, "cur_date"));
                                    xmlstr += Utill.tagMaker("loc", Utill.getCursorIndexValues(cursorMeal, "location"));
                                    xmlstr += Utill.tagMaker("breakfast", Utill.getCursorIndexValues(cursorMeal, "breakfast"));
                                    xmlstr += Utill.tagMaker("lunch", Utill.getCursorIndexValues(cursorMeal, "lunch"));
                                    xmlstr += Utill.tagMaker("dinner", Utill.getCursorIndexValues(cursorMeal, "dinner"));
                                    xmlstr += Utill.tagMaker("img", Utill.getCursorIndexValues(cursorMeal, "bill_img"));
                                    xmlstr += Utill.tagMaker("remark", Utill.getCursorIndexValues(cursorMeal, "remark"));
                                    cursorMeal.moveToNext();
                                }
                            }
                            cursorMeal.close();
                            xmlstr += "</meal>";


                            //Lodging Expenses Syncing..
                            xmlstr += "<lodging>";
                            Cursor cursorLodging = db.getLodgingExpenseData(claim_id);
                            if (cursorLodging.getCount() > 0) {
                                cursorLodging.moveToFirst();
                                for (int x = 0; x < cursorLodging.getCount(); x++) {
                                    // The lodging and other sections reuse the loc tag for their
                                    // location, as the meal section does, while travel and local
                                    // conveyance use separate from and to tags.
                                    xmlstr += Utill.tagMaker("loc", Utill.getCursorIndexValues(cursorLodging, "location"));
                                    xmlstr += Utill.tagMaker("chk_in", Utill.getCursorIndexValues(cursorLodging, "check_in_date"));
                                    xmlstr += Utill.tagMaker("chk_out", Utill.getCursorIndexValues(cursorLodging, "check_out_date"));
                                    xmlstr += Utill.tagMaker("room_rent", Utill.getCursorIndexValues(cursorLodging, "room_rent"));
                                    xmlstr += Utill.tagMaker("laundry", Utill.getCursorIndexValues(cursorLodging, "laundry_price"));
                                    xmlstr += Utill.tagMaker("img", Utill.getCursorIndexValues(cursorLodging, "bill_img"));
                                    xmlstr += Utill.tagMaker("remark", Utill.getCursorIndexValues(cursorLodging, "remark"));
                                    cursorLodging.moveToNext();
                                }
                            }
                            cursorLodging.close();
                            xmlstr += "</lodging>";


                            //Local_conveyance.
                            xmlstr += "<local_conveyance>";
                            Cursor cursorLocalConveyance = db.getLocal_ConveyanceExpenseData(claim_id);
                            if (cursorLocalConveyance.getCount() > 0) {
                                cursorLocalConveyance.moveToFirst();
                                for (int x = 0; x < cursorLocalConveyance.getCount(); x++) {
                                    xmlstr += Utill.tagMaker("date", Utill.getCursorIndexValues(cursorLocalConveyance, "date"));
                                    xmlstr += Utill.tagMaker("loc_from", Utill.getCursorIndexValues(cursorLocalConveyance, "location_from"));
                                    xmlstr += Utill.tagMaker("loc_to", Utill.getCursorIndexValues(cursorLocalConveyance, "location_to"));
                                    xmlstr += Utill.tagMaker("kms", Utill.getCursorIndexValues(cursorLocalConveyance, "kms"));
                                    xmlstr += Utill.tagMaker("amt", Utill.getCursorIndexValues(cursorLocalConveyance, "amount"));
                                    xmlstr += Utill.tagMaker("other_fare", Utill.getCursorIndexValues(cursorLocalConveyance, "other_fare"));
                                    xmlstr += Utill.tagMaker("through", Utill.getCursorIndexValues(cursorLocalConveyance, "through"));
                                    xmlstr += Utill.tagMaker("img", Utill.getCursorIndexValues(cursorLocalConveyance, "bill_img"));
                                    xmlstr += Utill.tagMaker("remark", Utill.getCursorIndexValues(cursorLocalConveyance, "remark"));
                                    cursorLocalConveyance.moveToNext();
                                }
                            }
                            cursorLocalConveyance.close();
                            xmlstr += "</local_conveyance>";


                            //OTHER expenses Syncing..
                            xmlstr += "<other>";
                            Cursor cursorOther = db.getOtherExpenseData(claim_id);
                            if (cursorOther.getCount() > 0) {
                                cursorOther.moveToFirst();
                                for (int x = 0; x < cursorOther.getCount(); x++) {
                                    xmlstr += Utill.tagMaker("date", Utill.getCursorIndexValues(cursorOther, "date"));
                                    xmlstr += Utill.tagMaker("loc", Utill.getCursorIndexValues(cursorOther, "location"));
                                    xmlstr += Utill.tagMaker("exp_name", Utill.getCursorIndexValues(cursorOther, "expense_name"));
                                    xmlstr += Utill.tagMaker("amt", Utill.getCursorIndexValues(cursorOther, "amount"));
                                    xmlstr += Utill.tagMaker("img", Utill.getCursorIndexValues(cursorOther, "bill_img"));
                                    xmlstr += Utill.tagMaker("remark", Utill.getCursorIndexValues(cursorOther, "remark"));
                                    cursorOther.moveToNext();
                                }
                            }
                            cursorOther.close();
                            xmlstr += "</other>";

                            //main claim closing tag
                            xmlstr += "</claim>";

                            xmlstr += "</recdata></itemdata>";

                            // As in the visit upload, only the first claim posts a progress
                            // message before any reply. After that, each non-empty reply posts its
                            // own claim's number.
                            if (i == 0) {
                                String[] s = {"Trying " + (i + 1) + " of " + total};
                                publishProgress(s);
                            }
                            final String finalXmlstr = xmlstr;
                            final int finalI = i;
                            StringRequest strreq = new StringRequest(Request.Method.POST,
                                    url + "erpapp.asp", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String Response) {
                                    Log.d("***", Response);
                                    if (Response != null && !Response.equals("")) {
                                        // Non-empty replies are parsed with the CLAIM tag and
                                        // saved against expense_mst. Empty replies and errors
                                        // leave the local claim rows as they were.
                                        db.saveServerResponse(SyncResponse.syncResponseJsonData(Response, "CLAIM"), "expense_mst");
                                        String[] s = {"Trying " + (finalI + 1) + " of " + total};
                                        publishProgress(s);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                }
                            }) {
                                @Override
                                public Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();
                                    try {
                                        // The version falls back to "0" when the package lookup
                                        // fails.
                                        params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                                    } catch (Exception e) {
                                        params.put("ver", "0");
                                        e.printStackTrace();
                                    }
                                    params.put("imei", imeiId);
                                    params.put("cmd", "SYNCCLAIM");
                                    params.put("xmlstr", finalXmlstr);
                                    params.put("compid", "");
                                    return params;
                                }
                            };

                            AppController.getInstance().addToRequestQueue(strreq);

                            c.moveToNext();
                        }
                    }
                    c.close();
                    return xmlstr;
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    progressDialog.setTitle("Claim Sync In Progress");
                    progressDialog.setMessage(values[0]);
                }

                @Override
                protected void onPostExecute(String xmlstr) {
                    super.onPostExecute(xmlstr);
                    // Closes the dialog as soon as every claim request has been queued, before the
                    // replies are handled.
                    progressDialog.dismiss();
                }
            };
            as.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            Utill.showCustomToast("RED", "Exception", "Exp: " + e.getMessage(), activity);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Builds the same per-visit fields as sync_job_2_volley, but puts every visit into one recdata
     * block and sends it in a single API_Response request with command SYNCSVR. Replies are saved
     * against visit with the SVR tag, and a toast reports the status. The XML, including the
     * images, is built on the calling thread.
     */
    public void syncJob1Table(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        String imeiId = db.getUserInfo().getIMEI();

        //upload visit table
        final Cursor c = db.getVisitData();

        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
        if (c.getCount() > 0) {
            c.moveToFirst();
            // Rows are concatenated back to back, so the server receives one recdata holding a
            // repeating numplate-to-custsign sequence for each visit.
            for (int i = 0; i < c.getCount(); i++) {
                String comp_id = Utill.getCursorIndexValues(c, "comp_id");

                String photo1 = "", photo2 = "", photo3 = "", photo4 = "";
                Cursor cursorImage = new DB_Manager(activity).getBase64Image(comp_id);
                if (cursorImage.getCount() > 0) {
                    cursorImage.moveToFirst();
                    for (int x = 0; x < cursorImage.getCount(); x++) {
                        switch (Utill.getCursorString(cursorImage, "img_desc")) {
                            case "numplate":
                                photo1 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            case "obs1":
                                photo2 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            case "svrimg":
                                photo3 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            case "failedpart":
                                photo4 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            default:
                                break;
                        }

                        cursorImage.moveToNext();
                    }
                    // The image cursor is closed inside the if block, after its rows have been
                    // read.
                    cursorImage.close();
                }
                xmlstr += Utill.tagMaker("numplate", photo1);
                xmlstr += Utill.tagMaker("obs1", photo2);
                xmlstr += Utill.tagMaker("svrimg", photo3);
                xmlstr += Utill.tagMaker("failedpart", photo4);

                xmlstr += Utill.tagMaker("recid", Utill.getCursorIndexValues(c, "visit_rec_no"));
                xmlstr += Utill.tagMaker("jid", comp_id);

                String in_time = Utill.getCursorIndexValues(c, "check_in_time");
                // Converts the time to epoch seconds exactly as in sync_job_2_volley: parse with
                // the twelve-hour pattern, then truncate getTime() divided by 1000.
                in_time = String.valueOf(Utill.getDateFromString(in_time, "dd/MM/yyyy hh:mm:ss a").getTime() / 1000);

                String out_time = Utill.getCursorIndexValues(c, "check_out_time");
                out_time = String.valueOf(Utill.getDateFromString(out_time, "dd/MM/yyyy hh:mm:ss a").getTime() / 1000);

                xmlstr += Utill.tagMaker("intime", in_time);
                xmlstr += Utill.tagMaker("outtime", out_time);

                if (!Utill.getCursorIndexValues(c, "check_in_location").equals("")) {
                    String[] latlng = Utill.getCursorIndexValues(c, "check_in_location").split(",");
                    xmlstr += Utill.tagMaker("inlat", latlng[0]);
                    xmlstr += Utill.tagMaker("inlong", latlng[1]);
                } else {
                    xmlstr += Utill.tagMaker("inlat", "");
                    xmlstr += Utill.tagMaker("inlong", "");
                }

                if (!Utill.getCursorString(c, "check_out_location").equals("")) {
                    String[] latlng = Utill.getCursorString(c, "check_out_location").split(",");
                    xmlstr += Utill.tagMaker("outlat", latlng[0]);
                    xmlstr += Utill.tagMaker("outlong", latlng[1]);
                } else {
                    xmlstr += Utill.tagMaker("outlat", "");
                    xmlstr += Utill.tagMaker("outlong", "");
                }

                String svr_no = Utill.getCursorString(c, "svr_no");
                if (svr_no.equals("")) svr_no = "0";
                xmlstr += Utill.tagMaker("svrno", svr_no);

                String hmr = Utill.getCursorString(c, "hmr");
                if (hmr.equals("")) hmr = "0";
                xmlstr += Utill.tagMaker("hmr", hmr);

                String observation = Utill.getCursorString(c, "observation");
                if (observation.equals("")) observation = "0";
                xmlstr += Utill.tagMaker("observation", observation);

                String action_taken = Utill.getCursorString(c, "action_taken");
                if (action_taken.equals("")) action_taken = "0";
                xmlstr += Utill.tagMaker("acttaken", action_taken);


                // Uses a different status mapping from sync_job_2_volley: "Pending" becomes "P",
                // and both "Done" and any other value become "C". An empty or unexpected status is
                // therefore reported as closed here but as empty in the per-visit upload.
                String comp_status = Utill.getCursorString(c, "comp_status");
                if (comp_status.equals("Pending")) {
                    comp_status = "P";
                } else if (comp_status.equals("Done")) {
                    comp_status = "C";
                } else {
                    comp_status = "C";
                }

                xmlstr += Utill.tagMaker("compstatus", comp_status);
                xmlstr += Utill.tagMaker("pendreason", Utill.getCursorString(c, "pending_reason"));
                xmlstr += Utill.tagMaker("custsign", Utill.getCursorString(c, "cust_sign"));

                c.moveToNext();
            }
        }
        xmlstr += "</recdata></itemdata>";


        // billSyncStatus is reset here even though this method uploads visits. The params map is
        // replaced before the request is created, so fields left over from an earlier call are not
        // sent.
        billSyncStatus = 0;
        params = new HashMap<>();
        try {
            params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "1");
            e.printStackTrace();
        }
        params.put("imei", imeiId);
        params.put("cmd", "SYNCSVR");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");

        // The API_Response subclass gets the shared params map, the POST method constant and the
        // endpoint name. doWorkInUiThread is left empty, so all handling of the reply is in
        // doWorkInBackground.
        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST,
                "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {

            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync VISIT Table: ", "Completed...");
                // Saves the parsed reply first and then posts the toast through runOnUiThread, so
                // the toast appears on the main thread whichever thread delivered the reply.
                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "SVR"), "visit");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }.execute();

    }

    /**
     * Uploads every complaint row in one request with command SYNCCOMPSTATUS. For each complaint
     * it writes jid, four image tags, status, pending reason, customer rating, actual problem,
     * engineer remark and customer sign. Tags are built by hand instead of through Utill.tagMaker,
     * and the values are inserted as stored.
     */
    public void syncJobTable(final Activity activity) {

        final DB_Manager db = new DB_Manager(activity);
        String imeiId = db.getUserInfo().getIMEI();

        //upload complaint table
        Cursor cursor = db.getComplaintData();
        int size;
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
        // size is assigned in the condition and again inside the block. Both times it holds the
        // complaint count, which bounds the loop.
        if ((size = cursor.getCount()) > 0) {
            cursor.moveToFirst();
            size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                String comp_id = Utill.getCursorIndexValues(cursor, "comp_id");
                String photo1 = "", photo2 = "", photo3 = "", photo4 = "";

                xmlstr += "<jid>" + comp_id + "</jid>";

                Cursor cursorImage = new DB_Manager(activity).getBase64Image(comp_id);
                if (cursorImage.getCount() > 0) {
                    cursorImage.moveToFirst();
                    for (int x = 0; x < cursorImage.getCount(); x++) {
                        // Four descs fill four slots, and the order of the prdimg through prdimg4
                        // tags below follows them: numplate, obs1, svrimg, failedpart.
                        switch (Utill.getCursorString(cursorImage, "img_desc")) {
                            case "numplate":
                                photo1 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            case "obs1":
                                photo2 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            case "svrimg":
                                photo3 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            case "failedpart":
                                photo4 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            default:
                                break;
                        }

                        cursorImage.moveToNext();
                    }
                    cursorImage.close();
                }

                xmlstr += "<prdimg>" + photo1 + "</prdimg>";
                xmlstr += "<prdimg2>" + photo2 + "</prdimg2>";
                xmlstr += "<prdimg3>" + photo3 + "</prdimg3>";
                xmlstr += "<prdimg4>" + photo4 + "</prdimg4>";

                xmlstr += "<status>" + Utill.getCursorIndexValues(cursor, "status_up") + "</status>";
                xmlstr += "<preason>" + Utill.getCursorIndexValues(cursor, "pending_reason") + "</preason>";
                xmlstr += "<custrate>" + Utill.getCursorIndexValues(cursor, "rate_for_cust") + "</custrate>";
                xmlstr += "<actproblem>" + Utill.getCursorIndexValues(cursor, "act_problem") + "</actproblem>";
                xmlstr += "<enggremark>" + Utill.getCursorIndexValues(cursor, "engg_remark") + "</enggremark>";
                xmlstr += "<custsign>" + Utill.getCursorIndexValues(cursor, "cust_sign") + "</custsign>";

                cursor.moveToNext();
            }
        }
        // The cursor is closed whether or not it had rows.
        cursor.close();
        xmlstr += "</recdata></itemdata>";

        jobSyncStatus = 0;
        params = new HashMap<>();
        try {
            params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "0");
            e.printStackTrace();
        }
        params.put("imei", imeiId);
        params.put("cmd", "SYNCCOMPSTATUS");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST,
                "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {

            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Complaint Tran", "Completed...");
                // A local String named jobSyncStatus shadows the long field of the same name, so
                // the reply status lives only in this listener. A toast appears only when the
                // status is not "SYNC SUCCESSFUL", so a success shows nothing.
                final String jobSyncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "COMPSTATUS"), "complaint_mst");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!jobSyncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, jobSyncStatus, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Sends the same complaint table and the same SYNCCOMPSTATUS command as syncJobTable, but each
     * complaint is marked with cid instead of jid and only three image slots are filled. The reply
     * is parsed and saved the same way, and a toast appears only on a status other than success.
     */
    public void syncComplaintTable(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);
        String imeiId = db.getUserInfo().getIMEI();

        //upload complaint table
        Cursor cursor = db.getComplaintData();
        int size;
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
        if ((size = cursor.getCount()) > 0) {
            cursor.moveToFirst();
            size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                String comp_id = Utill.getCursorIndexValues(cursor, "comp_id");
                String photo1 = "", photo2 = "", photo3 = "";

                xmlstr += "<cid>" + comp_id + "</cid>";

                Cursor cursorImage = new DB_Manager(activity).getBase64Image(comp_id);
                if (cursorImage.getCount() > 0) {
                    cursorImage.moveToFirst();
                    for (int x = 0; x < cursorImage.getCount(); x++) {
                        // There is no failedpart case here, so images with that desc fall to
                        // default and are not sent. Only three prdimg tags are written per
                        // complaint.
                        switch (Utill.getCursorString(cursorImage, "img_desc")) {
                            case "numplate":
                                photo1 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            case "obs1":
                                photo2 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            case "svrimg":
                                photo3 = Utill.getCursorString(cursorImage, "img_string");
                                break;
                            default:
                                break;
                        }

                        cursorImage.moveToNext();
                    }
                    cursorImage.close();
                }

                xmlstr += "<prdimg>" + photo1 + "</prdimg>";
                xmlstr += "<prdimg2>" + photo2 + "</prdimg2>";
                xmlstr += "<prdimg3>" + photo3 + "</prdimg3>";

                xmlstr += "<status>" + Utill.getCursorIndexValues(cursor, "status_up") + "</status>";
                xmlstr += "<preason>" + Utill.getCursorIndexValues(cursor, "pending_reason") + "</preason>";
                xmlstr += "<custrate>" + Utill.getCursorIndexValues(cursor, "rate_for_cust") + "</custrate>";
                xmlstr += "<actproblem>" + Utill.getCursorIndexValues(cursor, "act_problem") + "</actproblem>";
                xmlstr += "<enggremark>" + Utill.getCursorIndexValues(cursor, "engg_remark") + "</enggremark>";
                xmlstr += "<custsign>" + Utill.getCursorIndexValues(cursor, "cust_sign") + "</custsign>";

                cursor.moveToNext();
            }
            // Closed only inside the if block, after the rows have been read.
            cursor.close();
        }
        xmlstr += "</recdata></itemdata>";

        jobSyncStatus = 0;
        params = new HashMap<>();
        try {
            params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "0");
            e.printStackTrace();
        }
        params.put("imei", imeiId);
        params.put("cmd", "SYNCCOMPSTATUS");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST,
                "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {

            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Complaint Tran", "Completed...");
                final String jobSyncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "COMPSTATUS"), "complaint_mst");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!jobSyncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, jobSyncStatus, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Uploads all attendance rows in one request with command SYNCATTENDANCE, building the XML on
     * the calling thread. The reply is parsed with the ATTENDANCE tag and saved against
     * user_attendance. The dialog closes on either reply or error, and only a reply produces a
     * toast.
     */
    public void sync_attendance_volley(final Activity activity) {

        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        final String url = db.getUserInfo().getURL();


        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Attendance Data....");
        progressDialog.show();


        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";

        final Cursor c = db.getAttendanceData();
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {

                // time_in comes before recid for each row, and the tag order is the same for every
                // row: time_in, recid, time_out, atttype, leave_reason, then the two location
                // pairs.
                xmlstr += "<time_in>" + Utill.getCursorIndexValues(c, "time_in") + "</time_in>";
                xmlstr += "<recid>" + Utill.getCursorIndexValues(c, "rec_no") + "</recid>";
                xmlstr += "<time_out>" + Utill.getCursorIndexValues(c, "time_out") + "</time_out>";
                xmlstr += "<atttype>" + Utill.getCursorIndexValues(c, "attendance_type") + "</atttype>";
                // The leave reason is free text, so it goes through TextUtils.htmlEncode, which
                // escapes markup characters such as ampersand and angle brackets. Times, ids and
                // type are inserted as stored.
                xmlstr += "<leave_reason>" + TextUtils.htmlEncode(Utill.getCursorIndexValues(c, "leave_reason")) + "</leave_reason>";

                // A non-empty in_location is split on the comma: "12.97,77.59" sends inlat 12.97
                // and inlong 77.59. An empty one sends empty tags. The out_location below follows
                // the same rule.
                if (!Utill.getCursorIndexValues(c, "in_location").equals("")) {
                    String[] latlng = Utill.getCursorIndexValues(c, "in_location").split(",");
                    xmlstr += "<inlat>" + latlng[0] + "</inlat>";
                    xmlstr += "<inlong>" + latlng[1] + "</inlong>";

                } else {
                    xmlstr += "<inlat></inlat>";
                    xmlstr += "<inlong></inlong>";
                }

                if (!Utill.getCursorIndexValues(c, "out_location").equals("")) {

                    String[] latlng = Utill.getCursorIndexValues(c, "out_location").split(",");

                    xmlstr += "<outlat>" + latlng[0] + "</outlat>";
                    xmlstr += "<outlong>" + latlng[1] + "</outlong>";

                } else {

                    xmlstr += "<outlat></outlat>";

                    xmlstr += "<outlong></outlong>";

                }

                c.moveToNext();
            }
        }
        c.close();

        xmlstr += "</recdata></itemdata>";


        final String finalXmlstr = xmlstr;
        StringRequest strreq = new StringRequest(Request.Method.POST,
                url + "erpapp.asp", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                Log.d("***", Response);
                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(Response, "ATTENDANCE"), "user_attendance");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }


                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                } catch (Exception e) {
                    params.put("ver", "0");
                    e.printStackTrace();
                }
                params.put("imei", imeiId);
                params.put("cmd", "SYNCATTENDANCE");
                params.put("xmlstr", finalXmlstr);
                params.put("compid", "");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strreq);

    }

    /**
     * Uploads all visit rows in one request with command SYNCVISIT. It sends the raw stored
     * check-in and check-out times and the stored comp_status text without conversion. Unlike the
     * other visit uploads, it sends no images, svrno or hmr, and it adds actproblem and
     * enggremark. The reply is parsed with the VISIT tag and saved against visit.
     */
    public void sync_visit_volley(final Activity activity) {

        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        final String url = db.getUserInfo().getURL();


        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Visit Data....");
        progressDialog.show();

        Cursor c = db.getVisitData();
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";

        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                xmlstr += Utill.tagMaker("recid", Utill.getCursorIndexValues(c, "visit_rec_no"));
                xmlstr += Utill.tagMaker("cid", Utill.getCursorIndexValues(c, "comp_id"));
                // The times go out in the stored text form, not the epoch seconds that
                // sync_job_2_volley and syncJob1Table send.
                xmlstr += Utill.tagMaker("intime", Utill.getCursorIndexValues(c, "check_in_time"));
                xmlstr += Utill.tagMaker("outtime", Utill.getCursorIndexValues(c, "check_out_time"));

                if (!Utill.getCursorIndexValues(c, "check_in_location").equals("")) {
                    String[] latlng = Utill.getCursorIndexValues(c, "check_in_location").split(",");
                    xmlstr += Utill.tagMaker("inlat", latlng[0]);
                    xmlstr += Utill.tagMaker("inlong", latlng[1]);
                } else {
                    xmlstr += Utill.tagMaker("inlat", "");
                    xmlstr += Utill.tagMaker("inlong", "");
                }

                if (!Utill.getCursorString(c, "check_out_location").equals("")) {
                    String[] latlng = Utill.getCursorString(c, "check_out_location").split(",");
                    xmlstr += Utill.tagMaker("outlat", latlng[0]);
                    xmlstr += Utill.tagMaker("outlong", latlng[1]);
                } else {
                    xmlstr += Utill.tagMaker("outlat", "");
                    xmlstr += Utill.tagMaker("outlong", "");
                }

                xmlstr += Utill.tagMaker("actproblem", Utill.getCursorString(c, "act_problem"));
                xmlstr += Utill.tagMaker("enggremark", Utill.getCursorString(c, "engg_remark"));
                // comp_status is sent exactly as stored, with no mapping to the P and C codes used
                // by the other visit uploads.
                xmlstr += Utill.tagMaker("compstatus", Utill.getCursorString(c, "comp_status"));
                xmlstr += Utill.tagMaker("pendreason", Utill.getCursorString(c, "pending_reason"));

                c.moveToNext();
            }
        }
        xmlstr += "</recdata></itemdata>";
        final String finalXmlstr = xmlstr;
        StringRequest strreq = new StringRequest(Request.Method.POST,
                url + "erpapp.asp", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                Log.d("***", Response);
                // Reuses the VISIT parse tag that the free visit and job visit uploads use, but
                // saves against the visit table.
                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(Response, "VISIT"), "visit");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                } catch (Exception e) {
                    // The version falls back to "1" here, matching the other visit uploads.
                    params.put("ver", "1");
                    e.printStackTrace();
                }
                params.put("imei", imeiId);
                params.put("cmd", "SYNCVISIT");
                params.put("xmlstr", finalXmlstr);
                params.put("compid", "");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strreq);

    }

    /**
     * Uploads the used spare parts in one request with command SPARETRAN. Each row adds its record
     * id, complaint id, product code and quantity. The reply is saved against spare_used with the
     * SPARETRAN tag. Failures show "Status: " followed by the returned text, instead of the bare
     * text the other methods show.
     */
    public void syncSparePartTable(final Activity activity) {

        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();

        Cursor c = db.getSparePart();

        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                xmlstr += "<recid>" + Utill.getCursorIndexValues(c, "spare_recid") + "</recid>";
                xmlstr += "<cid>" + Utill.getCursorIndexValues(c, "comp_id") + "</cid>";
                xmlstr += "<prdcode>" + Utill.getCursorIndexValues(c, "prd_code") + "</prdcode>";
                xmlstr += "<qty>" + Utill.getCursorIndexValues(c, "qty") + "</qty>";
                c.moveToNext();
            }
        }
        c.close();
        xmlstr += "</recdata></itemdata>";


        // The long field is reset here, but the listener below declares a String of the same name,
        // so the reply status is kept in that local and never stored in the field.
        sparePartSyncStatus = 0;
        params = new HashMap<>();
        try {
            params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "0");
            e.printStackTrace();
        }
        params.put("imei", imeiId);
        params.put("cmd", "SPARETRAN");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST,
                "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {

            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Request Stock", "Completed...");
                final String sparePartSyncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "SPARETRAN"), "spare_used");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sparePartSyncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Status: " + sparePartSyncStatus, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Mirrors syncSparePartTable for requested spares, reading req_recid, prod_code and prd_qty
     * instead. It sends command SPAREREQ and saves the reply against req_spare with the SPAREREQ
     * tag. The toasts and the shared params map are handled the same way.
     */
    public void syncRequestSpareTable(final Activity activity) {

        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();

        Cursor c = db.getRequestedSparePart("");

        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                xmlstr += "<recid>" + Utill.getCursorIndexValues(c, "req_recid") + "</recid>";
                xmlstr += "<cid>" + Utill.getCursorIndexValues(c, "comp_id") + "</cid>";
                xmlstr += "<prdcode>" + Utill.getCursorIndexValues(c, "prod_code") + "</prdcode>";
                xmlstr += "<qty>" + Utill.getCursorIndexValues(c, "prd_qty") + "</qty>";
                c.moveToNext();
            }
        }
        xmlstr += "</recdata></itemdata>";


        sparePartSyncStatus = 0;
        params = new HashMap<>();
        try {
            params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "0");
            e.printStackTrace();
        }
        params.put("imei", imeiId);
        params.put("cmd", "SPAREREQ");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST,
                "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {

            }

            @Override
            public void doWorkInBackground(String output) {
                Log.e("Sync Request Stock", "Completed...");
                final String sparePartSyncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "SPAREREQ"), "req_spare");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sparePartSyncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Status: " + sparePartSyncStatus, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }.execute();
    }

    /**
     * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
     * state. It returns false when the service is missing, when the network array is null, or when
     * no entry is connected. getAllNetworkInfo is a deprecated platform call that still returns
     * every known network.
     */
    private boolean isNetworkAvailable(final Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uploads orders in one request with command SYNCORDER. Most columns are read directly with
     * getString or getInt through getColumnIndex, so every named column must exist in the order
     * cursor. getColumnIndex returns -1 for a missing one, and reading index -1 throws. A null
     * from getString is written as the text "null" by string concatenation.
     */
    public void syncOrderTable(final Activity activity) {
        final DB_Manager db = new DB_Manager(activity);

        String imeiId = db.getUserInfo().getIMEI();

        Cursor c = db.getOrderData();
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                xmlstr += "<OrderNumber>" + c.getString(c.getColumnIndex("orderno")) + "</OrderNumber>";
                xmlstr += "<Accode>" + c.getString(c.getColumnIndex("accode")) + "</Accode>";
                // Brand id and product code are read as ints, so they are sent as plain numbers
                // without any leading zeros that may be stored. The MRP alone goes through
                // Utill.getCursorIndexValues.
                xmlstr += "<BrandId>" + c.getInt(c.getColumnIndex("brandid")) + "</BrandId>";
                xmlstr += "<ProductCode>" + c.getInt(c.getColumnIndex("prdcode")) + "</ProductCode>";
                xmlstr += "<Color>" + c.getString(c.getColumnIndex("color")) + "</Color>";
                xmlstr += "<Mrp>" + Utill.getCursorIndexValues(c, "mrp") + "</Mrp>";
                xmlstr += "<Quantity>" + c.getString(c.getColumnIndex("qty")) + "</Quantity>";
                xmlstr += "<Longitude>" + c.getString(c.getColumnIndex("longitude")) + "</Longitude>";
                xmlstr += "<Latitude>" + c.getString(c.getColumnIndex("latitude")) + "</Latitude>";
                xmlstr += "<CreatedAtDate>" + c.getString(c.getColumnIndex("createdatdate")) + "</CreatedAtDate>";
                xmlstr += "<Remarks>" + c.getString(c.getColumnIndex("remark")) + "</Remarks>";


                c.moveToNext();
            }

        }

        xmlstr += "</recdata></itemdata>";

        billSyncStatus = 0;
        params = new HashMap<>();
        try {
            params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "0");
            e.printStackTrace();
        }
        params.put("imei", imeiId);
        params.put("cmd", "SYNCORDER");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST,
                "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {

            }

            @Override
            public void doWorkInBackground(String output) {

                Log.e("Sync Order Table: ", "Completed...");

                // Both order uploads parse with the ORDER tag. This one saves against order_mst,
                // and syncOrder2Table saves against dealer_order_mst.
                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "ORDER"), "order_mst");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }.execute();

    }

    /**
     * Same as syncOrderTable but reads dealer orders, adds a DealerId element after Accode, sends
     * command SYNCORDER2 and saves the reply against dealer_order_mst. The same rules about column
     * names and null values apply.
     */
    public void syncOrder2Table(final Activity activity) {

        final DB_Manager db = new DB_Manager(activity);

        String imeiId = db.getUserInfo().getIMEI();

        Cursor c = db.getDealerOrderData();
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                xmlstr += "<OrderNumber>" + c.getString(c.getColumnIndex("orderno")) + "</OrderNumber>";
                xmlstr += "<Accode>" + c.getString(c.getColumnIndex("accode")) + "</Accode>";
                xmlstr += "<DealerId>" + c.getString(c.getColumnIndex("dealerid")) + "</DealerId>";
                xmlstr += "<BrandId>" + c.getInt(c.getColumnIndex("brandid")) + "</BrandId>";
                xmlstr += "<ProductCode>" + c.getInt(c.getColumnIndex("prdcode")) + "</ProductCode>";
                xmlstr += "<Color>" + c.getString(c.getColumnIndex("color")) + "</Color>";
                xmlstr += "<Mrp>" + Utill.getCursorIndexValues(c, "mrp") + "</Mrp>";
                xmlstr += "<Quantity>" + c.getString(c.getColumnIndex("qty")) + "</Quantity>";
                xmlstr += "<Longitude>" + c.getString(c.getColumnIndex("longitude")) + "</Longitude>";
                xmlstr += "<Latitude>" + c.getString(c.getColumnIndex("latitude")) + "</Latitude>";
                xmlstr += "<CreatedAtDate>" + c.getString(c.getColumnIndex("createdatdate")) + "</CreatedAtDate>";
                xmlstr += "<Remarks>" + c.getString(c.getColumnIndex("remark")) + "</Remarks>";


                c.moveToNext();
            }

        }

        xmlstr += "</recdata></itemdata>";


        billSyncStatus = 0;
        params = new HashMap<>();
        try {
            params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "0");
            e.printStackTrace();
        }
        params.put("imei", imeiId);
        params.put("cmd", "SYNCORDER2");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST,
                "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {

            }

            @Override
            public void doWorkInBackground(String output) {

                Log.e("Sync Order2 Table: ", "Completed...");

                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "ORDER"), "dealer_order_mst");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }.execute();

    }

    /**
     * Uploads receipts in one request with command SYNCRECEIPT, building the XML on the calling
     * thread. Each receipt resolves its account code before the other fields are written. The
     * reply is parsed with the RECEIPT tag and saved against bill_mst, and the dialog closes on
     * either reply or error.
     */
    public void sync_bill_receipt_volley(final Activity activity) {

        final DB_Manager db = new DB_Manager(activity);
        final String imeiId = db.getUserInfo().getIMEI();
        final String url = db.getUserInfo().getURL();


        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Bill Data....");
        progressDialog.show();

        Cursor c = db.getReceiptData();
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";

        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {

                // Worked case: a receipt with an empty accode and cid "C12" first asks
                // getAccodeFromCompId("C12"). If that lookup gives null or "", the accode element
                // carries "C12" itself. Otherwise it carries the looked-up code. A receipt with
                // its own accode skips the lookup entirely.
                String cid = Utill.getCursorString(c, "cid");
                // A receipt saved from the print preview carries its own accode.
                String accode = Utill.getCursorString(c, "accode").equals("") ? new DB_Manager(activity).getAccodeFromCompId(cid) : Utill.getCursorString(c, "accode");

                if (accode == null || accode.equals("")) {
                    xmlstr += "<accode>" + cid + "</accode>";
                } else {
                    xmlstr += "<accode>" + accode + "</accode>";
                }
                xmlstr += "<recid>" + c.getString(c.getColumnIndex("id")) + "</recid>";
                // paymentmode is read as an int, so it is sent as a number. The other fields are
                // read as text.
                xmlstr += "<paymentmode>" + c.getInt(c.getColumnIndex("paymentmode")) + "</paymentmode>";
                xmlstr += "<refno>" + c.getString(c.getColumnIndex("refno")) + "</refno>";
                xmlstr += "<bankname>" + c.getString(c.getColumnIndex("bankname")) + "</bankname>";
                xmlstr += "<amount>" + c.getString(c.getColumnIndex("amount")) + "</amount>";
                xmlstr += "<chqno>" + c.getString(c.getColumnIndex("chequeno")) + "</chqno>";
                xmlstr += "<long>" + c.getString(c.getColumnIndex("longitude")) + "</long>";
                xmlstr += "<lat>" + c.getString(c.getColumnIndex("latitude")) + "</lat>";
                xmlstr += "<chqdate>" + c.getString(c.getColumnIndex("chequedate")) + "</chqdate>";
                xmlstr += "<receiptdate>" + c.getString(c.getColumnIndex("createdatdate")) + "</receiptdate>";
                // String.valueOf turns a null remark into the text "null" before htmlEncode
                // escapes the markup characters. Every receipt therefore sends some remark text,
                // and a remark containing markup cannot end the element early.
                xmlstr += "<remark>" + TextUtils.htmlEncode(String.valueOf(c.getString(c.getColumnIndex("remark")))) + "</remark>";
                // An empty img element is sent for every receipt, so the tag sequence stays the
                // same for every row even though no image is attached.
                xmlstr += "<img></img>";

                c.moveToNext();
            }
        }
        c.close();
        xmlstr += "</recdata></itemdata>";
        final String finalXmlstr = xmlstr;
        StringRequest strreq = new StringRequest(Request.Method.POST,
                url + "erpapp.asp", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                Log.d("***", Response);
                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(Response, "RECEIPT"), "bill_mst");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }


                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                } catch (Exception e) {
                    params.put("ver", "0");
                    e.printStackTrace();
                }
                params.put("imei", imeiId);
                params.put("cmd", "SYNCRECEIPT");
                params.put("xmlstr", finalXmlstr);
                params.put("compid", "");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strreq);

    }

    /**
     * Uploads the secondary customers in one request with command SYNCDEALER. Each row adds the
     * name (sent as dealername), contact, phone, email, three address lines, city, district, pin
     * and state, all inserted as stored. The reply is parsed with the DEALERS tag, saved against
     * sec_customer, and reported with a toast.
     */
    public void syncSecondaryCustomer(final Activity activity) {

        final DB_Manager db = new DB_Manager(activity);

        String imeiId = db.getUserInfo().getIMEI();
        String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";

        Cursor c = db.getSecondaryCustomer();
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                xmlstr += "<rec_id>" + Utill.getCursorIndexValues(c, "rec_id") + "</rec_id>";
                xmlstr += "<dealername>" + Utill.getCursorIndexValues(c, "cust_name") + "</dealername>";
                xmlstr += "<contactperson>" + Utill.getCursorIndexValues(c, "contact_person") + "</contactperson>";
                xmlstr += "<mobile>" + Utill.getCursorIndexValues(c, "mobile") + "</mobile>";
                xmlstr += "<email>" + Utill.getCursorIndexValues(c, "email") + "</email>";
                xmlstr += "<address1>" + Utill.getCursorIndexValues(c, "add1") + "</address1>";
                xmlstr += "<address2>" + Utill.getCursorIndexValues(c, "add2") + "</address2>";
                xmlstr += "<address3>" + Utill.getCursorIndexValues(c, "add3") + "</address3>";
                xmlstr += "<city>" + Utill.getCursorIndexValues(c, "city") + "</city>";
                xmlstr += "<district>" + Utill.getCursorIndexValues(c, "district") + "</district>";
                xmlstr += "<pin>" + Utill.getCursorIndexValues(c, "pincode") + "</pin>";
                xmlstr += "<state>" + Utill.getCursorIndexValues(c, "state") + "</state>";

                c.moveToNext();
            }
        }
        xmlstr += "</recdata></itemdata>";


        // billSyncStatus is reset and the shared params map replaced before the request is
        // created, like in the other API_Response methods. Only the cmd and xmlstr values differ
        // from them.
        billSyncStatus = 0;
        params = new HashMap<>();
        try {
            params.put("ver", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("ver", "0");
            e.printStackTrace();
        }
        params.put("imei", imeiId);
        params.put("cmd", "SYNCDEALER");
        params.put("xmlstr", xmlstr);
        params.put("compid", "");

        new API_Response(activity, params, API_Response.REQUEST_METHOD_POST,
                "erpapp.asp", 80) {
            @Override
            public void doWorkInUiThread(String output) {

            }

            @Override
            public void doWorkInBackground(String output) {

                Log.e("Sync SEC CUST Table: ", "Completed...");

                // The status text from saveServerResponse decides the toast: exactly "SYNC
                // SUCCESSFUL" shows "Synced", and anything else is shown as it is.
                final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output, "DEALERS"), "sec_customer");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (syncStatus.equals("SYNC SUCCESSFUL")) {
                            Toast.makeText(activity, "Synced", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, syncStatus, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }.execute();

    }

}
