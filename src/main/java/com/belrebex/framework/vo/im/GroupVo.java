/*
 * Holds one chat group and converts it between a database Group row, a server GroupInfo and
 * itself. setFromDb and getFromDb copy the same fields both ways, and the member list travels as a
 * Gson JSON string in the row's url list. setFromNet fills the object from server data and works
 * out pinyin from the name locally. Equality and hash depend only on cid, while sorting looks only
 * at the first character of name.
 */
package com.belrebex.framework.vo.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.protocol.im.group.GroupInfo;
import com.belrebex.framework.database.generator.Group;
import com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin.PinyinConverter;

import java.util.List;

/**
 * 群组Vo
 *
 */
public class GroupVo implements Comparable<GroupVo> {

	public long cid;
	public String createId;
	public String name;
	public String chatBackgroud;
	public List<ConversationMember> members;
	public String groupToken;
	public boolean isNotification;
	public boolean isTop;
	public boolean isSecurit;
	public int memberCount;
	public long memberVersion;
	/** The member version the server last gave for the group; the stored members are current while memberVersion equals it. */
	public long version;
	public int type;
	public String pinyin;
	
	public List<String> memberNames;
	
	/**
	 * Fields are overwritten from the row, but members keeps its earlier value when the stored
	 * JSON is null or empty, and version is never set here.
	 */
	public void setFromDb(Group group) {
		cid = group.getGroupId();
		isNotification = group.getIsNotification();
		name = group.getName();
		String userList = group.getUrlList();
		if(!TextUtils.isEmpty(userList)){
			Gson gson = new Gson();
			// The anonymous TypeToken keeps the generic List<ConversationMember> type, so Gson
			// builds ConversationMember elements instead of generic maps.
			members = gson.fromJson(userList, new TypeToken<List<ConversationMember>>(){}.getType());
		}
		
		chatBackgroud = group.getChatBackgroud();
		isTop = group.getIsTop();
		groupToken = group.getGroupToken();
		memberVersion = group.getMemberVersion();
		createId = group.getCreateId();
		memberCount = group.getMemberCount();
		pinyin = group.getPinyin();
		isSecurit = group.getIsSecurit();
		type = group.getType();
	}

	/**
	 * Builds a new row rather than reading one; a null or empty member list writes no url list,
	 * and only memberVersion is saved, never version.
	 */
	public Group getFromDb() {
		Group group = new Group();
		group.setGroupId(cid);
		group.setIsNotification(isNotification);
		group.setName(name);
		if(members != null && members.size() > 0){
			group.setUrlList(new Gson().toJson(members));
		}
		
		group.setPinyin(pinyin);
		group.setChatBackgroud(chatBackgroud);
		group.setGroupToken(groupToken);
		group.setIsTop(isTop);
		group.setCreateId(createId);
		group.setMemberVersion(memberVersion);
		group.setMemberCount(memberCount);
		group.setIsSecurit(isSecurit);
		group.setType(type);
		return group;
	}
	
	public void setFromNet(GroupInfo group) {
		chatBackgroud = group.getChatBackground();
		createId = group.getCreateId();
		cid = group.getGroupId();
		name = group.getName();
		groupToken = group.getGroupToken();
		// Server flags arrive as ints; only exactly 1 becomes true, so any other value reads as
		// false.
		isNotification = group.getIsNotification() == 1;
		isTop = group.getIsTop() == 1;
		members = group.getMembers();
		// memberVersion is not touched here, so after this call it can differ from the freshly set
		// version.
		version = group.getMemberVersion();
		memberCount = group.getMemberCount();
		// Pinyin is computed from the server name instead of being copied from GroupInfo.
		pinyin = PinyinConverter.toPinyin(name);
		isSecurit = group.getIsSecurit();
		type = group.getType();
	}

	@Override
	public boolean equals(Object o) {
		if (null == o || !(o instanceof GroupVo)) {
			return false;
		}

		GroupVo groupVo = (GroupVo)o;

		// Both branches together come down to plain cid equality, including two unsaved groups
		// whose cid is 0, which matches hashCode.
		if ((0 == cid && 0 == groupVo.cid) || (0 != cid && cid == groupVo.cid)) {
			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit cid into an int the way Long.hashCode does, so equal cids always give
		// equal hashes.
		return (int) (cid ^ (cid >>> 32));
	}

	@Override
	public int compareTo(GroupVo another) {
		// Named groups sort before unnamed ones, and among named groups a higher first character
		// comes first: for "b" against "a", 'b' > 'a' returns -1, so "b" sorts earlier, and
		// "Alpha" and "Apex" compare equal.
		if(!TextUtils.isEmpty(name)){
			if(TextUtils.isEmpty(another.name)){
				return -1;
			} else {
				char mName = name.charAt(0);
				char oName = another.name.charAt(0);
				if(mName == oName){
					return 0;
				} else if(mName < oName){
					return 1;
				} else {
					return -1;
				}
			}
		}
		// Reached only when this name is empty: 0 if the other is also empty, otherwise 1 so the
		// named one comes first.
		return TextUtils.isEmpty(another.name) ? 0 : 1;
	}

}
