/*
 * Wraps the id of a vote and passes it between Android components as a Parcelable made of that one
 * string. A VoteVo from the no-argument constructor has a null id, which parcels as a null string.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vote a chat message points to; its JSON form is the message's extra.
 */
public class VoteVo implements Parcelable {
    private String voteId;

    public VoteVo() {
    }

    public VoteVo(Parcel source) {
        voteId = source.readString();
    }

    public String getVoteId() {
        return voteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voteId);
    }

    /**
     * Lets Android rebuild a VoteVo, or an array of them, through the Parcel constructor.
     */
    public static final Creator<VoteVo> CREATOR = new Creator<VoteVo>() {
        public VoteVo createFromParcel(Parcel source) {
            return new VoteVo(source);
        }

        public VoteVo[] newArray(int size) {
            return new VoteVo[size];
        }
    };
}
