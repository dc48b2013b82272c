package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bank read from the "BANK" array and stored in the bank table.
 */
public class BankEnt {

    private String bankId;
    private String bankName;


    public BankEnt(String bankId, String bankName) {
        this.bankId = bankId;
        this.bankName = bankName;
    }

    /**
     * Each element needs "bankid" and "bankname". A JSON error returns the banks read before it,
     * and the list is never null.
     */
    public static List<BankEnt> serializeBankJsonData(String jsonStr) {
        List<BankEnt> bankList = new ArrayList<BankEnt>();

        JSONArray bankJsonAry;
        JSONObject bankRecordJsonObj;
        try {
            bankJsonAry = new JSONObject(jsonStr).getJSONArray("BANK");

            for (int i = 0; i < bankJsonAry.length(); i++) {
                bankRecordJsonObj = bankJsonAry.getJSONObject(i);

                String BANKID = bankRecordJsonObj.getString("bankid");
                String BANKNAME = bankRecordJsonObj.getString("bankname");

                BankEnt bankRecord = new BankEnt(BANKID, BANKNAME);
                bankList.add(bankRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bankList;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }
}
