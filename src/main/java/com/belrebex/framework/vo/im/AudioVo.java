/*
 * Moves path, duration and the played flag through a Parcel in a fixed order. The flag travels as
 * an int because Parcel is written here with writeInt.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;

/**
 * A voice recording of a chat message: the local file, its length in seconds, and whether it has
 * been played. Its JSON form is a voice message's extra; the message's content is its address.
 */
public class AudioVo {
    private String path;
    private int duration;
    private boolean isRead;

    public AudioVo() {
    }

    public AudioVo(Parcel in) {
        path = in.readString();
        duration = in.readInt();
        // Only 1 counts as played; 0 and any other int read back as false.
        isRead = in.readInt() == 1;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(duration);
        // true becomes 1 and false 0, the pair the constructor expects.
        dest.writeInt(isRead ? 1 : 0);
    }
}
