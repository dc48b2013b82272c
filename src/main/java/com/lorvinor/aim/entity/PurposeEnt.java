/*
 * Wraps one purpose description and parses a list of them from a JSON reply whose PURPOSE array
 * holds objects that each carry a PURPOSE string key.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurposeEnt {

    private String purposeDesc;


    public PurposeEnt(String purposeDesc) {

        this.purposeDesc = purposeDesc;
    }

    /**
     * Returns records in array order; an unreadable document or an element missing the PURPOSE key
     * stops parsing, prints the exception and returns whatever was collected so far, possibly an
     * empty list.
     */
    public static List<PurposeEnt> serializePurposeJsonData(String jsonStr) {
        List<PurposeEnt> stateList = new ArrayList<PurposeEnt>();

        JSONArray stateJsonAry;
        try {
            stateJsonAry = new JSONObject(jsonStr).getJSONArray("PURPOSE");

            for (int i = 0; i < stateJsonAry.length(); i++) {
                String PURPOSEDESC = stateJsonAry.getJSONObject(i).getString("PURPOSE");
                PurposeEnt stateRecord = new PurposeEnt(PURPOSEDESC);
                stateList.add(stateRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stateList;
    }

    public String getPurposeDesc() {
        return purposeDesc;
    }
}
