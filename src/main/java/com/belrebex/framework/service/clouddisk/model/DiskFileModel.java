/*
 * Carries one listing entry; the managers branch on isDirectory to pick directory or file
 * requests.
 */
package com.belrebex.framework.service.clouddisk.model;

/**
 * A file or directory of a disk listing (UserDirSubsRequest, DiskTrashRequest), read from the
 * reply's JSON.
 */
public class DiskFileModel {
    public static final String TYPE_DIRECTORY = "directory";

    public String id;
    public String name;
    /** "directory" or "file". */
    public String type;
    public long size;
    public long createdTime;

    public boolean isDirectory() {
        // Calls equals on the constant, so a null or unknown type counts as a file.
        return TYPE_DIRECTORY.equals(type);
    }
}
