/*
 * Carries the account address, folder and UID of the mail behind a schedule. It travels between
 * components as a Parcelable and is stored as JSON through a shared Gson instance.
 */
package com.belrebex.mail.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The mail a schedule was made from: the account's address, the folder and the message UID. Stored
 * with the schedule as JSON.
 */
public class ScheduleAttach implements Parcelable {
    private static final Gson GSON = new Gson();

    /**
     * Gson uses these field names as JSON keys, so renaming a field stops stored JSON from filling
     * it.
     */
    public String mailAccount;
    public String folder;
    public String uid;

    /**
     * Reads in the same order writeToParcel writes, which is mailAccount, folder, uid; the two
     * must change together.
     */
    ScheduleAttach(Parcel in) {
        mailAccount = in.readString();
        folder = in.readString();
        uid = in.readString();
    }

    public static ScheduleAttach fromJson(String json) {
        return GSON.fromJson(json, ScheduleAttach.class);
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mailAccount);
        dest.writeString(folder);
        dest.writeString(uid);
    }

    public static final Creator<ScheduleAttach> CREATOR = new Creator<ScheduleAttach>() {
        public ScheduleAttach createFromParcel(Parcel source) {
            return new ScheduleAttach(source);
        }

        public ScheduleAttach[] newArray(int size) {
            return new ScheduleAttach[size];
        }
    };
}
