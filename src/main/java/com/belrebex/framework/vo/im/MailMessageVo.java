/*
 * Mail chat message that adds a MailVo to MessageVo and converts it to and from JSON through
 * CloudFileUrlUtil. The mail comes from the extra of stored single or group rows or from inbound
 * message bytes. It is written back out as JSON by getExtraData and parceled as a JSON string
 * after the base fields.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.framework.database.generator.GroupMessage;
import com.belrebex.framework.database.generator.SingleMessage;
import com.belrebex.framework.prefs.CloudFileUrlUtil;

public class MailMessageVo extends MessageVo {

    public MailVo mMailVo;

    public MailMessageVo() {
    }


    @Override
    public void setGroupFromDb(GroupMessage model) {
        super.setGroupFromDb(model);
        if (!TextUtils.isEmpty(model.getExtra())) {
            // Only a non-empty extra is parsed; otherwise mMailVo keeps its earlier value.
            mMailVo = CloudFileUrlUtil.fromJson(model.getExtra(), MailVo.class);
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage model) {
        super.setSingleFromDb(model);
        if (!TextUtils.isEmpty(model.getExtra())) {
            mMailVo = CloudFileUrlUtil.fromJson(model.getExtra(), MailVo.class);
        }
    }

    @Override
    protected String getExtraData() {
        // Without mail data, the base class extra data is used.
        if (mMailVo != null)
            return CloudFileUrlUtil.toJson(mMailVo);
        return super.getExtraData();
    }

    @Override
    public void setFromNet(InboundMessage message) {
        super.setFromNet(message);
        // Unlike the database setters, this replaces mMailVo on every call, decoding the data
        // bytes with the platform default charset.
        mMailVo = CloudFileUrlUtil.fromJson(new String(message.getData()), MailVo.class);
    }

    /**
     * Android uses this creator to rebuild the message from a parcel.
     */
    public static final Parcelable.Creator<MailMessageVo> CREATOR = new Parcelable.Creator<MailMessageVo>() {
        public MailMessageVo createFromParcel(Parcel in) {
            return new MailMessageVo(in);
        }

        public MailMessageVo[] newArray(int size) {
            return new MailMessageVo[size];
        }
    };

    public MailMessageVo(Parcel in) {
        super(in);
        // Reads the string written by writeToParcel; a null string means no mail was written, so
        // mMailVo stays null.
        String mail = in.readString();
        if (mail != null) {
            mMailVo = CloudFileUrlUtil.fromJson(mail, MailVo.class);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The mail is appended after the base fields as JSON, or null when absent.
        dest.writeString(mMailVo != null ? CloudFileUrlUtil.toJson(mMailVo) : null);
    }

}
