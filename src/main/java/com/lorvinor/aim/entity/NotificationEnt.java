/*
 * Holds one notification as text fields, each set through a setter after the no-argument
 * constructor; only title, message and createdat can be read back through getters.
 */
package com.lorvinor.aim.entity;

/**
 * A row of the notification table; createdat holds created_at and notitype notification_type.
 */
public class NotificationEnt {

    private String notiid;
    private String title;
    private String message;
    private String imageurl;
    private String link;
    /**
     * Kept as text exactly as given, with no date parsing in this class.
     */
    private String createdat;
    private String notitype;

    public NotificationEnt() {
    }

    public void setNotiid(String notiid) {
        this.notiid = notiid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public void setNotitype(String notitype) {
        this.notitype = notitype;
    }
}
