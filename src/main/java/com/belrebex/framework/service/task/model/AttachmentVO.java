/*
 * A serializable holder for one attachment's fields, with no logic. Which fields are set depends
 * on source.
 */
package com.belrebex.framework.service.task.model;

import java.io.Serializable;

/**
 * A file or picture on a comment. source 1 is a local picture (localPath set until it is
 * uploaded), source 2 a cloud-disk file whose originalUrl holds the file reference.
 */
public class AttachmentVO implements Serializable {

    /**
     * The class comment describes only the values 1 and 2, and nothing here checks the value.
     */
    private int source;
    private String smallUrl;
    /**
     * For source 2 this holds a CloudFile as JSON, not a web address. It has to be parsed, not
     * opened.
     */
    private String originalUrl;
    private String name;
    private long fileSize;
    private String fileType;
    /**
     * For source 2 this field is not used, because the file's reference lives in originalUrl
     * instead.
     */
    private String localPath;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
