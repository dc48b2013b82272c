package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service charge of a product category, read from the "CATEGORYRATES" array. tax is a percentage
 * applied on top of charges.
 */
public class ChargesEnt {

    private String catId;
    private String catname;
    private String charges;
    private String tax;


    public ChargesEnt(String catId, String catname, String charges, String tax) {
        this.catId = catId;
        this.catname = catname;
        this.charges = charges;
        this.tax = tax;
    }

    /**
     * Each element needs "catid", "catname", "charges" and "tax". A JSON error returns the rates
     * read before it, and the list is never null.
     */
    public static List<ChargesEnt> serializeChargesJsonData(String jsonStr) {
        List<ChargesEnt> chargesList = new ArrayList<ChargesEnt>();

        JSONArray chargesJsonAry;
        JSONObject chargesRecordJsonObj;
        try {
            chargesJsonAry = new JSONObject(jsonStr).getJSONArray("CATEGORYRATES");

            for (int i = 0; i < chargesJsonAry.length(); i++) {
                chargesRecordJsonObj = chargesJsonAry.getJSONObject(i);

                String CATID = chargesRecordJsonObj.getString("catid");
                String CATNAME = chargesRecordJsonObj.getString("catname");
                String CHARGES = chargesRecordJsonObj.getString("charges");
                String TAX = chargesRecordJsonObj.getString("tax");

                ChargesEnt chargesRecord = new ChargesEnt(CATID, CATNAME, CHARGES, TAX);
                chargesList.add(chargesRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chargesList;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatname() {
        return catname;
    }

    public String getCharges() {
        return charges;
    }

    public String getTax() {
        return tax;
    }
}
