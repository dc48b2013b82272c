/*
 * Pairs a user setting name with its value, parsed from the USERSETTINGS array of a JSON reply;
 * there are no setters, so each pair is fixed once built.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingsEnt {

    private String settingName;
    private String settingValue;


    public UserSettingsEnt(String settingName, String settingValue) {
        this.settingName = settingName;
        this.settingValue = settingValue;
    }

    /**
     * Builds one pair per element from the SETTINGNAME and SETTINGVALUE keys, in array order and
     * without removing repeated names. A missing key or unreadable document throws JSONException,
     * which is printed; the list returned then holds only the pairs parsed before that point, or
     * none if the array itself could not be read.
     */
    public static List<UserSettingsEnt> serializeUserSettingJsonData(String jsonStr) {
        List<UserSettingsEnt> stateList = new ArrayList<UserSettingsEnt>();

        JSONArray stateJsonAry;
        JSONObject stateRecordJsonObj;
        try {
            stateJsonAry = new JSONObject(jsonStr).getJSONArray("USERSETTINGS");

            for (int i = 0; i < stateJsonAry.length(); i++) {
                stateRecordJsonObj = stateJsonAry.getJSONObject(i);

                String SETTINGNAME = stateRecordJsonObj.getString("SETTINGNAME");
                String SETTINGVALUE = stateRecordJsonObj.getString("SETTINGVALUE");

                UserSettingsEnt stateRecord = new UserSettingsEnt(SETTINGNAME, SETTINGVALUE);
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
