/*
 * Pairs a setting name with its value and parses such pairs from the URLLIST array of a JSON
 * reply; instances have no setters and cannot change once built.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class URLEnt {

    private String settingName;
    private String settingValue;


    public URLEnt(String settingName, String settingValue) {
        this.settingName = settingName;
        this.settingValue = settingValue;
    }

    /**
     * Each element must carry both SETTINGNAME and SETTINGVALUE; getString throws on a missing
     * key, which stops the loop, prints the exception and returns the pairs read so far in array
     * order. Duplicate names are kept as separate entries, since nothing here checks for them.
     */
    public static List<URLEnt> serializeURLJsonData(String jsonStr) {
        List<URLEnt> stateList = new ArrayList<URLEnt>();

        JSONArray stateJsonAry;
        JSONObject stateRecordJsonObj;
        try {
            stateJsonAry = new JSONObject(jsonStr).getJSONArray("URLLIST");

            for (int i = 0; i < stateJsonAry.length(); i++) {
                stateRecordJsonObj = stateJsonAry.getJSONObject(i);

                String SETTINGNAME = stateRecordJsonObj.getString("SETTINGNAME");
                String SETTINGVALUE = stateRecordJsonObj.getString("SETTINGVALUE");

                URLEnt stateRecord = new URLEnt(SETTINGNAME, SETTINGVALUE);
                stateList.add(stateRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stateList;
    }

    public String getSettingName() {
        return settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }
}
