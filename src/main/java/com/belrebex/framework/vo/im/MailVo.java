/*
 * Parcelable record of a shared mail. url, content, sendTime, sender and isShare go through the
 * Parcel in that order, and CREATOR rebuilds the object. content, sendTime and sender can be set,
 * but here they are read out only by writeToParcel.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mail shared into a chat message; its JSON form is the message's extra. url opens the shared
 * mail, content is its preview; a non-zero isShare marks a message still in the sharing state.
 */
public class MailVo implements Parcelable {
    private String url;
    private String content;
    private long sendTime;
    private String sender;
    /**
     * Starts at 0 and has no setter, so it is non-zero only after parsing or unparcelling a
     * non-zero value.
     */
    private int isShare;

    public MailVo() {
    }

    public MailVo(Parcel source) {
        url = source.readString();
        content = source.readString();
        sendTime = source.readLong();
        sender = source.readString();
        isShare = source.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getIsShare() {
        return isShare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeString(sender);
        // isShare comes last, as an int; the long sendTime sits between the strings, and the
        // constructor must read the same sequence.
        dest.writeInt(isShare);
    }

    public static final Creator<MailVo> CREATOR = new Creator<MailVo>() {
        public MailVo createFromParcel(Parcel source) {
            return new MailVo(source);
        }

        public MailVo[] newArray(int size) {
            return new MailVo[size];
        }
    };
}
