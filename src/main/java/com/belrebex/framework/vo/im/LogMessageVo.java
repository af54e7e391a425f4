/*
 * Log chat message that adds a LogVo to MessageVo. The log is parsed by handlePicture from the
 * JSON extra of stored single or group rows and from inbound message bytes. It is turned back into
 * JSON by getExtraData, and it is parceled after the base fields behind a presence flag.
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

/**
 * 日志消息Vo
 * 
 * 
 */
public class LogMessageVo extends MessageVo {

	public LogVo logVo;

	public LogMessageVo() {
	}
	
	@Override
	public void setGroupFromDb(GroupMessage model) {
		// The base fields are set first; an empty extra leaves logVo unchanged.
		super.setGroupFromDb(model);
		if(!TextUtils.isEmpty(model.getExtra())){
			handlePicture(model.getExtra());
		}
	}
	
	@Override
	public void setSingleFromDb(SingleMessage model) {
		super.setSingleFromDb(model);
		if(!TextUtils.isEmpty(model.getExtra())){
			handlePicture(model.getExtra());
		}
	}
	
	@Override
	protected String getExtraData() {
		if(logVo != null)
			return CommonUtils.toJson2(logVo);
		// With no log present, the base class extra data is used.
		return super.getExtraData();
	}
	
	@Override
	public void setFromNet(InboundMessage remoteMessage) {
		super.setFromNet(remoteMessage);
		if(remoteMessage != null && remoteMessage.getData() != null)
			handlePicture(new String(remoteMessage.getData()));
	}
	
	/**
	 * Any parse exception is ignored, so bad JSON keeps whatever logVo held before.
	 */
	private void handlePicture(String json){
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<LogVo>(){}.getType();
			logVo = gson.fromJson(json, type);
		} catch(Exception e) {
		}
	}

	/**
	 * Android uses this creator to rebuild the message from a parcel.
	 */
	public static final Parcelable.Creator<LogMessageVo> CREATOR = new Parcelable.Creator<LogMessageVo>() {
		public LogMessageVo createFromParcel(Parcel in) {
			return new LogMessageVo(in);
		}

		public LogMessageVo[] newArray(int size) {
			return new LogMessageVo[size];
		}
	};

	/**
	 * Must read in the same order writeToParcel writes: base fields, then the flag, then the log.
	 */
	public LogMessageVo(Parcel in) {
		super(in);
		// A flag written before the log tells whether one follows.
		if(in.readInt() != 0){
			logVo = new LogVo(in);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A flag tells the parcel constructor whether a log follows.
		dest.writeInt(logVo != null ? 1 : 0);
		if(logVo != null)
			logVo.writeToParcel(dest, flags);
	}

}
