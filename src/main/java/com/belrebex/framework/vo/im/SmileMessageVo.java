/*
 * Holds a chat message whose payload is a SmileVo. The payload arrives as JSON from a stored row's
 * extra column or from an inbound network message's bytes, and handlePicture parses it into
 * smileVo. getExtraData serialises it back to JSON, or defers to the base class when it is null.
 * Parcels carry the base fields, then an int flag, then the SmileVo fields only when the flag is
 * 1.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.framework.database.generator.GroupMessage;
import com.belrebex.framework.database.generator.SingleMessage;
import com.belrebex.qoffice.util.CommonUtils;

import java.lang.reflect.Type;

public class SmileMessageVo extends MessageVo{

    public SmileVo smileVo;

    public SmileMessageVo() {
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        // An empty or null extra column leaves smileVo untouched.
        if(!TextUtils.isEmpty(groupMessage.getExtra())) {
            handlePicture(groupMessage.getExtra());
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        if(!TextUtils.isEmpty(singleMessage.getExtra())) {
            handlePicture(singleMessage.getExtra());
        }
    }

    @Override
    protected String getExtraData() {
        // Returns the base class's extra data when smileVo is null.
        if (smileVo != null){
            return CommonUtils.toJson2(smileVo);
        }
        return super.getExtraData();

    }

    @Override
    public void setFromNet(InboundMessage inMsg) {
        super.setFromNet(inMsg);
        // A null message or payload stops here, after the base fields are already set, leaving
        // smileVo as it was.
        if(inMsg == null || inMsg.getData() == null){
            return ;
        }
        String json = new String(inMsg.getData());
        handlePicture(json);
    }

    /**
     * Parse errors are ignored, and smileVo then keeps its previous value.
     */
    private void handlePicture(String json){
        try{
            Gson gson = new Gson();
            Type type = new TypeToken<SmileVo>(){}.getType();
            smileVo = gson.fromJson(json, type);
        }catch (Exception ignore){
        }
    }

    public SmileMessageVo(Parcel source) {
        super(source);
        // The SmileVo block is optional. It is read only when the presence flag is set,
        // which matches the conditional write in writeToParcel.
        if (source.readInt() != 0) {
            // Reads the fields in the same order that SmileVo.writeToParcel writes them.
            smileVo = new SmileVo(source);
        }
    }

    /**
     * Android uses this to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<SmileMessageVo> CREATOR = new Parcelable.Creator<SmileMessageVo>() {
        public SmileMessageVo createFromParcel(Parcel source) {
            return new SmileMessageVo(source);
        }

        public SmileMessageVo[] newArray(int size) {
            return new SmileMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A presence flag precedes the optional SmileVo block.
        dest.writeInt(smileVo != null ? 1 : 0);
        if(smileVo != null){
            smileVo.writeToParcel(dest, flags);
        }
    }
}
