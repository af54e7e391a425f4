/*
 * Parcelable wrapper of a single id. The Parcel constructor and writeToParcel move bonusId, and
 * CREATOR lets Android rebuild the object, including arrays through newArray.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The red packet a chat message carries; its JSON form is the message's extra.
 */
public class BonusVo implements Parcelable {
    private String bonusId;

    public BonusVo(Parcel in) {
        bonusId = in.readString();
    }

    public String getBonusId() {
        return bonusId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bonusId);
    }

    /**
     * Android looks up this static field by name to unparcel the class.
     */
    public static final Creator<BonusVo> CREATOR = new Creator<BonusVo>() {
        public BonusVo createFromParcel(Parcel source) {
            return new BonusVo(source);
        }

        public BonusVo[] newArray(int size) {
            return new BonusVo[size];
        }
    };
}
