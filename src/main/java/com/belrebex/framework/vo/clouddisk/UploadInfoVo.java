/*
 * Converts between a CloudDisk database row and an in-memory record. setDiskFromdb copies a row in
 * and turns nullable numeric columns into zero defaults, and getDiskDbModel builds a fresh row
 * back out. A round trip keeps every field, except that null numeric columns come back as 0.
 */
package com.belrebex.framework.vo.clouddisk;

import com.belrebex.framework.database.generator.CloudDisk;

/**
 * A file or directory of the cloud disk as cached locally, with its upload state (0 done, 1 and 2
 * in progress, 3 and 4 other finished states as the disk screens set them).
 */
public class UploadInfoVo {
    private String fileId;
    private String parentDirId;
    private String fileName;
    private String type;
    private String digest;
    private int state;
    private int dirTrash;
    private long fileCreatedTime;
    private String namespace;

    /**
     * Returns this so it can be chained, e.g. new UploadInfoVo().setDiskFromdb(row).
     */
    public UploadInfoVo setDiskFromdb(CloudDisk disk) {
        fileId = disk.getDirId();
        parentDirId = disk.getParentDirId();
        fileName = disk.getFileName();
        type = disk.getType();
        digest = disk.getDigest();
        // A null or empty state column counts as 0 (done). Any other text must be a decimal
        // integer, or Integer.valueOf throws NumberFormatException.
        state = disk.getState() == null || disk.getState().length() == 0 ? 0 : Integer.valueOf(disk.getState());
        dirTrash = disk.getDirTrash() == null ? 0 : disk.getDirTrash();
        fileCreatedTime = disk.getFileCreatedTime() == null ? 0 : disk.getFileCreatedTime();
        namespace = disk.getNamespace();
        return this;
    }

    public CloudDisk getDiskDbModel() {
        // state is written back as text, so a row that was read with a null or "" state is stored
        // as "0".
        return new CloudDisk(fileId, parentDirId, fileName, type, digest, String.valueOf(state), dirTrash, fileCreatedTime,
                namespace);
    }

    public String getFileId() {
        return fileId;
    }

    public String getDigest() {
        return digest;
    }

    public void setState(int state) {
        this.state = state;
    }
}
