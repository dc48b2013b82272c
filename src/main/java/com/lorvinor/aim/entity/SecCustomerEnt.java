/*
 * Carries one dealer's contact and address details and turns a named JSON array of such records
 * into a list. The parser uses only the twelve-string constructor, so custId keeps its default of
 * 0 on parsed records. The int-taking constructor is the only way to set custId, as the class has
 * no setters. Instances cannot change once built.
 */
package com.lorvinor.aim.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecCustomerEnt {

    private int custId;
    private String recId;
    private String dealerName;
    private String contactPerson;
    private String mobile;
    private String email;
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String district;
    private String state;
    private String pincode;

    public SecCustomerEnt() {
        super();
    }

    /**
     * Full form including the numeric custId, which no other member can assign.
     */
    public SecCustomerEnt(int custId, String recId, String dealerName, String contactPerson, String mobile, String email, String address1, String address2, String address3, String city, String district, String state, String pincode) {
        this.custId = custId;
        this.recId = recId;
        this.dealerName = dealerName;
        this.contactPerson = contactPerson;
        this.mobile = mobile;
        this.email = email;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.city = city;
        this.district = district;
        this.state = state;
        this.pincode = pincode;
    }

    /**
     * Leaves custId at 0; this is the form the JSON parser builds.
     */
    public SecCustomerEnt(String recId, String dealerName, String contactPerson, String mobile, String email, String address1, String address2, String address3, String city, String district, String state, String pincode) {
        this.recId = recId;
        this.dealerName = dealerName;
        this.contactPerson = contactPerson;
        this.mobile = mobile;
        this.email = email;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.city = city;
        this.district = district;
        this.state = state;
        this.pincode = pincode;
    }

    /**
     * Maps each element of the array named jsonName to a record using lower-case keys such as
     * rec_id, dealername and pin, keeping array order. Every key is read with getString, so all
     * twelve must be present on each element; the first missing one throws, the exception is
     * printed and the list built so far is returned. For example, a four-element array whose last
     * element lacks email yields three records.
     */
    public static List<SecCustomerEnt> serializeDealerJsonData(String jsonStr, String jsonName) {
        List<SecCustomerEnt> dealerList = new ArrayList<SecCustomerEnt>();

        JSONArray dealerJsonAry;
        JSONObject dealerRecordJsonObj;
        try {

            dealerJsonAry = new JSONObject(jsonStr).getJSONArray(jsonName);
            // Writes the array length to the Android log at error level before the loop; it has no
            // effect on the result.
            Log.e("1 *******************", String.valueOf(dealerJsonAry.length()));
            for (int i = 0; i < dealerJsonAry.length(); i++) {
                dealerRecordJsonObj = dealerJsonAry.getJSONObject(i);
                String recId = dealerRecordJsonObj.getString("rec_id");
                String dealerName = dealerRecordJsonObj.getString("dealername");
                String contactperson = dealerRecordJsonObj.getString("contactperson");
                String mobile = dealerRecordJsonObj.getString("mobile");
                String email = dealerRecordJsonObj.getString("email");
                String add1 = dealerRecordJsonObj.getString("address1");
                String add2 = dealerRecordJsonObj.getString("address2");
                String add3 = dealerRecordJsonObj.getString("address3");
                String city = dealerRecordJsonObj.getString("city");
                String district = dealerRecordJsonObj.getString("district");
                String state = dealerRecordJsonObj.getString("state");
                // The JSON key is pin while the field is pincode.
                String pincode = dealerRecordJsonObj.getString("pin");

                SecCustomerEnt dealerRecord = new SecCustomerEnt(recId, dealerName, contactperson, mobile, email, add1, add2, add3, city, district, state, pincode);
                dealerList.add(dealerRecord);
                // Logs the running list size after each add, so a full parse of n elements logs 1
                // through n.
                Log.e("1 *******************", dealerList.size() + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dealerList;
    }

    public int getCustId() {
        return custId;
    }

    public String getRecId() {
        return recId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }
}
