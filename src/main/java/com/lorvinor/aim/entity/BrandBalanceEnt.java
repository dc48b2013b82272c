/*
 * Holds one balance record as seven strings and turns the server's BRANDBALANCE JSON into a list
 * of them. The constructor sets the fields once; afterwards they are only read, and nothing parses
 * them as numbers.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of brand_balance: the balance of one account for one brand and company.
 */
public class BrandBalanceEnt {

    /**
     * Each value keeps the server's text as given; balance, acBalance, crLimit and crDays are not
     * checked to be numbers here.
     */
    private String brandId;
    private String acCode;
    private String balance;
    private String acBalance;
    private String crLimit;
    private String crDays;
    private String compId;


    public BrandBalanceEnt(String brandId, String acCode, String balance, String acBalance,
                           String crLimit, String crDays, String compId) {
        this.brandId = brandId;
        this.acCode = acCode;
        this.balance = balance;
        this.acBalance = acBalance;
        this.crLimit = crLimit;
        this.crDays = crDays;
        this.compId = compId;
    }

    /**
     * Each element of the "BRANDBALANCE" array needs all seven keys. A JSON error returns the
     * balances read before it.
     */
    public static List<BrandBalanceEnt> serializeBrandBalanceJsonData(String jsonStr) {
        // Created before the try, so a parse failure still returns a list, which is empty when the
        // outer object or the array is bad.
        List<BrandBalanceEnt> balanceList = new ArrayList<BrandBalanceEnt>();

        JSONArray balanceJsonAry;
        JSONObject balanceRecordJsonObj;
        try {
            balanceJsonAry = new JSONObject(jsonStr).getJSONArray("BRANDBALANCE");

            for (int i = 0; i < balanceJsonAry.length(); i++) {
                balanceRecordJsonObj = balanceJsonAry.getJSONObject(i);
                // getString turns a numeric value into its text but fails on a missing key, which
                // ends the loop at this element. If elements 0 and 1 are good and element 2 lacks
                // compid, two balances come back.
                balanceList.add(new BrandBalanceEnt(balanceRecordJsonObj.getString("brandid"),
                        balanceRecordJsonObj.getString("accode"), balanceRecordJsonObj.getString("balance"),
                        balanceRecordJsonObj.getString("acbalance"), balanceRecordJsonObj.getString("crlimit"),
                        balanceRecordJsonObj.getString("crdays"), balanceRecordJsonObj.getString("compid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return balanceList;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getAcCode() {
        return acCode;
    }

    public String getBalance() {
        return balance;
    }

    public String getAcBalance() {
        return acBalance;
    }

    public String getCrLimit() {
        return crLimit;
    }

    public String getCrDays() {
        return crDays;
    }

    public String getCompId() {
        return compId;
    }
}
