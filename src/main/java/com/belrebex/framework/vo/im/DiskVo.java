/*
 * Parcelable record of a shared disk file. fileId, userId, fileSize and filePath go through the
 * Parcel in that order and are read back by the constructor and CREATOR. filePath has no setter
 * here, so it changes only through the Parcel constructor or parsing.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud disk file sent in a chat message; its JSON form is the message's extra. filePath is the
 * local copy, if there is one.
 */
public class DiskVo implements Parcelable {
    private String fileId;
    private String userId;
    /**
     * A long, written with writeLong, so it holds sizes beyond the int range, e.g. 3,000,000,000.
     */
    private long fileSize;
    private String filePath;

    public DiskVo() {
    }

    public DiskVo(Parcel source) {
        fileId = source.readString();
        userId = source.readString();
        fileSize = source.readLong();
        filePath = source.readString();
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(userId);
        dest.writeLong(fileSize);
        // filePath may be null; Parcel writes a null string and reads it back as null.
        dest.writeString(filePath);
    }

    /**
     * Android reads this static field to rebuild a DiskVo, or an array of them, from a Parcel.
     */
    public static final Creator<DiskVo> CREATOR = new Creator<DiskVo>() {
        public DiskVo createFromParcel(Parcel source) {
            return new DiskVo(source);
        }

        public DiskVo[] newArray(int size) {
            return new DiskVo[size];
        }
    };
}
