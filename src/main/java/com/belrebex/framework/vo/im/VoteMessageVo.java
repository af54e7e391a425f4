/*
 * Holds a chat message whose payload is a VoteVo. The vote JSON comes from a stored row's extra
 * column or an inbound message's bytes and is parsed with Gson into voteVo. getExtraData turns it
 * back into JSON. Parcels carry the base fields, then an int presence flag, then the vote fields
 * when the flag is set.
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

public class VoteMessageVo extends MessageVo {
    public VoteVo voteVo;
    public VoteMessageVo(){
        super();
    }
    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        // Unlike setFromNet, this parse has no try block, so malformed stored JSON raises Gson's
        // exception to the caller.
        if(!TextUtils.isEmpty(groupMessage.getExtra())){
            Gson gson = new Gson();
            voteVo = gson.fromJson(groupMessage.getExtra(), VoteVo.class);
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        if(!TextUtils.isEmpty(singleMessage.getExtra())){
            Gson gson = new Gson();
            voteVo = gson.fromJson(singleMessage.getExtra(), VoteVo.class);
        }
    }

    /**
     * Defers to the base class when no vote was parsed.
     */
    @Override
    protected String getExtraData() {
        if(voteVo != null){
            return CommonUtils.toJson2(voteVo);
        }
        return super.getExtraData();
    }

    @Override
    public void setFromNet(InboundMessage inMsg) {
        super.setFromNet(inMsg);
        // Expects a non-null message and payload; a parse error is ignored and leaves voteVo
        // unchanged.
        String info = new String(inMsg.getData());
        try{
            Gson gson = new Gson();
            voteVo = gson.fromJson(info, VoteVo.class);
        }catch (Exception ignore){
        }
    }

    public VoteMessageVo(Parcel source) {
        super(source);
        // The vote block follows a presence flag written by writeToParcel,
        // so voteVo may be null when parcelling.
        if (source.readInt() != 0) {
            // VoteVo reads its fields in the order its writeToParcel wrote them.
            voteVo = new VoteVo(source);
        }

    }

    public static final Parcelable.Creator<VoteMessageVo> CREATOR = new Parcelable.Creator<VoteMessageVo>() {
        public VoteMessageVo createFromParcel(Parcel source) {
            return new VoteMessageVo(source);
        }

        public VoteMessageVo[] newArray(int size) {
            return new VoteMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes 1 or 0 so that the Parcel constructor knows whether a VoteVo block follows.
        dest.writeInt(voteVo != null ? 1 : 0);
        if (voteVo != null) {
            voteVo.writeToParcel(dest, flags);
        }
    }
}
