/*
 * Holds a chat message whose payload is a schedule, parsed into scheduleVo. The schedule arrives
 * as JSON, either in a stored row's extra column or in the raw bytes of an inbound network
 * message, and each path goes through handleSchedule. getExtraData turns it back into JSON for
 * storage. For Parcel transport the base message fields come first, then an int presence flag and,
 * when set, the schedule's own fields.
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

public class ScheduleMessageVo extends MessageVo {

    public ImScheduleVo scheduleVo;

    public ScheduleMessageVo() {
    }

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        if(!TextUtils.isEmpty(groupMessage.getExtra())) {
            handleSchedule(groupMessage.getExtra());
        }
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        if(!TextUtils.isEmpty(singleMessage.getExtra())) {
            handleSchedule(singleMessage.getExtra());
        }
    }

    @Override
    protected String getExtraData() {
        // Falls back to the base message's extra data when no schedule was parsed, so nothing is
        // lost for a message whose payload failed to parse.
        if (scheduleVo != null){
            return CommonUtils.toJson2(scheduleVo);
        }
        return super.getExtraData();

    }

    @Override
    public void setFromNet(InboundMessage inMsg) {
        super.setFromNet(inMsg);
        if(inMsg == null || inMsg.getData() == null){
            return ;
        }
        // Decodes the payload bytes with the platform default charset.
        String json = new String(inMsg.getData());
        handleSchedule(json);
    }

    /**
     * Any parse exception is swallowed; the assignment then never happens, so scheduleVo keeps
     * whatever value it held before.
     */
    private void handleSchedule(String json){
        try{
            Gson gson = new Gson();
            Type type = new TypeToken<ImScheduleVo>(){}.getType();
            scheduleVo = gson.fromJson(json, type);
        }catch (Exception ignore){
        }
    }

    public ScheduleMessageVo(Parcel source) {
        super(source);
        // The schedule block is optional in the parcel. It is read only when its presence flag
        // is set, matching writeToParcel, which writes it only when scheduleVo is
        // non-null.
        int dataAvail = source.dataAvail();
        // The flag is read only when bytes remain after the base fields, so a parcel that ends
        // right there yields a null scheduleVo.
        if (dataAvail > 0 && source.readInt() != 0) {
            scheduleVo = new ImScheduleVo(source);
        }
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray only allocates a typed array of
     * the given size.
     */
    public static final Parcelable.Creator<ScheduleMessageVo> CREATOR = new Parcelable.Creator<ScheduleMessageVo>() {
        public ScheduleMessageVo createFromParcel(Parcel source) {
            return new ScheduleMessageVo(source);
        }

        public ScheduleMessageVo[] newArray(int size) {
            return new ScheduleMessageVo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Preceded by a presence flag, so that the reader can tell whether it is
        // present.
        dest.writeInt(scheduleVo != null ? 1 : 0);
        if(scheduleVo != null){
            scheduleVo.writeToParcel(dest, flags);
        }
    }
}
