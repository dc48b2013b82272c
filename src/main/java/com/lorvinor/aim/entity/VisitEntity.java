/*
 * Holds one visit keyed by a numeric visitId and string recId and compId, with check-in and
 * check-out times and latitude-longitude strings. It has a getter and setter for every field and
 * does no parsing. The second constructor leaves visitId at 0 until setVisitId is called.
 */
package com.lorvinor.aim.entity;

public class VisitEntity {

    private int visitId;
    private String recId;
    private String compId;
    private String checkInTime;
    private String checkOutTime;
    /**
     * Coordinates are stored as single strings; nothing here splits them or checks their format.
     */
    private String checkOutLatLong;
    private String checkInLatLong;

    public VisitEntity() {
        super();
    }

    /**
     * Parameters take check-in coordinates before check-out ones; the body assigns them in the
     * other order, which changes nothing since each goes to its own field.
     */
    public VisitEntity(int visitId, String recId, String compId, String checkInTime, String checkOutTime, String checkInLatLong, String checkOutLatLong) {
        this.visitId = visitId;
        this.recId = recId;
        this.compId = compId;
        this.checkInTime = checkInTime;
        this.checkOutTime = checkOutTime;
        this.checkOutLatLong = checkOutLatLong;
        this.checkInLatLong = checkInLatLong;
    }

    /**
     * Same as the full constructor without visitId, which keeps its default of 0.
     */
    public VisitEntity(String recId, String compId, String checkInTime, String checkOutTime, String checkInLatLong, String checkOutLatLong) {
        this.recId = recId;
        this.compId = compId;
        this.checkInTime = checkInTime;
        this.checkOutTime = checkOutTime;
        this.checkOutLatLong = checkOutLatLong;
        this.checkInLatLong = checkInLatLong;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }


    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setCheckInLatLong(String checkInLatLong) {
        this.checkInLatLong = checkInLatLong;
    }


    public void setCheckOutLatLong(String checkOutLatLong) {
        this.checkOutLatLong = checkOutLatLong;
    }

    public int getVisitId() {
        return visitId;
    }

    public String getRecId() {
        return recId;
    }

    public String getCompId() {
        return compId;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getCheckInLatLong() {
        return checkInLatLong;
    }

    public String getCheckOutLatLong() {
        return checkOutLatLong;
    }


}
