/*
 * Holds one product line (code, name, quantity, price) plus two record ids, and builds lists of
 * these from a JSON reply. The static parser reads an array whose name the caller passes in and
 * uses only the four-value constructor, so parsed records leave recId and compRecId null; callers
 * that need them set them afterwards through the setters.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductEnt {

    private String recId;
    private String compRecId;
    private String productCode;
    private String productName;
    private int qty;
    private double price;


    public ProductEnt() {
        super();
    }

    public ProductEnt(String recId, String compRecId,String productCode, String productName, int qty, double price) {
        this.recId = recId;
        this.compRecId = compRecId;
        this.productCode = productCode;
        this.productName = productName;
        this.qty = qty;
        this.price = price;
    }

    /**
     * Leaves recId and compRecId null; this is the form the JSON parser builds.
     */
    public ProductEnt(String productCode, String productName, int qty, double price) {
        this.productCode = productCode;
        this.productName = productName;
        this.qty = qty;
        this.price = price;
    }

    /**
     * Reads jsonStr as an object, takes the array under jsonName and maps each element's PRDCODE,
     * NAME, QTY and PRICE keys to a record, in array order. A JSONException from an unreadable
     * document, a missing array or any missing or unconvertible key is printed and swallowed, so
     * the result holds only the records parsed before the failure; for example, if the third of
     * five elements lacks PRICE, two records come back. The method never returns null.
     */
    public static List<ProductEnt> serializeProductJsonData(String jsonStr,String jsonName) {
        List<ProductEnt> productList = new ArrayList<ProductEnt>();

        JSONArray productJsonAry;
        JSONObject productRecordJsonObj;
        try {
            productJsonAry = new JSONObject(jsonStr).getJSONArray(jsonName);

            for (int i = 0; i < productJsonAry.length(); i++) {
                productRecordJsonObj = productJsonAry.getJSONObject(i);
                String prodCode = productRecordJsonObj.getString("PRDCODE");
                String prodName = productRecordJsonObj.getString("NAME");
                int prd_qty = productRecordJsonObj.getInt("QTY");
                double price = productRecordJsonObj.getDouble("PRICE");

                ProductEnt productRecord = new ProductEnt(prodCode,prodName,prd_qty,price);
                productList.add(productRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
       }
        return productList;
    }

    public String getRecId() {
        return recId;
    }

    public String getCompRecId() {
        return compRecId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Double getPrice() {
        return price;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setCompRecId(String compRecId) {
        this.compRecId = compRecId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
