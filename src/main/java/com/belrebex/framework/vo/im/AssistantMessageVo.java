/*
 * Adds an assistant payload to the base message, kept as JSON in the stored extra text and parsed
 * from the raw network bytes. When it is parcelled, an int presence flag and the payload follow
 * the base fields. Each loader runs the superclass first, then parses the payload. getExtraData
 * falls back to the base class when no payload is held.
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
 * 处理助手消息
 *
 */
public class AssistantMessageVo extends MessageVo {

    public AssistantVo assistantVo;

    @Override
    public void setGroupFromDb(GroupMessage message) {
        super.setGroupFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            // Each call makes a new Gson instance; a null or empty extra leaves assistantVo
            // unchanged.
            assistantVo = new Gson().fromJson(message.getExtra(), AssistantVo.class);
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage message) {
        super.setSingleFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            assistantVo = new Gson().fromJson(message.getExtra(), AssistantVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        if (assistantVo != null) {
            return CommonUtils.toJson2(assistantVo);
        }
        return super.getExtraData();
    }

    @Override
    public void setFromNet(InboundMessage msg) {
        super.setFromNet(msg);
        // Malformed JSON is caught and ignored, so assistantVo keeps its previous value, which is
        // null on a fresh instance.
        String content = new String(msg.getData());
        try {
            assistantVo = new Gson().fromJson(content, AssistantVo.class);
        } catch (Exception e) {

        }
    }

    public static final Parcelable.Creator<AssistantMessageVo> CREATOR = new Parcelable.Creator<AssistantMessageVo>() {
        @Override
        public AssistantMessageVo createFromParcel(Parcel source) {
            return new AssistantMessageVo(source);
        }

        @Override
        public AssistantMessageVo[] newArray(int size) {
            return new AssistantMessageVo[size];
        }
    };

    public AssistantMessageVo() {

    }

    public AssistantMessageVo(Parcel parcel) {
        super(parcel);
        // This reads an int presence flag, not a byte, to match the writeInt in writeToParcel.
        if (parcel.readInt() != 0) {
            assistantVo = new AssistantVo(parcel);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag and the payload must stay in this order, because the parcel constructor reads
        // the flag before it decides to build AssistantVo.
        dest.writeInt(assistantVo != null ? 1 : 0);
        if (assistantVo != null) {
            assistantVo.writeToParcel(dest, flags);
        }
    }
}
