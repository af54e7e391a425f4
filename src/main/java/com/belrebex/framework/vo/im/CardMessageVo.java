/*
 * Adds a contact-card payload to the base message. The payload is parsed as JSON from the stored
 * extra text or the network bytes, and serialised back through getExtraData. When parcelled, a
 * one-byte presence flag and the card follow the base fields. Each loader calls the superclass
 * before touching the card.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.framework.database.generator.GroupMessage;
import com.belrebex.framework.database.generator.SingleMessage;
import com.belrebex.qoffice.util.CommonUtils;

/**
 * 处理名片消息
 *
 */
public class CardMessageVo extends MessageVo {

    public CardVo cardVo;

    @Override
    public void setGroupFromDb(GroupMessage message) {
        super.setGroupFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            // A null or empty extra leaves cardVo unchanged.
            cardVo = new Gson().fromJson(message.getExtra(), CardVo.class);
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage message) {
        super.setSingleFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            cardVo = new Gson().fromJson(message.getExtra(), CardVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        if (cardVo != null) {
            return CommonUtils.toJson2(cardVo);
        }
        // With no card held, the base class's extra is used instead.
        return super.getExtraData();
    }

    @Override
    public void setFromNet(InboundMessage msg) {
        super.setFromNet(msg);
        String str = new String(msg.getData());
        try {
            // Malformed JSON is caught and ignored, so cardVo keeps its earlier value.
            cardVo = new Gson().fromJson(str, CardVo.class);
        } catch (Exception e) {

        }
    }

    public static final Parcelable.Creator<CardMessageVo> CREATOR = new Parcelable.Creator<CardMessageVo>() {
        @Override
        public CardMessageVo createFromParcel(Parcel source) {
            return new CardMessageVo(source);
        }

        @Override
        public CardMessageVo[] newArray(int size) {
            return new CardMessageVo[size];
        }
    };

    public CardMessageVo() {

    }

    public CardMessageVo(Parcel parcel) {
        super(parcel);
        // The flag is read as a byte because writeToParcel writes it with writeByte; the two must
        // change together.
        if (parcel.readByte() != 0) {
            cardVo = new CardVo(parcel);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag goes before the card so the reader can skip the card when it is absent.
        dest.writeByte((byte) (cardVo != null ? 1 : 0));
        if (cardVo != null) {
            cardVo.writeToParcel(dest, flags);
        }
    }
}
