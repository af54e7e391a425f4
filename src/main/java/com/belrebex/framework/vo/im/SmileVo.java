/*
 * Holds the two emoticon hashes and parcels them as two strings, md5 first and gifMd5 second. The
 * Parcel constructor reads them in the same order, and either string may be null.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;

/**
 * An emoticon of a chat message: md5 names a bundled one, gifMd5 (or else md5) the one the file
 * service serves. Its JSON form is an emoticon message's extra.
 */
public class SmileVo {
    private String md5;
    private String gifMd5;

    public SmileVo(String md5, String gifMd5) {
        this.md5 = md5;
        this.gifMd5 = gifMd5;
    }

    public SmileVo(Parcel in) {
        md5 = in.readString();
        gifMd5 = in.readString();
    }

    public String getMd5() {
        return md5;
    }

    public String getGifMd5() {
        return gifMd5;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(md5);
        dest.writeString(gifMd5);
    }
}
