/*
 * Carries a shared schedule both as JSON and through a Parcel. writeToParcel and the Parcel
 * constructor move uid, name, time, audioUrl and duration in that one order. The class does not
 * implement Parcelable, so callers invoke both directly. uid can be set but has no getter here.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;

/**
 * A schedule shared in a chat message: whose it is (uid, name), when it is, and its voice note
 * (audioUrl, duration in seconds). Its JSON form is the message's extra.
 */
public class ImScheduleVo {
    private String uid;
    private String name;
    private long time;
    private String audioUrl;
    private int duration;

    /**
     * Empty schedule for the setters or JSON parsing to fill.
     */
    public ImScheduleVo() {
    }

    public ImScheduleVo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        time = in.readLong();
        audioUrl = in.readString();
        // duration comes last, as an int, matching writeToParcel.
        duration = in.readInt();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeString(audioUrl);
        dest.writeInt(duration);
    }
}
