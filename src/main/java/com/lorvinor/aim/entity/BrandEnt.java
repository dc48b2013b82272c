/*
 * Turns the server's BRAND JSON into a list of id-and-name pairs held as read-only strings.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of the brand table.
 */
public class BrandEnt {

    /**
     * Both keep the server's text as given, and brandId is not checked to be unique across the
     * list.
     */
    private String brandId;
    private String brandName;


    public BrandEnt(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    /**
     * Each element of the "BRAND" array needs "brandid" and "brandname". A JSON error returns the
     * brands read before it.
     */
    public static List<BrandEnt> serializeBrandJsonData(String jsonStr) {
        // Never null: bad JSON or a missing BRAND key gives an empty list.
        List<BrandEnt> brandList = new ArrayList<BrandEnt>();

        JSONArray brandJsonAry;
        JSONObject brandRecordJsonObj;
        try {
            brandJsonAry = new JSONObject(jsonStr).getJSONArray("BRAND");

            for (int i = 0; i < brandJsonAry.length(); i++) {
                brandRecordJsonObj = brandJsonAry.getJSONObject(i);
                // A missing key in element i stops the loop there, so the elements before i are
                // kept and the rest are dropped.
                brandList.add(new BrandEnt(brandRecordJsonObj.getString("brandid"),
                        brandRecordJsonObj.getString("brandname")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return brandList;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
