/*
 * A plain two-field bean. Both fields start null, and nothing checks them.
 */
package com.belrebex.framework.service.task.model;

/**
 * Reference to a cloud-disk file: its id and its owner. Stored as JSON in an attachment's
 * originalUrl (CloudFileUrlUtil.buildUrl / parse).
 */
public class CloudFile {

    private String fid;
    private String uid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
