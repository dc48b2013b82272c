/*
 * Holds one free visit as plain string fields that are filled in stages. The six-argument
 * constructor records check-in data with a place, and the seven-argument one records check-out
 * data with a remark and a purpose. The ten-argument one rebuilds a full row with a numeric id and
 * a sync status. userName, visitDate and ctype are reached only through setters. Anything a
 * constructor does not take stays null, and id stays 0.
 */
package com.lorvinor.aim.entity;

public class FreeVisitEnt {
    /**
     * Set only by the check-in and check-out constructors; with no setter it cannot change
     * afterwards.
     */
    private String visit_rec_no;
    private int id;
    private String purpose;
    private String place;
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

    private String userName;
    private String visitDate;
    private String ctype;

    /**
     * Leaves all fields null and id at 0 so the object can be filled through setters.
     */
    public FreeVisitEnt(){}

    /**
     * Check-in form: it sets place but not purpose. The check-out form sets purpose but not place,
     * so each object from these two carries only one of the pair.
     */
    public FreeVisitEnt(String visit_rec_no, String place, String checkIn, String cInLocation, String cInCity, String cInPlaceImage) {
        this.visit_rec_no = visit_rec_no;
        this.place = place;
        this.checkIn = checkIn;
        this.cInLocation = cInLocation;
        this.cInCity = cInCity;
        this.cInPlaceImage = cInPlaceImage;
    }

    /**
     * Check-out form: it stores only the record number, purpose, closing time, location, city and
     * remark, so the check-in values and place stay null. remark comes before purpose in the
     * argument list, and both are Strings, so a swapped call still compiles.
     */
    public FreeVisitEnt(String visit_rec_no, String checkOut, String cOutLocation, String cOutCity, String remark, String purpose, String xyz) {
        this.visit_rec_no = visit_rec_no;
        this.purpose = purpose;
        this.checkOut = checkOut;
        this.cOutLocation = cOutLocation;
        this.cOutCity = cOutCity;
        this.remark = remark;
    }

    /**
     * Full-row form: purpose is the descriptive field it takes. visit_rec_no, place, remark,
     * visitDays, timeStamp, userName, visitDate and ctype stay null.
     */
    public FreeVisitEnt(int id, String purpose, String checkIn, String checkOut, String cInLocation, String cOutLocation, String cInCity, String cOutCity, String cInPlaceImage, String syncStatus) {
        super();
        this.id = id;
        this.purpose = purpose;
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
    public String getPlace() {
        return place;
    }
    public void setPlace(String place) {
        this.place = place;
    }
    public String getPurpose() {
        return purpose;
    }
    public void setPurpose(String purpose) {
        this.purpose = purpose;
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
     * remark has no setter and is set only by the check-out constructor.
     */
    public String getRemark() {
        return remark;
    }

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

}
