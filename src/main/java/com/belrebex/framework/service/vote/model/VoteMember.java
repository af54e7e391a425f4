/*
 * A vote attender that Gson can write as JSON and Android can pass inside a Parcel.
 */
package com.belrebex.framework.service.vote.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person asked to vote: u is the user id, n the name.
 */
public class VoteMember implements Parcelable {
    public String u;
    public String n;

    /**
     * Public, unlike the Parcel constructor, so other packages build a member here and then set u
     * and n.
     */
    public VoteMember() {
    }

    /**
     * Reads u and then n, the order writeToParcel writes them; changing one order without the
     * other swaps the two fields.
     */
    VoteMember(Parcel source) {
        u = source.readString();
        n = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(u);
        dest.writeString(n);
    }

    /**
     * Android looks up this static CREATOR to rebuild members from a Parcel, singly or as arrays.
     */
    public static final Creator<VoteMember> CREATOR = new Creator<VoteMember>() {
        public VoteMember createFromParcel(Parcel source) {
            return new VoteMember(source);
        }

        public VoteMember[] newArray(int size) {
            return new VoteMember[size];
        }
    };
}
