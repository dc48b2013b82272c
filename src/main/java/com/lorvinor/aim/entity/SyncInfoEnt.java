/*
 * Fixed record of one table's sync status and timestamp, all kept as strings and set only through
 * the constructor; it does no parsing.
 */
package com.lorvinor.aim.entity;

public class SyncInfoEnt {

    private String tableName;
    private String syncStatus;
    private String timeStamp;


    public SyncInfoEnt(String tableName, String syncStatus, String timeStamp) {
        this.tableName = tableName;
        this.syncStatus = syncStatus;
        this.timeStamp = timeStamp;
    }

    public String getTableName() {
        return tableName;
    }

    public String getSyncStatus() {
        return syncStatus;
    }
    public String getTimeStamp() {
        return timeStamp;
    }

}
