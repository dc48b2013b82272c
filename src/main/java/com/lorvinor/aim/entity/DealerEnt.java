/*
 * Holds one dealer's codes, contact person, mobile number, full address and company ids, and
 * parses a JSON reply into a list of them. serializeDealerJsonData takes the array key as a
 * parameter, so the same parser serves any reply whose array elements carry the dealer keys. The
 * class has no setters, so values come only from the constructors. The parser uses the 13-argument
 * constructor, which leaves id at 0 and portalCode null.
 */
package com.lorvinor.aim.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerEnt {
    private int id;
    private String dealerId;
    private String dealerCode;
    private String dealerName;
    private String accountCode;
    private String contact;
    private String mobile;
    private String address1;
    private String address2;
    private String city;
    private String district;
    private String state;
    private String pincode;
    private String compId;
    private String portalCode;
    public DealerEnt() {}

    /**
     * The only constructor that sets id and portalCode; here dealerName comes before dealerId, the
     * reverse of the other constructor.
     */
    public DealerEnt(int id, String dealerName, String dealerId,
                     String partyCode, String address1) {

        this.id = id;
        this.dealerName = dealerName;
        this.dealerId = dealerId;
        this.portalCode = partyCode;
        this.address1 = address1;
    }
    /**
     * Takes every field except id and portalCode. All are Strings, so the parser's argument order
     * must match this list exactly.
     */
    public DealerEnt(String dealerId, String dealerCode, String dealerName, String accountCode, String contact, String mobile, String address1,
                     String address2, String city, String district, String state, String pincode, String compId) {
        this.dealerId = dealerId;
        this.dealerCode = dealerCode;
        this.dealerName = dealerName;
        this.accountCode = accountCode;
        this.contact = contact;
        this.mobile = mobile;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.district = district;
        this.state = state;
        this.pincode = pincode;
        this.compId = compId;
    }

    /**
     * jsonName picks the array inside the top-level object; for example, jsonName DEALER with
     * {"DEALER":[{...},{...}]} gives two dealers. Each key is read with getString, so a record
     * lacking one throws and the loop stops, returning the dealers already added. Invalid JSON or
     * a missing array gives an empty list.
     */
    public static List<DealerEnt> serializeDealerJsonData(String jsonStr,String jsonName) {

        List<DealerEnt> dealerList = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray dealerJsonAry = jsonObj.getJSONArray(jsonName);
            // Logs the array size here, then the running list size after each record is added.
            Log.e("1 *******************", String.valueOf(dealerJsonAry.length()));

            for (int i = 0; i < dealerJsonAry.length(); i++) {
                JSONObject dealerRecordJsonObj = dealerJsonAry.getJSONObject(i);

                String dealerId = dealerRecordJsonObj.getString("dealerid");
                String dealerCode = dealerRecordJsonObj.getString("dealercode");
                String dealerName = dealerRecordJsonObj.getString("dealername");
                // accode is stored as accountCode, and contactperson below becomes contact.
                String accode = dealerRecordJsonObj.getString("accode");
                String contactperson = dealerRecordJsonObj.getString("contactperson");
                String mobile = dealerRecordJsonObj.getString("mobile");
                String add1 = dealerRecordJsonObj.getString("add1");
                String add2 = dealerRecordJsonObj.getString("add2");
                String city = dealerRecordJsonObj.getString("city");
                String district = dealerRecordJsonObj.getString("district");
                String state = dealerRecordJsonObj.getString("state");
                String pincode = dealerRecordJsonObj.getString("pincode");
                // The compids value is kept as one unparsed string in compId.
                String compId = dealerRecordJsonObj.getString("compids");

                DealerEnt dealerRecord = new DealerEnt(dealerId,dealerCode,dealerName,
                        accode,contactperson,mobile,add1,add2,city,district,state,pincode,compId);
                dealerList.add(dealerRecord);
                Log.e("1 *******************", ""+dealerList.size());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dealerList;
    }

    public int getId() {
        return id;
    }

    public String getDealerId() {
        return dealerId;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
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

    public String getCompId() {
        return compId;
    }

    public String getPortalCode() {
        return portalCode;
    }
}
