/*
 * Image chat message that adds a PictureVo to MessageVo. The picture is parsed from the JSON extra
 * of stored single or group rows and from the bytes of an inbound message. It is written back out
 * as JSON through getExtraData, and it is parceled after the base fields behind a presence flag.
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
 * 图片消息Vo
 * 
 * 
 */
public class ImageMessageVo extends MessageVo {

	public PictureVo picture;

	public ImageMessageVo() {
	}
	
	@Override
	public void setGroupFromDb(GroupMessage model) {
		// The base fields load first; an empty extra leaves picture as it was.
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
		if(picture != null)
			return CommonUtils.toJson2(picture);
		// Without a picture, the base class supplies the extra data.
		return super.getExtraData();
	}
	
	@Override
	public void setFromNet(InboundMessage message) {
		super.setFromNet(message);
		if(message != null && message.getData() != null)
			handlePicture(new String(message.getData()));
	}
	
	/**
	 * Parse failures are swallowed, so malformed JSON leaves the earlier picture in place.
	 */
	private void handlePicture(String json){
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<PictureVo>(){}.getType();
			picture = gson.fromJson(json, type);
		} catch(Exception e) {
		}
	}

	/**
	 * Android uses this creator to rebuild the message from a parcel.
	 */
	public static final Parcelable.Creator<ImageMessageVo> CREATOR = new Parcelable.Creator<ImageMessageVo>() {
		public ImageMessageVo createFromParcel(Parcel in) {
			return new ImageMessageVo(in);
		}

		public ImageMessageVo[] newArray(int size) {
			return new ImageMessageVo[size];
		}
	};

	/**
	 * Reads must follow the write order exactly: base fields, then the flag, then the picture.
	 */
	public ImageMessageVo(Parcel in) {
		super(in);
		// The picture is preceded by a flag that tells whether one was written.
		if(in.readInt() != 0){
			picture = new PictureVo(in);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A flag records whether a picture follows, which the parcel constructor reads first.
		dest.writeInt(picture != null ? 1 : 0);
		if(picture != null)
			picture.writeToParcel(dest, flags);
	}

}
