/*
 * Holds a message of a type that has no dedicated parser. Its payload is kept as a raw string in
 * extra. That string is filled from the stored extra column or from the inbound bytes, written
 * back unchanged by getExtraData, and carried through a Parcel after the base fields.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.framework.database.generator.GroupMessage;
import com.belrebex.framework.database.generator.SingleMessage;

public class UnknowMessageVo extends MessageVo {
    public String extra;

    public UnknowMessageVo() {
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        // An empty stored extra leaves the field as it was.
        if(!TextUtils.isEmpty(groupMessage.getExtra())) {
            extra = groupMessage.getExtra();
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        if(!TextUtils.isEmpty(singleMessage.getExtra())) {
            extra = singleMessage.getExtra();
        }
    }

    @Override
    protected String getExtraData() {
        // Returns the raw string unchanged, with no fallback to the base class; it may be null.
        return extra;
    }

    @Override
    public void setFromNet(InboundMessage inMsg) {
        super.setFromNet(inMsg);
        // Expects a non-null message and payload, and decodes the bytes with the platform default
        // charset.
        extra = new String(inMsg.getData());
    }

    public UnknowMessageVo(Parcel source) {
        super(source);
        // Must be read in the same position that writeToParcel writes it; a null string
        // round-trips as null.
        extra = source.readString();
    }

    public static final Parcelable.Creator<UnknowMessageVo> CREATOR = new Parcelable.Creator<UnknowMessageVo>() {
        public UnknowMessageVo createFromParcel(Parcel source) {
            return new UnknowMessageVo(source);
        }

        public UnknowMessageVo[] newArray(int size) {
            return new UnknowMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(extra);
    }
}
