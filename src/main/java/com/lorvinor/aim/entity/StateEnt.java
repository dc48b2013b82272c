/*
 * Holds a state name with an optional numeric id and parses a list of names from a JSON reply.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateEnt {

    private int id;
    private String stateName;


    public StateEnt(String stateName) {
        this.stateName = stateName;
    }
    public StateEnt(int id, String stateName) {
        this.id = id;
        this.stateName = stateName;
    }

    /**
     * Reads the STATE array and the STATE key of each element; parsed records use the name-only
     * constructor, so their id is 0. On any JSONException the stack trace is printed and the
     * partial list is returned.
     */
    public static List<StateEnt> serializeStateJsonData(String jsonStr) {
        List<StateEnt> stateList = new ArrayList<StateEnt>();

        JSONArray stateJsonAry;
        try {
            stateJsonAry = new JSONObject(jsonStr).getJSONArray("STATE");

            for (int i = 0; i < stateJsonAry.length(); i++) {
                String stateName = stateJsonAry.getJSONObject(i).getString("STATE");
                StateEnt stateRecord = new StateEnt(stateName);
                stateList.add(stateRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
       }
        return stateList;
    }

    public int getId() {
        return id;
    }
    public String getStateName() {
        return stateName;
    }
    
}
