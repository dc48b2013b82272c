/*
 * Holds one server reply to a sync upload, with an expiry date, error and success messages and a
 * compids string, and parses such replies from a JSON array whose name the caller supplies.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncResponse {

    private String expdate;
    private String errMsg;
    private String successMsg;
    private String compids;

    public SyncResponse(String expdate, String errMsg, String successMsg, String compids) {
        this.expdate = expdate;
        this.errMsg = errMsg;
        this.successMsg = successMsg;
        this.compids = compids;
    }

    /**
     * Unlike getString, optString gives an empty string for a missing expdate, Errmsg, Sucessmsg
     * or compids key instead of aborting the loop, so elements with only some keys still yield
     * records. A JSONException can still come from an unreadable document, a missing array or a
     * non-object element; the trace is then printed and the records built so far are returned.
     */
    public static List<SyncResponse> syncResponseJsonData(String jsonStr, String jsonArrayName) {
        List<SyncResponse> bankList = new ArrayList<SyncResponse>();

        JSONArray bankJsonAry;
        JSONObject bankRecordJsonObj;
        try {
            bankJsonAry = new JSONObject(jsonStr).getJSONArray(jsonArrayName);

            for (int i = 0; i < bankJsonAry.length(); i++) {
                bankRecordJsonObj = bankJsonAry.getJSONObject(i);

                String expDate = bankRecordJsonObj.optString("expdate").toString();
                String errorMsg = bankRecordJsonObj.optString("Errmsg").toString();
                String successMsg = bankRecordJsonObj.optString("Sucessmsg").toString();
                String cids = bankRecordJsonObj.optString("compids").toString();

                SyncResponse bankRecord = new SyncResponse(expDate, errorMsg, successMsg, cids);
                bankList.add(bankRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
       }
        return bankList;
    }

    public String getExpdate() {
        return expdate;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public String getCompids() {
        return compids;
    }
}
