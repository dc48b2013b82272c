package com.lorvinor.aim.entity;

import com.lorvinor.aim.activity.Utill;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of user_attendance. Times are "yyyy-MM-dd hh:mm:ss a" and locations "lat,long" text.
 * The no-arg form stands for "no attendance yet", so every field, timeIn included, stays null.
 */
public class AttendanceEnt {
    private String recNo;
    private String userId;
    private String timeIn;
    private String attendanceType;
    private String leaveReason;
    private String timeInLocation;
    private String timeOut;
    private String timeOutLocation;
    private int syncStatus;

    public AttendanceEnt() {
    }

    public AttendanceEnt(String recNo, String userId, String timeIn, String attendanceType,
                         String leaveReason, String timeInLocation) {
        this.recNo = recNo;
        this.userId = userId;
        this.timeIn = timeIn;
        this.attendanceType = attendanceType;
        this.leaveReason = leaveReason;
        this.timeInLocation = timeInLocation;
    }

    public AttendanceEnt(String recNo, String userId, String timeIn, String attendanceType,
                         String leaveReason, String timeInLocation, String timeOut,
                         String timeOutLocation, int syncStatus) {
        this(recNo, userId, timeIn, attendanceType, leaveReason, timeInLocation);
        this.timeOut = timeOut;
        this.timeOutLocation = timeOutLocation;
        this.syncStatus = syncStatus;
    }

    public String getRecNo() {
        return recNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public String getTimeInLocation() {
        return timeInLocation;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public String getTimeOutLocation() {
        return timeOutLocation;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    //Serialize Attendance Record
    public static AttendanceEnt serializeAttendanceJsonData(String jsonStr) {
        // Reads the "ATTENDANCE" array and keeps only its last element, as JobVisitEnt does. An
        // empty array, a missing key or bad JSON gives null, and so does a time that is not
        // "dd/MM/yyyy hh:mm:ss a", because the caller stores whatever is returned.
        AttendanceEnt attendanceEnt = null;
        try {
            JSONObject jsnobject = new JSONObject(jsonStr);
            JSONArray attendanceJsonAry = jsnobject.getJSONArray("ATTENDANCE");
            String userid, recid, timein, timeout, atttype, leavereason, inlat, inlong, outlat, outlong;
            for (int i = 0; i < attendanceJsonAry.length(); i++) {
                JSONObject attendanceRecordJsonObj = attendanceJsonAry.getJSONObject(i);
                userid = attendanceRecordJsonObj.getString("userid");
                recid = attendanceRecordJsonObj.getString("recid");
                timein = attendanceRecordJsonObj.getString("time_in");
                timeout = attendanceRecordJsonObj.getString("time_out");
                atttype = attendanceRecordJsonObj.getString("atttype");
                leavereason = attendanceRecordJsonObj.getString("leave_reason");
                inlat = attendanceRecordJsonObj.getString("inlat");
                inlong = attendanceRecordJsonObj.getString("inlong");
                outlat = attendanceRecordJsonObj.getString("outlat");
                outlong = attendanceRecordJsonObj.getString("outlong");

                timein = convertServerTime(timein);
                timeout = convertServerTime(timeout);
                if (timein == null || timeout == null) {
                    attendanceEnt = null;
                } else {
                    attendanceEnt = new AttendanceEnt(recid, userid, timein, atttype, leavereason,
                            joinLatLong(inlat, inlong), timeout, joinLatLong(outlat, outlong), 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            attendanceEnt = null;
        }
        return attendanceEnt;
    }

    // "" stays "". Otherwise "dd/MM/yyyy hh:mm:ss a" becomes "yyyy-MM-dd hh:mm:ss a", keeping the
    // 12-hour clock and the AM/PM marker; text in any other form gives null.
    private static String convertServerTime(String serverTime) {
        if (serverTime == null || serverTime.equals("")) {
            return "";
        }
        Date date = Utill.getDateFromString(serverTime, "dd/MM/yyyy hh:mm:ss a");
        if (date == null) {
            return null;
        }
        return Utill.getDateAsString(date, "yyyy-MM-dd hh:mm:ss a");
    }

    // Both parts must be non-empty: "12.97" and "77.59" give "12.97,77.59", a missing half gives "".
    private static String joinLatLong(String lat, String lng) {
        if (lat != null && !lat.equals("") && lng != null && !lng.equals(""))
            return lat + "," + lng;
        else
            return "";
    }
}
