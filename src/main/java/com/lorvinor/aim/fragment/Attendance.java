/*
 * Lets the user mark today's attendance as present, half-day leave, full-day leave or other leave,
 * with a written reason required for other leave. On submit, it gets the current location, stores
 * an attendance record in the local database and posts every attendance row returned by
 * db.getAttendanceData to the server as XML under the SYNCATTENDANCE command. The server reply is
 * saved back through the database and its status shown as a toast. The screen then moves on by
 * type: a leave screen for full-day leave, a fresh NavigationDrawer for present, and closing the
 * activity otherwise.
 */
package com.lorvinor.aim.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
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
import android.widget.RadioButton;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class Attendance extends Fragment implements View.OnClickListener {

    private UserEntity userEntity;
    private AttendanceEnt attendance;
    private Button makeAttendanceBtn;
    private RadioButton present, halfLeave, fulldayLeave, otherLeave, weekOff;
    private EditText reasonForAbsent;
    private FragmentManager fm;
    private DB_Manager db;
    private String attendenceType;
    /**
     * Set in onAttach and used by the background sync callback to post work to the UI thread.
     * getActivity() can return null after the fragment detaches, which can happen because the
     * activity is finished right after the request starts.
     */
    Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        NavigationDrawer.fragment =new Dashboard();
        NavigationDrawer.fragmentTag="DASHBOARD";
        ((NavigationDrawer) getActivity()).setToolbarTitle("MAKE ATTENDANCE");
        ((NavigationDrawer) getActivity()).search.setVisibility(View.GONE);
        ((NavigationDrawer) getActivity()).filter.setVisibility(View.GONE);
        ((NavigationDrawer) getActivity()).hideItem();
        makeAttendanceBtn = (Button) view.findViewById(R.id.make_attendance_btn);
        present = (RadioButton) view.findViewById(R.id.present_radio_btn);
        halfLeave = (RadioButton) view.findViewById(R.id.sick_leave_radio_btn);
        fulldayLeave = (RadioButton) view.findViewById(R.id.casual_leave_radio_btn);
        otherLeave = (RadioButton) view.findViewById(R.id.other_leave_radio_btn);
        reasonForAbsent = (EditText) view.findViewById(R.id.reason_for_absent);
        // The reason box starts hidden and is shown only by the other-leave option.
        reasonForAbsent.setVisibility(View.GONE);
        fm = getFragmentManager();
        db = new DB_Manager(getActivity());
        userEntity = db.getUserInfo();
        attendance = db.getAttendance();
        // Each option's click handler clears all four options and then checks only itself, so at
        // most one is checked at a time.
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAttendanceForm();
                present.setChecked(true);
            }
        });
        halfLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAttendanceForm();
                halfLeave.setChecked(true);
            }
        });
        fulldayLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAttendanceForm();
                fulldayLeave.setChecked(true);
            }
        });
        otherLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAttendanceForm();
                otherLeave.setChecked(true);
                reasonForAbsent.setVisibility(View.VISIBLE);
            }
        });
        makeAttendanceBtn.setOnClickListener(this);
        return view;
    }

    /**
     * Unchecks every option and hides the reason box. Each option handler calls this before
     * checking itself.
     */
    private void resetAttendanceForm(){
        present.setChecked(false);
        halfLeave.setChecked(false);
        fulldayLeave.setChecked(false);
        otherLeave.setChecked(false);
        reasonForAbsent.setVisibility(View.GONE);
    }

    /**
     * Shows the message centred on screen with Toast.LENGTH_LONG.
     */
    private void showToastLengthShort(String message){
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Shows the message centred on screen with Toast.LENGTH_SHORT.
     */
    private void showToastLengthLong(String message){
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    private String getText(EditText editText){
        return editText.getText().toString().trim();
    }

    private boolean isEmpty(EditText editText){
        return editText.getText().toString().trim().isEmpty();
    }

    // Escapes user text before it is placed in the sync XML
    private String escapeXml(String value){
        // TextUtils.htmlEncode replaces characters such as < & and quotes with entities. Null
        // stays null.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Walks down ContextWrapper base contexts until it finds an Activity. Returns null for a null
     * context or for a chain with no Activity.
     */
    public Activity getActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof ContextWrapper)
            if (context instanceof Activity)
                return (Activity) context;
            else
                return getActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /**
     * Builds a 14-digit yyyyMMddHHmmss string from the current local time. For example, a time of
     * 9:05:07 ends the string with "090507". Month adds 1 because Calendar months start at 0. Two
     * records made in the same second get the same number.
     */
    public String AttendanceNumberGenerator(){

        Calendar c = Calendar.getInstance();

        int date = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(String.format("%02d",year))
                .append(String.format("%02d",month))
                .append(String.format("%02d",date))
                .append(String.format("%02d",hour))
                .append(String.format("%02d",minute))
                .append(String.format("%02d",second));

        return stringBuffer.toString();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    @Override
    public void onClick(View view) {
        if (view == makeAttendanceBtn) {

            // At least one option must be checked, or the user is asked to select one.
            if (present.isChecked() || halfLeave.isChecked() || fulldayLeave.isChecked()
                    || otherLeave.isChecked()) {

                attendenceType = "";

                // A reason made only of whitespace counts as empty, and the box is cleared so no
                // spaces are left behind.
                if (otherLeave.isChecked() && isEmpty(reasonForAbsent)) {
                    reasonForAbsent.setText("");
                    showToastLengthShort("Please write the reason for leave!");
                } else {

                    if(present.isChecked()){
                        attendenceType = "Present";
                    }else if(halfLeave.isChecked()){
                        attendenceType = "Half Day Leave";
                    }else if(fulldayLeave.isChecked()){
                        attendenceType = "Full Day Leave";
                    }else if(otherLeave.isChecked()){
                        attendenceType = "Other Leave";
                    }

                    Utill util = new Utill(getActivity());

                    // All saving and syncing happens inside this callback, after a location lookup
                    // that may give null.
                    util.getCurrentLocation(new LocationDependentTask() {
                        @Override
                        public void toDoWork(Location location) {

                            ProgressDialog pd = new ProgressDialog(getActivity());
                            String user_id = db.getUserInfo().getUserId();

                            // Runs for the current user before the location check, so it happens
                            // even when no record is saved.
                            db.autoSignOff(user_id);

                            if (location != null) {

                                // Save data in local db
                                String recno = AttendanceNumberGenerator();
                                // The reason is stored only for other leave. Location is stored as
                                // "latitude,longitude", which the XML builder later splits on the
                                // comma.
                                AttendanceEnt att = new AttendanceEnt(recno, userEntity.getUserId(),
                                        Utill.getCurrentDateTime(), attendenceType, otherLeave.isChecked() ? getText(reasonForAbsent) : "",
                                        location.getLatitude() + ","+ location.getLongitude());

                                // A result of zero means the insert failed. Nothing is synced and
                                // the user is asked to retry.
                                if (db.makeAttendance(att) != 0) {

                                    //START[make XML for sync to server]
                                    String xmlstr="<?xml version='1.0'?><itemdata><recdata>";
                                    // Every row returned by getAttendanceData goes into the XML,
                                    // not only the record just saved. Each row becomes a run of
                                    // sibling tags inside one recdata element.
                                    Cursor c=db.getAttendanceData();
                                    if(c.getCount()>0) {
                                        c.moveToFirst();
                                        for (int i = 0; i < c.getCount(); i++) {
                                            xmlstr+="<time_in>"+Utill.getCursorIndexValues(c,"time_in")+"</time_in>";
                                            xmlstr+="<recid>"+ Utill.getCursorIndexValues(c,"rec_no")+"</recid>";
                                            xmlstr+="<time_out>"+ Utill.getCursorIndexValues(c,"time_out")+"</time_out>";
                                            xmlstr+="<atttype>"+ Utill.getCursorIndexValues(c,"attendance_type")+"</atttype>";
                                            // The leave reason is free text typed by the user, so
                                            // it is escaped before it is put between tags.
                                            xmlstr+="<leave_reason>"+ escapeXml(Utill.getCursorIndexValues(c,"leave_reason"))+"</leave_reason>";
                                            // A stored "lat,lng" pair is split into inlat and
                                            // inlong. An empty location still writes both tags,
                                            // left empty.
                                            if(!Utill.getCursorIndexValues(c,"in_location").equals("")) {
                                                String[] latlng = Utill.getCursorIndexValues(c, "in_location").split(",");
                                                xmlstr += "<inlat>" +latlng[0]+"</inlat>";
                                                xmlstr += "<inlong>" +latlng[1]+"</inlong>";
                                            }else{
                                                xmlstr += "<inlat>"+"</inlat>";
                                                xmlstr += "<inlong>" +"</inlong>";
                                            }
                                            // The out location is handled the same way as the in
                                            // location, giving outlat and outlong.
                                            if(!Utill.getCursorIndexValues(c,"out_location").equals("")) {
                                                String[] latlng = Utill.getCursorIndexValues(c, "out_location").split(",");
                                                xmlstr += "<outlat>" +latlng[0]+"</outlat>";
                                                xmlstr += "<outlong>" +latlng[1]+"</outlong>";
                                            }else{
                                                xmlstr += "<outlat>"+"</outlat>";
                                                xmlstr += "<outlong>" +"</outlong>";
                                            }
                                            c.moveToNext();
                                        }
                                    }
                                    c.close();
                                    xmlstr+="</recdata></itemdata>";

                                    String imeiId=db.getUserInfo().getIMEI();
                                    Map<String, String> params = new HashMap<>();
                                    try {
                                        // The app's version name is sent as "ver". If the package
                                        // lookup fails, "0" is sent instead.
                                        params.put("ver",Attendance.this.getActivity().getPackageManager().
                                                getPackageInfo(Attendance.this.getActivity().getPackageName(), 0).versionName);
                                    } catch (Exception e) {
                                        params.put("ver", "0");
                                        e.printStackTrace();
                                    }
                                    params.put("imei",imeiId);
                                    params.put("cmd", "SYNCATTENDANCE");
                                    params.put("xmlstr",xmlstr);
                                    params.put("compid","");


                                    // Posts the parameters to "erpapp.asp". The UI-thread hook is
                                    // left empty, and all reply handling is in doWorkInBackground.
                                    new API_Response(getActivity(), params, API_Response.REQUEST_METHOD_POST,
                                            "erpapp.asp", 80) {

                                        @Override
                                        public void doWorkInUiThread(String output) {
                                        }

                                        @Override
                                        public void doWorkInBackground(String output) {

                                            Log.e("Sync ATTENDANCE Table: ", "Completed...");

                                            // The reply is parsed as an ATTENDANCE sync response,
                                            // then stored against the user_attendance table. This
                                            // returns a status string, and "SYNC SUCCESSFUL" shows
                                            // "Synced" while any other status is shown as it is.
                                            final String syncStatus = db.saveServerResponse(SyncResponse.syncResponseJsonData(output,
                                                    "ATTENDANCE"), "user_attendance");

                                            // Update the UI
                                            mActivity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (syncStatus.equals("SYNC SUCCESSFUL"))
                                                        Toast.makeText(mActivity, "Synced", Toast.LENGTH_SHORT).show();
                                                    else
                                                        Toast.makeText(mActivity, syncStatus, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                    }.execute();
                                    //END[Sync to server]
                                    showToastLengthLong("Attendance made successful!");

                                    // Replace fragment as per the type of leave
                                    if(fulldayLeave.isChecked()){
                                        // Navigation runs right after the request starts, without
                                        // waiting for the server reply.
                                        fm.beginTransaction().replace(R.id.content_frame, new LeaveFragment(), "Leave").commit();
                                    }else if(present.isChecked()){
                                        Intent intent = new Intent(getActivity(), NavigationDrawer.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }else{
                                        getActivity().finish();
                                    }

                                } else
                                    showToastLengthShort("Ops failed please try again!");

                            } else
                                showToastLengthShort("Location not found, please try again!");
                        }
                    });
                }
            } else {
                showToastLengthShort("Please select an option!");
            }
        }

    }

}
