/*
 * Holds one group member's conversation id, user id, name and active state. It converts between
 * the database entity and the network member, and parcels itself. isRead and status are extra
 * per-instance state that the database and network conversions do not map.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.framework.database.generator.GroupMember;

public class GroupMemberVo implements Parcelable {
	
	
	public long cid;
	
	public boolean isActive;
	
	public String uid;
	
	public String name;
	
	/**
	 * 是否更新了信息，未读、被at
	 */
	public boolean isRead;

	/** 0 while the member has not read the message asked about. */
	public int status;
	
	public GroupMemberVo() {
		
	}
	
	
	/**
	 * Copies the four stored fields and returns this for chaining; isRead and status keep their
	 * current values.
	 */
	public GroupMemberVo setFromDb(GroupMember groupMember) {
		
		cid = groupMember.getCid();
		uid = groupMember.getUid();
		name = groupMember.getUserName();
		isActive = groupMember.getIsActive();
		
		return this;
	}
	
	/**
	 * Builds a new entity from the four stored fields only, so isRead and status are not
	 * persisted.
	 */
	public GroupMember getFromDb() {
		
		GroupMember member = new GroupMember();
		member.setCid(cid);
		member.setUid(uid);
		member.setUserName(name);
		member.setIsActive(isActive);
		
		return member;
	}
	
	/**
	 * cid comes from the groupId argument, not from the network member; returns this for chaining.
	 */
	public GroupMemberVo setFromNet(long groupId, ConversationMember groupMember) {
		
		this.cid = groupId;
		this.uid = groupMember.getUid();
		this.name = groupMember.getName();
		this.isActive = groupMember.isActive();
		
		return this;
	}
	
	public static final Creator<GroupMemberVo> CREATOR = new Creator<GroupMemberVo>() {
		public GroupMemberVo createFromParcel(Parcel source) {
			return new GroupMemberVo(source);
		}

		public GroupMemberVo[] newArray(int size) {
			return new GroupMemberVo[size];
		}
	};
	
	/**
	 * Reads in the exact order that writeToParcel writes: cid, uid, name, isRead, isActive. status
	 * is not in the parcel, so it comes back as 0.
	 */
	GroupMemberVo(Parcel parcel) {

		cid = parcel.readLong();
		uid = parcel.readString();
		name = parcel.readString();
		// Any stored value other than 1 reads back as false.
		isRead = parcel.readInt() == 1 ? true : false;
		isActive = parcel.readInt() == 1 ? true : false;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The field order here must match the parcel constructor one for one.
		dest.writeLong(cid);
		dest.writeString(uid);
		dest.writeString(name);
		dest.writeInt(isRead ? 1 : 0);
		dest.writeInt(isActive ? 1 : 0);
	}
	
	
}
