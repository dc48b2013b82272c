/*
 * Holds one app user's login and device settings, filled either all at once through the
 * eight-argument constructor or piece by piece through setters; entries of the team report list
 * use only loginname and fullname.
 */
package com.lorvinor.aim.entity;

/**
 * The row of user_mst, or a user of the team report list (loginname and fullname only).
 */
public class UserEntity {

    private int id;
    private String url;
    private String imei;
    private String mobile;
    private String userId;
    private String password;
    private String expiryDate;
    private String device;
    /**
     * loginname and fullname are separate from userId and have no constructor argument; only their
     * setters fill them.
     */
    private String loginname;
    private String fullname;

    public UserEntity() {
    }

    /**
     * Fills the stored-settings fields; loginname and fullname stay null, and a null url is turned
     * into an empty string by getURL.
     */
    public UserEntity(int id, String url, String imei, String mobile, String userId,
                      String password, String expiryDate, String device) {
        this.id = id;
        this.url = url;
        this.imei = imei;
        this.mobile = mobile;
        this.userId = userId;
        this.password = password;
        this.expiryDate = expiryDate;
        this.device = device;
    }

    /**
     * Base URL ending with "/", to which a page name is appended. "" when none is stored, never
     * null.
     */
    public String getURL() {
        return url != null ? url : "";
    }

    public String getIMEI() {
        return imei;
    }

    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}
