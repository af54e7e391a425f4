/*
 * Carries a chat message that shares an open account card, held in openVo. The card is parsed from
 * the stored extra of a group or single row, or from the network message's ext data bytes, and
 * only after the MessageVo base has loaded its own fields. An empty or absent extra leaves openVo
 * null. getExtraData turns the card back into JSON, and the parcel form appends a presence int and
 * then the card after the base fields.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.framework.database.generator.GroupMessage;
import com.belrebex.framework.database.generator.SingleMessage;
import com.belrebex.qoffice.util.CommonUtils;

/**
 * An open account's card shared in a chat (type 21); the card is the extra as JSON.
 */
public class OpenMessageVo extends MessageVo {

    /**
     * Null when no extra was parsed; getExtraData then defers to the base class and the parcel
     * carries flag 0.
     */
    public OpenVo openVo;

    public OpenMessageVo() {
    }

    @Override
    public void setGroupFromDb(GroupMessage message) {
        super.setGroupFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            openVo = CommonUtils.fromJson2(message.getExtra(), OpenVo.class);
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage message) {
        super.setSingleFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            openVo = CommonUtils.fromJson2(message.getExtra(), OpenVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        if (openVo != null) {
            return CommonUtils.toJson2(openVo);
        }
        return super.getExtraData();
    }

    @Override
    public void setFromNet(InboundMessage msg) {
        super.setFromNet(msg);
        // A null ext data keeps any card already set; otherwise the bytes are decoded in the
        // default charset and parsed.
        if (msg.getExtData() != null) {
            openVo = CommonUtils.fromJson2(new String(msg.getExtData()), OpenVo.class);
        }
    }

    public static final Parcelable.Creator<OpenMessageVo> CREATOR = new Parcelable.Creator<OpenMessageVo>() {
        public OpenMessageVo createFromParcel(Parcel in) {
            return new OpenMessageVo(in);
        }

        public OpenMessageVo[] newArray(int size) {
            return new OpenMessageVo[size];
        }
    };

    public OpenMessageVo(Parcel in) {
        super(in);
        // Written last, after a flag telling whether it is present.
        if (in.readInt() != 0) {
            openVo = new OpenVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writing 1 or 0 here lets the Parcel constructor tell whether OpenVo's three strings
        // follow.
        dest.writeInt(openVo != null ? 1 : 0);
        if (openVo != null) {
            openVo.writeToParcel(dest, flags);
        }
    }
}
