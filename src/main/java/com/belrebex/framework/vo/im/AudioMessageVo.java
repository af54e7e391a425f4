/*
 * Adds a voice payload to the base message. Both database loaders and the network loader pass the
 * JSON text to one private parser, which ignores parse failures. The payload is stored back as
 * JSON, and it is parcelled after the base fields behind an int presence flag. Superclass methods
 * always run before the payload is handled.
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

/**
 *
 * @annotation 处理语音消息
 * 
 */
public class AudioMessageVo extends MessageVo {

	public AudioVo audio;

	@Override
	public void setGroupFromDb(GroupMessage message) {
		super.setGroupFromDb(message);
		// A null or empty extra skips parsing, so audio keeps its earlier value.
		if (!TextUtils.isEmpty(message.getExtra())) {
			handleAudio(message.getExtra());
		}
	}

	@Override
	public void setSingleFromDb(SingleMessage message) {
		super.setSingleFromDb(message);
		if (!TextUtils.isEmpty(message.getExtra())) {
			handleAudio(message.getExtra());
		}
	}

	@Override
	protected String getExtraData() {
		if (audio != null) {
			// With no payload held, this falls back to the base class's extra.
			return CommonUtils.toJson2(audio);
		}
		return super.getExtraData();
	}

	@Override
	public void setFromNet(InboundMessage msg) {
		super.setFromNet(msg);
		// The superclass has already received msg before this guard, so the guard only keeps
		// payload parsing away from a null message or null data.
		if (msg == null || msg.getData() == null) {
			return;
		}
		handleAudio(new String(msg.getData()));
		
	}

	/**
	 * Shared parser for all three loaders: any exception, such as malformed JSON, is swallowed and
	 * leaves audio as it was. The TypeToken resolves to the same type as AudioVo.class.
	 */
	private void handleAudio(String str) {
		try {
			Gson gson = new Gson();
			audio = gson.fromJson(str, new TypeToken<AudioVo>() {
			}.getType());
		} catch (Exception e) {

		}
	}

	public static final Parcelable.Creator<AudioMessageVo> CREATOR = new Parcelable.Creator<AudioMessageVo>() {
		@Override
		public AudioMessageVo createFromParcel(Parcel source) {
			return new AudioMessageVo(source);
		}

		@Override
		public AudioMessageVo[] newArray(int size) {
			return new AudioMessageVo[size];
		}
	};

	public AudioMessageVo() {
		
	}
	
	public AudioMessageVo(Parcel parcel) {
		super(parcel);
		// audio is preceded by a presence flag, so it is read back only when the flag is set.
		if(parcel.readInt() != 0){
			audio = new AudioVo(parcel);
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A presence flag precedes audio so the parcel constructor knows whether to read it.
		dest.writeInt(audio != null ? 1 : 0);
		if(audio != null){
			audio.writeToParcel(dest, flags);
		}
	}
	
}
