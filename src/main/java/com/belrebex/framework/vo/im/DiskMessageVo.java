/*
 * Adds a cloud-disk file payload to the base message. The payload is read as JSON from the stored
 * extra text or the network bytes and written back as JSON. It is parcelled after the base fields
 * behind an int presence flag. Superclass methods always run first.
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
 * 处理网盘文件消息
 * 
 * 
 */
public class DiskMessageVo extends MessageVo {

	public DiskVo disk;

	@Override
	public void setGroupFromDb(GroupMessage message) {
		super.setGroupFromDb(message);
		if (!TextUtils.isEmpty(message.getExtra())) {
			// A null or empty extra leaves disk unchanged.
			disk = new Gson().fromJson(message.getExtra(), DiskVo.class);
		}
	}

	@Override
	public void setSingleFromDb(SingleMessage message) {
		super.setSingleFromDb(message);
		if (!TextUtils.isEmpty(message.getExtra())) {
			disk = new Gson().fromJson(message.getExtra(), DiskVo.class);
		}
	}

	@Override
	protected String getExtraData() {
		if (disk != null) {
			return CommonUtils.toJson2(disk);
		}
		// With no disk payload held, the base class's extra is used.
		return super.getExtraData();
	}

	@Override
	public void setFromNet(InboundMessage msg) {
		super.setFromNet(msg);
		String str = new String(msg.getData());
		try {
			// Parse errors are swallowed, so disk keeps its previous value.
			disk = new Gson().fromJson(str, DiskVo.class);
		} catch (Exception e) {
			
		}
	}

	public static final Parcelable.Creator<DiskMessageVo> CREATOR = new Parcelable.Creator<DiskMessageVo>() {
		@Override
		public DiskMessageVo createFromParcel(Parcel source) {
			return new DiskMessageVo(source);
		}

		@Override
		public DiskMessageVo[] newArray(int size) {
			return new DiskMessageVo[size];
		}
	};

	public DiskMessageVo() {

	}

	public DiskMessageVo(Parcel parcel) {
		super(parcel);
		// The int flag from writeToParcel decides whether a DiskVo follows.
		if (parcel.readInt() != 0) {
			disk = new DiskVo(parcel);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(disk != null ? 1 : 0);
		if (disk != null) {
			disk.writeToParcel(dest, flags);
		}
	}
}
