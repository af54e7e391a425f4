/*
 * Adds an approval payload to the base message. The payload is parsed as JSON from the stored
 * extra text or from the raw network bytes, written back as JSON through getExtraData, and
 * parcelled after the base fields. Every loader calls the superclass first, so the base fields are
 * set before the payload is parsed.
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
 * 处理审批消息
 *
 */
public class ApproveMessageVo extends MessageVo {

    public ApproveVo approveVo;

    @Override
    public void setGroupFromDb(GroupMessage message) {
        super.setGroupFromDb(message);
        // A null or empty extra skips parsing, so approveVo keeps whatever value it already had.
        if (!TextUtils.isEmpty(message.getExtra())) {
            approveVo = CommonUtils.fromJson2(message.getExtra(), ApproveVo.class);
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage message) {
        super.setSingleFromDb(message);
        if (!TextUtils.isEmpty(message.getExtra())) {
            approveVo = CommonUtils.fromJson2(message.getExtra(), ApproveVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        if (approveVo != null) {
            // With no payload held, this falls back to the base class's extra, so saving still
            // keeps what the superclass supplies.
            return CommonUtils.toJson2(approveVo);
        }
        return super.getExtraData();
    }

    @Override
    public void setFromNet(InboundMessage msg) {
        super.setFromNet(msg);
        // The whole data array is decoded to a string and parsed as approval JSON, with no empty
        // check on this path.
        approveVo = CommonUtils.fromJson2(new String(msg.getData()), ApproveVo.class);
    }

    public static final Parcelable.Creator<ApproveMessageVo> CREATOR = new Parcelable.Creator<ApproveMessageVo>() {
        @Override
        public ApproveMessageVo createFromParcel(Parcel source) {
            return new ApproveMessageVo(source);
        }

        @Override
        public ApproveMessageVo[] newArray(int size) {
            return new ApproveMessageVo[size];
        }
    };

    public ApproveMessageVo() {

    }

    public ApproveMessageVo(Parcel parcel) {
        super(parcel);
        // Base fields come first, then a one-byte presence flag; the payload is read only when
        // that flag is non-zero.
        approveVo = parcel.readByte() != 0 ? new ApproveVo(parcel) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag is a byte here, so the parcel constructor must use readByte to stay aligned
        // with this layout.
        dest.writeByte((byte) (approveVo != null ? 1 : 0));
        if (approveVo != null) {
            approveVo.writeToParcel(dest, flags);
        }
    }
}
