/*
 * Holds a pending reason text with an optional numeric id, and parses a list of such reasons from
 * the PENDINGREASONS array of a JSON payload.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingReasonEnt {
    private int id;
    private String reason;

    public PendingReasonEnt(int id,String reason) {
        this.id = id;
        this.reason = reason;
    }
    public PendingReasonEnt(String reason) {
        this.reason = reason;
    }
    //Serialize PendingReasons Record
    public static List<PendingReasonEnt> serializePendingJsonData(String jsonStr) {
        // The result is never null. On a JSONException, such as a missing PENDINGREASONS array or
        // DESCRIPTION key, the trace is printed and the reasons read so far are returned, which
        // may be none.
        List<PendingReasonEnt> pendingList = new ArrayList<>();
        try {
            JSONObject jsnobject = new JSONObject(jsonStr);
            JSONArray pendingJsonAry = jsnobject.getJSONArray("PENDINGREASONS");
            String description;
            for (int i = 0; i < pendingJsonAry.length(); i++) {
                JSONObject pendingRecordJsonObj = pendingJsonAry.getJSONObject(i);
                description = pendingRecordJsonObj.getString("DESCRIPTION");
                // Built without an id, so getId returns 0 for every parsed reason.
                PendingReasonEnt pendingRecord = new PendingReasonEnt(description);
                pendingList.add(pendingRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pendingList;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
