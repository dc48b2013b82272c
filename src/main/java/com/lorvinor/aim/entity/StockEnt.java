/*
 * Models one stock-in-transit row tied to a complaint, technician, product and invoice, and parses
 * such rows from the STKINTRANSIT array of a JSON reply. The parser fills every field through the
 * ten-argument constructor. The no-argument constructor leaves all strings null and the numbers at
 * zero, for callers that fill them through the setters.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockEnt {

    /**
     * Fields are public as well as exposed through getter and setter pairs, so direct access and
     * the accessors change the same state.
     */
    public String complaintId;
    public String custName;
    public String techName;
    public String prdName;
    public int qty;
    public double amount;
    public String jobType;
    public String invDate;
    public String docno;
    public String billed;


    public StockEnt() {
        super();
    }

    /**
     * Argument order matches the parser's call: ids and names first, then qty and amount, then job
     * type, invoice date, document number and billed value.
     */
    public StockEnt(String complaintId, String custName, String techName, String prdName, int qty, double amount, String jobType, String invDate, String docno, String billed) {
        this.complaintId = complaintId;
        this.custName = custName;
        this.techName = techName;
        this.prdName = prdName;
        this.qty = qty;
        this.amount = amount;
        this.jobType = jobType;
        this.invDate = invDate;
        this.docno = docno;
        this.billed = billed;
    }

    /**
     * Reads ten keys per element, all upper case except invdate. QTY goes through getInt and
     * AMOUNT through getDouble, so a non-numeric value there throws just as a missing key does.
     * Any JSONException is printed and ends the loop early, returning the records already added,
     * or an empty list if the outer object or array could not be read.
     */
    public static List<StockEnt> serializeStockJsonData(String jsonStr) {
        List<StockEnt> stockList = new ArrayList<StockEnt>();

        JSONArray stockJsonAry;
        JSONObject stockRecordJsonObj;
        try {
            stockJsonAry = new JSONObject(jsonStr).getJSONArray("STKINTRANSIT");

            for (int i = 0; i < stockJsonAry.length(); i++) {
                stockRecordJsonObj = stockJsonAry.getJSONObject(i);
                String complaintId = stockRecordJsonObj.getString("COMPID");
                String custName = stockRecordJsonObj.getString("CUST_NAME");
                String techName = stockRecordJsonObj.getString("TECHNAME");
                String prdName = stockRecordJsonObj.getString("PRODUCT");
                int qty = stockRecordJsonObj.getInt("QTY");
                double amount = stockRecordJsonObj.getDouble("AMOUNT");
                String jobType = stockRecordJsonObj.getString("JOBTYPE");
                String invDate = stockRecordJsonObj.getString("invdate");
                String docno = stockRecordJsonObj.getString("DOCNO");
                String billed = stockRecordJsonObj.getString("BILLED");

                StockEnt stockRecord = new StockEnt(complaintId, custName, techName, prdName, qty, amount, jobType, invDate, docno, billed);
                stockList.add(stockRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stockList;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustName() {
        return custName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    public String getTechName() {
        return techName;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public String getPrdName() {
        return prdName;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getQty() {
        return qty;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobType() {
        return jobType;
    }

    public void setInvDate(String invDate) {
        this.invDate = invDate;
    }

    public String getInvDate() {
        return invDate;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public String getDocno() {
        return docno;
    }

    public void setBilled(String billed) {
        this.billed = billed;
    }

    public String getBilled() {
        return billed;
    }
}
