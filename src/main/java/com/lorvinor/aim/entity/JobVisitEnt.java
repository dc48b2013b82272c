/*
 * Holds one job visit event: a record number, a transaction time, a visit flag and a single
 * location string, plus a user id and a sync status. The static parser turns a JSON payload with a
 * JOBVISIT array into one such object. It reformats the time and joins latitude and longitude into
 * one location string.
 */
package com.lorvinor.aim.entity;

import com.lorvinor.aim.activity.Utill;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobVisitEnt {
    private int id;
    private String userId;
    private String visit_rec_no;
    private String time_of_tran;
    private String visit_flag;
    /**
     * Holds "latitude,longitude" when built by the parser, or an empty string when either part is
     * missing.
     */
    private String cLocation;

    private String syncStatus;

    public JobVisitEnt(){}

    public JobVisitEnt(String visit_rec_no, String time_of_tran, String visit_flag, String cLocation) {
        this.visit_rec_no = visit_rec_no;
        this.time_of_tran = time_of_tran;
        this.visit_flag = visit_flag;
        this.cLocation = cLocation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVisit_rec_no() {
        return visit_rec_no;
    }

    public void setVisit_rec_no(String visit_rec_no) {
        this.visit_rec_no = visit_rec_no;
    }

    public String getTime_of_tran() {
        return time_of_tran;
    }

    public void setTime_of_tran(String time_of_tran) {
        this.time_of_tran = time_of_tran;
    }

    public String getVisit_flag() {
        return visit_flag;
    }

    public void setVisit_flag(String visit_flag) {
        this.visit_flag = visit_flag;
    }

    public String getcLocation() {
        return cLocation;
    }

    public void setcLocation(String cLocation) {
        this.cLocation = cLocation;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    //Serialize JobVisit Record
    public static JobVisitEnt serializeJsonData(String jsonStr) {
        // Stays null unless the JOBVISIT array has at least one element, and each pass of the loop
        // replaces it, so the object from the final element is returned. A JSONException from bad
        // JSON, a missing JOBVISIT array or any missing key is printed (org.json getString throws
        // when a key is absent). The last fully built object, or null, is then returned.
        JobVisitEnt jobVisitEnt = null;
        try {
            JSONObject jsnobject = new JSONObject(jsonStr);
            JSONArray stateJsonAry = jsnobject.getJSONArray("JOBVISIT");
            String recid, userid, trantime, visitflag, inlat, inlong;
            for (int i = 0; i < stateJsonAry.length(); i++) {
                JSONObject stateRecordJsonObj = stateJsonAry.getJSONObject(i);
                recid = stateRecordJsonObj.getString("recid");
                userid = stateRecordJsonObj.getString("userid");
                trantime = stateRecordJsonObj.getString("trantime");
                visitflag = stateRecordJsonObj.getString("visitflag");
                inlat = stateRecordJsonObj.getString("inlat");
                inlong = stateRecordJsonObj.getString("inlong");

                jobVisitEnt = new JobVisitEnt();
                jobVisitEnt.setVisit_rec_no(recid);
                jobVisitEnt.setUserId(userid);
                // An empty time is stored as "". Otherwise the Utill helpers parse it with a
                // day/month/year, 12-hour pattern with an AM/PM marker and rewrite it as
                // year-month-day with dashes, keeping the time part and the marker.
                if (trantime != null && !trantime.equals("")) {
                    trantime = Utill.getDateAsString(Utill.getDateFromString(trantime, "dd/MM/yyyy hh:mm:ss a"), "yyyy-MM-dd hh:mm:ss a");
                    jobVisitEnt.setTime_of_tran(trantime);
                } else {
                    jobVisitEnt.setTime_of_tran("");
                }
                jobVisitEnt.setVisit_flag(visitflag);
                // Both coordinates must be non-empty. For example, inlat "12.5" and inlong "77.6"
                // give "12.5,77.6", while a blank inlong gives "".
                if (inlat != null && !inlat.equals("") && inlong != null && !inlong.equals(""))
                    jobVisitEnt.setcLocation(inlat + "," + inlong);
                else
                    jobVisitEnt.setcLocation("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobVisitEnt;
    }
}
