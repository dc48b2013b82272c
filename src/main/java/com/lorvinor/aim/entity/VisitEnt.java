/*
 * Holds the state of one customer visit: check-in and check-out times, locations, cities, a
 * check-in place image value, sync status, and fields such as customer name, remark and visit
 * days. Each of the three constructors fills a different subset, for check-in, check-out and a
 * full stored row, and the setters fill the rest. Any field not set stays null, or 0 for id. It
 * does no parsing or validation.
 */
package com.lorvinor.aim.entity;

public class VisitEnt {

    private String userName;
    private String visitDate;
    /**
     * Record number set by the check-in and check-out constructors; the full-row constructor uses
     * the numeric id instead and leaves this null.
     */
    private String visit_rec_no;
    private int id;
    private String customerId;
    private String customerName;
    private String custMobile;
    private String checkIn;
    private String checkOut;
    private String cInLocation;
    private String cOutLocation;
    private String cInCity;
    private String cOutCity;
    private String cInPlaceImage;
    private String visitDays;
    private String syncStatus;
    private String timeStamp;
    private String remark;
    private String msg;
    private CompanyEnt companyEnt;
    private String ctype;

    public VisitEnt() {
    }

    /**
     * Check-in form: sets the record number, customer id and the check-in time, location, city and
     * image; every check-out field stays null.
     */
    public VisitEnt(String visit_rec_no, String customerId, String checkIn, String cInLocation, String cInCity, String cInPlaceImage) {
        this.visit_rec_no = visit_rec_no;
        this.customerId = customerId;
        this.checkIn = checkIn;
        this.cInLocation = cInLocation;
        this.cInCity = cInCity;
        this.cInPlaceImage = cInPlaceImage;
    }

    /**
     * Check-out form: sets the record number, customer id, check-out time, location and city plus
     * remark and msg, and leaves the check-in time, location, city and image null.
     */
    public VisitEnt(String visit_rec_no, String customerId, String checkOut, String cOutLocation, String cOutCity, String remark, String msg) {
        this.visit_rec_no = visit_rec_no;
        this.customerId = customerId;
        this.checkOut = checkOut;
        this.cOutLocation = cOutLocation;
        this.cOutCity = cOutCity;
        this.cInPlaceImage = cInPlaceImage;
        this.remark = remark;
        this.msg = msg;
    }

    /**
     * Full-row form with a numeric id and syncStatus; it leaves visit_rec_no, remark and msg null.
     */
    public VisitEnt(int id, String customerId, String checkIn, String checkOut, String cInLocation, String cOutLocation, String cInCity, String cOutCity, String cInPlaceImage, String syncStatus) {
        this.id = id;
        this.customerId = customerId;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        this.cInLocation = cInLocation;
        this.cOutLocation = cOutLocation;
        this.cInCity = cInCity;
        this.cOutCity = cOutCity;
        this.cInPlaceImage = cInPlaceImage;
        this.syncStatus = syncStatus;
    }

    public String getVisit_rec_no() {
        return visit_rec_no;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Reads and writes the customerId field under the CustId name.
     */
    public String getCustId() {
        return customerId;
    }

    public void setCustId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustName() {
        return customerName;
    }

    public void setCustName(String customerName) {
        this.customerName = customerName;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public String getcInLocation() {
        return cInLocation;
    }

    public void setcInLocation(String cInLocation) {
        this.cInLocation = cInLocation;
    }

    public String getcOutLocation() {
        return cOutLocation;
    }

    public void setcOutLocation(String cOutLocation) {
        this.cOutLocation = cOutLocation;
    }

    public String getcInCity() {
        return cInCity;
    }

    public void setcInCity(String cInCity) {
        this.cInCity = cInCity;
    }

    public String getcOutCity() {
        return cOutCity;
    }

    public void setcOutCity(String cOutCity) {
        this.cOutCity = cOutCity;
    }

    public String getcInPlaceImage() {
        return cInPlaceImage;
    }

    public void setcInPlaceImage(String placeImage) {
        this.cInPlaceImage = placeImage;
    }

    public String getVisitDays() {
        return visitDays;
    }

    public void setVisitDays(String visitDays) {
        this.visitDays = visitDays;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Remark has no setter, so only the check-out constructor gives it a value.
     */
    public String getRemark() {
        return remark;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    /**
     * userName, visitDate and ctype are set only through these setters, never by a constructor.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }
    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
    public String getVisitDate() {
        return visitDate;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCtype() {
        return ctype;
    }

    public CompanyEnt getCompanyEnt() {
        return companyEnt;
    }
}
