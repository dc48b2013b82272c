/*
 * Holds one dealer visit as plain string fields that are filled in stages. A check-in constructor
 * sets the record number, dealer, time, location, city and place image. A check-out constructor
 * sets the closing time, location, city, remark and message. A ten-argument constructor rebuilds a
 * full row with a numeric id and a sync status. Fields that the chosen constructor does not take
 * stay null, and id stays 0, until a setter is called.
 */
package com.lorvinor.aim.entity;

public class DealerVisitEnt {
    /**
     * Record number shared by the check-in and check-out forms of a visit. It has no setter, so it
     * is fixed at construction and stays null for objects built by the no-argument or ten-argument
     * constructors.
     */
    private String visit_rec_no;
    private int id;
    private String dealerId;
    private String dealerName;
    private String dealerMobile;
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
    /**
     * Leaves every reference field null and id at 0, so callers fill the object through setters.
     */
    public DealerVisitEnt(){}

    /**
     * Check-in form: it sets only these six fields, so checkOut, cOutLocation, cOutCity, remark,
     * msg and syncStatus read back null.
     */
    public DealerVisitEnt(String visit_rec_no, String dealerId, String checkIn,
                          String cInLocation, String cInCity, String cInPlaceImage) {
        this.visit_rec_no = visit_rec_no;
        this.dealerId = dealerId;
        this.checkIn = checkIn;
        this.cInLocation = cInLocation;
        this.cInCity = cInCity;
        this.cInPlaceImage = cInPlaceImage;
    }

    /**
     * Check-out form: checkIn, cInLocation and cInCity stay null here, and remark and msg can be
     * set only through this constructor.
     */
    public DealerVisitEnt(String visit_rec_no, String dealerId, String checkOut, String cOutLocation,
                          String cOutCity, String remark, String msg) {
        this.visit_rec_no = visit_rec_no;
        this.dealerId = dealerId;
        this.checkOut = checkOut;
        this.cOutLocation = cOutLocation;
        this.cOutCity = cOutCity;
        this.cInPlaceImage = cInPlaceImage;
        this.remark = remark;
        this.msg = msg;
    }



    /**
     * Full-row form that takes both the check-in and check-out values plus id and syncStatus.
     * visit_rec_no, dealerName, dealerMobile, visitDays, timeStamp, remark and msg are not among
     * its parameters and stay null.
     */
    public DealerVisitEnt(int id, String dealerId, String checkIn, String checkOut,
                          String cInLocation, String cOutLocation, String cInCity, String cOutCity,
                          String cInPlaceImage, String syncStatus) {
        super();
        this.id = id;
        this.dealerId = dealerId;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        this.cInLocation = cInLocation;
        this.cOutLocation = cOutLocation;
        this.cInCity = cInCity;
        this.cOutCity = cOutCity;
        this.cInPlaceImage = cInPlaceImage;
        this.syncStatus = syncStatus;
    }

    //Getter and Setter
    public String getVisit_rec_no() {
        return visit_rec_no;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getDealerId() {
        return dealerId;
    }
    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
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

    public void setcInPlaceImage(String cInPlaceImage) {
        this.cInPlaceImage = cInPlaceImage;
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
     * remark has no setter, so it is non-null only when the check-out constructor received a
     * non-null value.
     */
    public String getRemark() {
        return remark;
    }

    public String getDealerMobile() {
        return dealerMobile;
    }

    public void setDealerMobile(String dealerMobile) {
        this.dealerMobile = dealerMobile;
    }

}
