/*
 * Shows the complaint summary screen, whose one button starts the working day. On a tap it reads
 * the latest attendance row from DB_Manager. If that row is a DayStart stamped with today's date,
 * the service complaint list opens. Otherwise it asks Utill for a location; once one arrives, it
 * calls autoSignOff for the user, stores a new DayStart row, rebuilds an XML batch from every
 * attendance row and posts it to the server. The reply is stored in user_attendance on
 * API_Response's background path and reported by a toast on the UI thread, through the activity
 * kept from onAttach.
 */
package com.lorvinor.aim.fragment.zebcare_service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinor.aim.R;
import com.lorvinor.aim.activity.API_Response;
import com.lorvinor.aim.activity.DB_Manager;
import com.lorvinor.aim.activity.LocationDependentTask;
import com.lorvinor.aim.activity.NavigationDrawer;
import com.lorvinor.aim.activity.Utill;
import com.lorvinor.aim.entity.AttendanceEnt;
import com.lorvinor.aim.entity.SyncResponse;
import com.lorvinor.aim.entity.UserEntity;
import com.lorvinor.aim.fragment.Dashboard;
import com.lorvinor.aim.fragment.SyncFromServer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ComplaintSummary extends Fragment implements View.OnClickListener {
    LinearLayout layout_summary;
    Activity mActivity;


    private Button makeAttendanceBtn;
    private FragmentManager fm;
    /**
     * Static, so the value outlives any one instance: a new instance that gets no arguments keeps
     * whatever count the last one parsed, and any nonzero value hides the button.
     */
    public static int counter = 0;

    //getting data from db_manager
    private DB_Manager db;
    //Entity variable

    private UserEntity userEntity;
    /**
     * Latest attendance row, reloaded from the database on every button tap.
     */
    private AttendanceEnt attendance;
    /**
     * Set just before the location request and read inside its callback when the new row is built.
     */
    private String attendenceType;

    private TextView warranty, outWarranty, amc, install, service, demo, extWarranty;
    private int cntW, cntOw, cntAmc, cntI, cntS, cntD, cntEw;

    public ComplaintSummary() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        // Records Dashboard and its tag in NavigationDrawer's static fields before the menu and
        // title are updated; the host activity must be a NavigationDrawer or the casts below throw
        // ClassCastException.
        NavigationDrawer.fragment = new Dashboard();
        NavigationDrawer.fragmentTag = "DASHBOARD";
        ((NavigationDrawer) getActivity()).showItem();
        ((NavigationDrawer) getActivity()).setTitle("COMPLAINT SUMMARY");
        makeAttendanceBtn = (Button) view.findViewById(R.id.make_attendance_btn);

        //for call new fragment
        fm = getFragmentManager();
        db = new DB_Manager(getActivity());
        // User row loaded once here; its id later becomes the owner of the new attendance record.
        userEntity = db.getUserInfo();


        Bundle arguments = getArguments();
        if (arguments != null) {
            // The counter argument must hold a decimal string; a missing key gives null, and
            // Integer.parseInt then throws NumberFormatException.
            counter = Integer.parseInt(arguments.getString("counter"));
        }

        // Any nonzero counter, for example 2, hides the button and leaves nothing to tap; zero
        // keeps it visible.
        if (counter != 0) {
            makeAttendanceBtn.setVisibility(View.GONE);
            makeAttendanceBtn.setClickable(false);
        }


        //day start on make attendance button click
        makeAttendanceBtn.setOnClickListener(this);


        return view;
    }


    //toast msg show pop up
    private void showToastLengthShort(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showToastLengthLong(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //convert string
    private String getText(EditText object) {
        return object.getText().toString().trim();
    }

    //check edittext is empty
    private boolean isEmpty(EditText object) {
        // Leading and trailing whitespace is trimmed first, so a field holding only spaces counts
        // as empty.
        return object.getText().toString().trim().isEmpty();
    }


    /**
     * Follows ContextWrapper.getBaseContext links until an Activity turns up; a null context, or a
     * chain ending in a context that is not a wrapper, gives null.
     */
    public Activity getActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            else
                return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


    /**
     * Builds a 14-digit id from the current local time: the four-digit year, then month, day,
     * 24-hour hour, minute and second, each padded to two digits, so month 3 becomes 03 and 9
     * seconds becomes 09. Two calls within the same second give the same value.
     */
    public String AttendanceNumberGenerator() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so one is added to get 1 for January.
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);


        StringBuffer sb = new StringBuffer();
        String attrandomNumber = sb.append(String.format("%02d", year))
                .append(String.format("%02d", month))
                .append(String.format("%02d", day))
                .append(String.format("%02d", hours))
                .append(String.format("%02d", minutes))
                .append(String.format("%02d", seconds))
                .toString();

        return attrandomNumber;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the network callback can reach the activity and post its toast onto the UI
        // thread.
        mActivity = activity;
    }


    @Override
    public void onClick(final View view) {
        if (view == makeAttendanceBtn) {


            final String eqDate = Utill.getCurrentDate();

            attendance = db.getAttendance();

            // Only the first 11 characters of time_in, trimmed, are compared with
            // Utill.getCurrentDate, so the stored time must be at least 11 characters long and
            // start with the date in that same format.
            if (attendance != null && "DayStart".equals(attendance.getAttendanceType()) && attendance.getTimeIn().substring(0, 11).trim().equals(eqDate)) {
                if (attendance.getTimeIn().substring(0, 11).trim().equals(eqDate)) {

                    // A day already started today leads straight to the complaint list.
                    Fragment frag = new FreshServiceComplain();
                    fm.beginTransaction()
                            .replace(R.id.content_frame, frag, "Services")
                            .commit();

                } else {
                    Bundle args = new Bundle();
                    args.putString("count", "0");
                    Fragment frag = new SyncFromServer();
                    frag.setArguments(args);
                    fm.beginTransaction()
                            .replace(R.id.content_frame, frag, "SYNC FROM SERVER")
                            .commit();
                }


            } else {
                attendenceType = "DayStart";
                //getting current location
                new Utill(getActivity()).getCurrentLocation(new LocationDependentTask() {
                    @Override
                    public void toDoWork(final Location loc) {


                        // The fragment may have been detached while the location was being found;
                        // without an activity there is no context for the dialog, toasts or
                        // request, so the work is dropped.
                        if (getActivity() == null) {
                            return;
                        }

                        final ProgressDialog pDialog = new ProgressDialog(getActivity());

                        // autoSignOff runs before the location check, so it happens even when no
                        // location was found.
                        String userId = db.getUserInfo().getUserId();

                        //auto make day end
                        db.autoSignOff(userId);


                        if (loc != null) {

                            String recno = AttendanceNumberGenerator();

                            // The location is stored as latitude and longitude joined by a comma,
                            // for example 12.5,77.25; the XML step below splits on that comma.
                            AttendanceEnt att = new AttendanceEnt(recno, userEntity.getUserId(), Utill.getCurrentDateTime(), attendenceType,
                                    "", loc.getLatitude() + "," + loc.getLongitude());

                            // Any nonzero return from makeAttendance counts as success; zero shows
                            // the failure toast.
                            long queryStatus = db.makeAttendance(att);


                            if (queryStatus != 0) {

                                // The XML batch carries every row that getAttendanceData returns,
                                // not just the new DayStart.
                                String xmlstr = "<?xml version='1.0'?><itemdata><recdata>";
                                Cursor c = db.getAttendanceData();
                                if (c.getCount() > 0) {
                                    // The cursor is walked by index with moveToNext, and each row
                                    // adds one set of elements inside recdata.
                                    c.moveToFirst();
                                    for (int i = 0; i < c.getCount(); i++) {
                                        xmlstr += "<time_in>" + Utill.getCursorIndexValues(c, "time_in") + "</time_in>";
                                        xmlstr += "<recid>" + Utill.getCursorIndexValues(c, "rec_no") + "</recid>";
                                        xmlstr += "<time_out>" + Utill.getCursorIndexValues(c, "time_out") + "</time_out>";
                                        xmlstr += "<atttype>" + Utill.getCursorIndexValues(c, "attendance_type") + "</atttype>";
                                        // Only leave_reason goes through TextUtils.htmlEncode, so
                                        // characters such as & and < in it cannot break the XML;
                                        // the other fields go in as stored.
                                        xmlstr += "<leave_reason>" + TextUtils.htmlEncode(Utill.getCursorIndexValues(c, "leave_reason")) + "</leave_reason>";

                                        // A stored location such as 12.5,77.25 splits into inlat
                                        // 12.5 and inlong 77.25; an empty one yields empty tags,
                                        // so every row carries the same elements.
                                        if (!Utill.getCursorIndexValues(c, "in_location").equals("")) {
                                            String[] latlng = Utill.getCursorIndexValues(c, "in_location").split(",");
                                            xmlstr += "<inlat>" + latlng[0] + "</inlat>";
                                            xmlstr += "<inlong>" + latlng[1] + "</inlong>";
                                        } else {
                                            xmlstr += "<inlat></inlat>";
                                            xmlstr += "<inlong></inlong>";
                                        }

                                        // out_location gets the same split, and empty tags when it
                                        // is blank.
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
                                // Closed whether or not it held any rows.
                                c.close();


                                xmlstr += "</recdata></itemdata>";


                                //Created API Request Params
                                String imeiId = db.getUserInfo().getIMEI();
                                Map<String, String> params = new HashMap<String, String>();

                                try {

                                    // Sends the app's versionName from the package manager; if the
                                    // lookup throws, 0 is sent instead.
                                    params.put("ver", getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);

                                } catch (Exception e) {
                                    params.put("ver", "0");
                                    e.printStackTrace();
                                }

                                params.put("imei", imeiId);
                                params.put("cmd", "SYNCATTENDANCE");
                                params.put("xmlstr", xmlstr);
                                params.put("compid", "");


                                new API_Response(getActivity(), params, API_Response.REQUEST_METHOD_POST, "erpapp.asp", 80) {
                                    @Override
                                    public void doWorkInUiThread(String response) {

                                    }

                                    @Override
                                    public void doWorkInBackground(String response) {
                                        // The reply is parsed as ATTENDANCE data and saved into
                                        // user_attendance here, off the UI thread.
                                        Log.e("Sync ATTENDANCE Table: ", "Completed...");

                                        //Parsing and store response in to user_attendance db
                                        final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(response, "ATTENDANCE"), "user_attendance");
                                        // Toasts must be shown on the UI thread, so the status is
                                        // posted through mActivity; SYNC SUCCESSFUL becomes a
                                        // short Synced toast, and any other status string is shown
                                        // as it is.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (syncStatus.equals("SYNC SUCCESSFUL")) {
                                                    Toast.makeText(mActivity, "Synced", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(mActivity, syncStatus, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }.execute();

                                // Shown as soon as the request starts, before the server answers;
                                // the sync outcome arrives later in its own toast.
                                showToastLengthLong("Day Start made successful!");


                            } else {
                                showToastLengthShort("Ops failed please try again!");
                            }

                        } else {
                            showToastLengthShort("Location not found, please try again!");
                        }


                    }
                });


            }

        }

    }


}
