/*
 * Adds a red-envelope bonus payload to the base message. The payload comes as JSON from the stored
 * extra text or the network bytes and goes back out as JSON through getExtraData. It is parcelled
 * after the base fields behind an int presence flag. Superclass methods run first in every loader
 * and in the parcel code.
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
 * 处理抢红包消息
 * 
 * 
 */
public class BonusMessageVo extends MessageVo {

	public BonusVo bonusVo;

	@Override
	public void setGroupFromDb(GroupMessage message) {
		super.setGroupFromDb(message);
		if (!TextUtils.isEmpty(message.getExtra())) {
			// A null or empty extra skips parsing; only the network path below catches parse
			// errors.
			bonusVo = new Gson().fromJson(message.getExtra(), BonusVo.class);
		}
	}

	@Override
	public void setSingleFromDb(SingleMessage message) {
		super.setSingleFromDb(message);
		if (!TextUtils.isEmpty(message.getExtra())) {
			bonusVo = new Gson().fromJson(message.getExtra(), BonusVo.class);
		}
	}

	@Override
	protected String getExtraData() {
		if (bonusVo != null) {
			return CommonUtils.toJson2(bonusVo);
		}
		return super.getExtraData();
	}

	@Override
	public void setFromNet(InboundMessage msg) {
		super.setFromNet(msg);
		String str = new String(msg.getData());
		try {
			// Parse failures are ignored, so bonusVo keeps its previous value, which is null on a
			// fresh instance.
			bonusVo = new Gson().fromJson(str, BonusVo.class);
		} catch (Exception e) {
			
		}
	}

	public static final Parcelable.Creator<BonusMessageVo> CREATOR = new Parcelable.Creator<BonusMessageVo>() {
		@Override
		public BonusMessageVo createFromParcel(Parcel source) {
			return new BonusMessageVo(source);
		}

		@Override
		public BonusMessageVo[] newArray(int size) {
			return new BonusMessageVo[size];
		}
	};

	public BonusMessageVo() {

	}

	public BonusMessageVo(Parcel parcel) {
		super(parcel);
		// The int flag written by writeToParcel decides whether a BonusVo follows in the parcel.
		if (parcel.readInt() != 0) {
			bonusVo = new BonusVo(parcel);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(bonusVo != null ? 1 : 0);
		if (bonusVo != null) {
			bonusVo.writeToParcel(dest, flags);
		}
	}
}
