/*
 * Holds one order, or one order line, with customer, product and numeric totals. One constructor
 * records a line's product category and name with its quantity and value. The other takes an int
 * item value with a quantity and an order value in place of the product fields. Any other field is
 * filled through setters.
 */
package com.lorvinor.aim.entity;

public class OrderEnt {
    /**
     * dealer, party, amount and price have package access, so other classes in this package can
     * read and write them without going through the accessors.
     */
    String dealer;
    String party;
    private String orderno;
    private String createdatdate;
    private String custName;
    private String address;
    private String prdCode;
    private String prdCat;
    private String prdName;
    private int qty;
    private int item;
    /**
     * orderValue, amount and price are doubles, so sums of them can carry binary rounding error;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double orderValue;
    double amount;
    double price;

    /**
     * Reference fields start null and numeric fields start at 0 until they are set.
     */
    public OrderEnt(){}
    /**
     * Product-line form: item stays 0 and prdCode stays null.
     */
    public OrderEnt(String createdatdate, String orderno, String custName, String address,
                    String prdCat, String prdName, int qty, double orderValue) {
        this.createdatdate = createdatdate;
        this.orderno = orderno;
        this.custName = custName;
        this.address = address;
        this.prdCat = prdCat;
        this.prdName = prdName;
        this.qty = qty;
        this.orderValue = orderValue;
    }

    /**
     * Takes an int item in place of category and name, so prdCat, prdName and prdCode stay null.
     * Both constructors take createdatdate first and orderno second, and both of these are
     * Strings.
     */
    public OrderEnt(String createdatdate, String orderno, String custName, String address,
                    int item, int qty, double orderValue) {
        this.createdatdate = createdatdate;
        this.orderno = orderno;
        this.custName = custName;
        this.address = address;
        this.item = item;
        this.qty = qty;
        this.orderValue = orderValue;
    }

    public void setOrderno(String orderno){
        this.orderno = orderno;
    }

    public String getOrderno(){
        return orderno;
    }

    public void setCreatedatdate(String createdatdate){
        this.createdatdate = createdatdate;
    }

    public String getCreatedatdate(){
        return createdatdate;
    }

    public void setCustName(String custName){
        this.custName = custName;
    }

    public String getCustName(){
        return custName;
    }

    public void setAddress(String address){
        this.address = address;
    }

    public String getAddress(){
        return address;
    }
    public void setPrdCat(String prdCat){
        this.prdCat = prdCat;
    }

    public String getPrdCat(){
        return prdCat;
    }

    public void setPrdCode(String prdCode) {
        this.prdCode = prdCode;
    }
    public String getPrdCode() {
        return prdCode;
    }

    public void setPrdName(String prdName){
        this.prdName = prdName;
    }

    public String getPrdName(){
        return prdName;
    }

    public void setQty(int qty){
        this.qty = qty;
    }

    public int getQty(){
        return qty;
    }

    public void setItem(int item){
        this.item = item;
    }

    public int getItem(){
        return item;
    }

    public void setOrderValue(double orderValue){
        this.orderValue = orderValue;
    }

    public double getOrderValue(){
        return orderValue;
    }

    public void setParty(String party) {
        this.party = party;
    }
    public String getParty() {
        return party;
    }
    public void setDealer(String dealer) {
        this.dealer = dealer;
    }
    public String getDealer() {
        return dealer;
    }
    public void setAmount(double amount) {
        this.amount = amount;
    }
    public double getAmount() {
        return amount;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public double getPrice() {
        return price;
    }


}
