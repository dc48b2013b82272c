/*
 * Plain holder of one company's details. It is filled either all at once by the full constructor
 * or field by field through the setters after the no-arg constructor, and no method checks or
 * formats a value.
 */
package com.lorvinor.aim.entity;

/**
 * A row of user_company. serverId is stored in the server_no column and gstId in gst_no.
 */
public class CompanyEnt {

    /**
     * id has no getter or setter, so only the full constructor can set it and code outside the
     * class cannot read it.
     */
    private int id;
    private String compId;
    private String compName;
    private String address;
    private String phone;
    private String email;
    private String serverId;
    private String gstId;

    /**
     * Leaves every string null and id 0 until the setters run.
     */
    public CompanyEnt() {
    }

    public CompanyEnt(int id, String compId, String compName, String address, String phone,
                      String email, String serverId, String gstId) {
        this.id = id;
        this.compId = compId;
        this.compName = compName;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.serverId = serverId;
        this.gstId = gstId;
    }

    public String getCompId() {
        return compId;
    }

    /**
     * Each setter stores the value as given, so null and "" are both kept.
     */
    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGstId() {
        return gstId;
    }

    public void setGstId(String gstId) {
        this.gstId = gstId;
    }
}
