/*
 * Carries a chat message whose articles live in imageTxtVo. The field is filled from the stored
 * extra of a group or single row, or from the network message's ext data bytes, and getExtraData
 * writes it back out as JSON. Each loader runs the MessageVo base first and parses only a
 * non-empty extra, so a message without one keeps imageTxtVo null. Parcelling appends a presence
 * flag and then the articles after the base fields, and the Parcel constructor reads them back in
 * that same order.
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
 * The articles an open account sends (type 19); they are the extra as JSON.
 */
public class MultiImageTxtMessage extends MessageVo {

    /**
     * Null when no extra was parsed; getExtraData and writeToParcel both handle that case.
     */
    public MultiImageTxtVo imageTxtVo;

    public MultiImageTxtMessage() {
    }

    @Override
    public void setGroupFromDb(GroupMessage message) {
        super.setGroupFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            imageTxtVo = CommonUtils.fromJson2(message.getExtra(), MultiImageTxtVo.class);
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage message) {
        super.setSingleFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            imageTxtVo = CommonUtils.fromJson2(message.getExtra(), MultiImageTxtVo.class);
        }
    }

    /**
     * Returns the articles as JSON when they are present, and otherwise whatever the base class
     * gives.
     */
    @Override
    protected String getExtraData() {
        if (imageTxtVo != null) {
            return CommonUtils.toJson2(imageTxtVo);
        }
        return super.getExtraData();
    }

    @Override
    public void setFromNet(InboundMessage msg) {
        super.setFromNet(msg);
        if (msg.getExtData() != null) {
            // The bytes become a String in the default charset before Gson parses them.
            imageTxtVo = CommonUtils.fromJson2(new String(msg.getExtData()), MultiImageTxtVo.class);
        }
    }

    public static final Parcelable.Creator<MultiImageTxtMessage> CREATOR = new Parcelable.Creator<MultiImageTxtMessage>() {
        public MultiImageTxtMessage createFromParcel(Parcel in) {
            return new MultiImageTxtMessage(in);
        }

        public MultiImageTxtMessage[] newArray(int size) {
            return new MultiImageTxtMessage[size];
        }
    };

    public MultiImageTxtMessage(Parcel in) {
        super(in);
        // Preceded by a flag telling whether it is present.
        if (in.readInt() != 0) {
            imageTxtVo = new MultiImageTxtVo(in);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads this int first and reads the articles only when it is not
        // 0.
        dest.writeInt(imageTxtVo != null ? 1 : 0);
        if (imageTxtVo != null) {
            imageTxtVo.writeToParcel(dest, flags);
        }
    }
}
