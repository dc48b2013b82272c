/*
 * Holds one dealer order line: creation date, order number, dealer name and address, product
 * details, item count, quantity and order value. Two constructors serve two shapes of data, one
 * carrying product category and name and the other an item count. Fields a constructor omits keep
 * Java defaults (null, 0 or 0.0) until a setter assigns them. Every field has a plain getter and
 * setter with no checks.
 */
package com.lorvinor.aim.entity;

public class DealerOrderEnt {
    private String createdatdate;
    private String orderno;
    private String dealerName;
    private String address;
    /**
     * A count kept separately from qty and set only by the second constructor or setItem.
     */
    private int item;
    private String prdCat;
    private String prdCode;
    private String prdName;
    private int qty;
    private double orderValue;

    public DealerOrderEnt() {}
    /**
     * Product-level form: item stays 0, and prdCode stays null because only setPrdCode assigns it.
     */
    public DealerOrderEnt(String createdatdate, String orderno, String dealerName, String address, String prdCat,
                          String prdName,  int qty, double orderValue) {
        this.createdatdate = createdatdate;
        this.orderno = orderno;
        this.dealerName = dealerName;
        this.address = address;
        this.prdCat = prdCat;
        this.prdName = prdName;
        this.qty = qty;
        this.orderValue = orderValue;
    }
    /**
     * Summary form with an item count: prdCat, prdName and prdCode stay null.
     */
    public DealerOrderEnt(String createdatdate, String orderno, String dealerName, String address, int item, int qty, double orderValue) {
        this.createdatdate = createdatdate;
        this.orderno = orderno;
        this.dealerName = dealerName;
        this.address = address;
        this.item = item;
        this.qty = qty;
        this.orderValue = orderValue;
    }
    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setCreatedatdate(String createdatdate) {
        this.createdatdate = createdatdate;
    }

    public String getCreatedatdate() {
        return createdatdate;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setPrdCat(String prdCat) {
        this.prdCat = prdCat;
    }

    public String getPrdCat() {
        return prdCat;
    }

    public void setPrdCode(String prdCode) {
        this.prdCode = prdCode;
    }

    public String getPrdCode() {
        return prdCode;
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

    public void setItem(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }

    public void setOrderValue(double orderValue) {
        this.orderValue = orderValue;
    }

    public double getOrderValue() {
        return orderValue;
    }
}
