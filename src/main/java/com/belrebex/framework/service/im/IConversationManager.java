/*
 * Declares the manager for the conversation list as a whole. It covers looking up, entering,
 * quitting, creating and deleting conversations, group membership, and settings such as top,
 * do-not-disturb, drafts and backgrounds. It also refreshes the entries for announcements, phone
 * records, friend requests, mail and schedules, and clears unread state. Asynchronous operations
 * report through ApiCallback, while getters such as getConversation and syncGetConversations
 * return their result directly.
 */
package com.belrebex.framework.service.im;

import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.database.generator.Single;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.framework.vo.youban.AnnouncementVo;

import java.util.ArrayList;
import java.util.List;

public interface IConversationManager {
	
	/**
	 * 获取单聊的所有信息
	 * @param cid
	 */
	public Single getSingleConversation(String cid);
	
	/**
	 * 获取所有单聊列表
	 */
	public List<IConversation> getConversations();
	
	/**
	 * 获取所有单聊列表
	 */
	public List<IConversation> syncGetConversations();
	
	/**
	 * 获取会话
	 */
	public IConversation getConversation(String cid);
	
	/**
	 * 进入聊天
	 * @param cId
	 */
	public IConversation enter(String cId, String extr, int type);
	
	/**
	 * 退出聊天
	 */
	public void quit(String cId);
	
	/**
	 * 创建群聊
	 * @param users
	 * @param callback
	 */
	public void createConversation(ArrayList<ConversationMember> users, String title, boolean saveContact, ApiCallback<String> callback);
	
	/**
	 * 获得群成员
	 * @param cId
	 * @param api
	 */
	public void getMembers(String cId, ApiCallback<List<GroupMemberVo>> api);
	
	/**
	 * 设置背景
	 */
	public boolean setGroupBackgroud(String cid, String path);

	/**
	 * 保存草稿
	 * @param cid
	 * @param draft
	 */
	public void saveDraft(String cid, int atFlag, String draft, String atData);
	
	/**
	 * 设置置顶
	 * @param cid
	 */
	public void setGroupTop(String cid, boolean isOpen);
	
	/**
	 * 设置免打扰
	 * @param cid
	 */
	public void setGroupNotification(String cid, boolean isOpen);

	/**
	 * 设置会话置顶、免打扰
	 * @param cid
	 * @param state
	 */
	public void saveState(String cid, boolean state);
	
	/**
	 * 删除单一会话
	 * @param cid
	 */
	public void deleteConversation(String cid);
	
	/**
	 * 删除单聊，群聊、公众号
	 * @param cids
	 */
	public void deleteConversation(List<String> cids);
	
	/**
	 * 更新最后一条消息
	 */
	public void refreshAnnouncement(AnnouncementVo vo, int remine);
	
	/**
	 * 更新最后一条消息
	 */
	public void refreshPhoneRecord(PhoneRecordVo vo);
	
	/**
	 * 更新最后一条消息
	 */
	public void refreshNewFriends(FriendReqEntity vo);
	/**
	 * 获取未读人员的信息
	 * @param cId
	 */
	public void getUnreadMembers(String cId, long time,
			ApiCallback<List<GroupMemberVo>> api);

	/**
	 * 获取成员选择列表
	 * @param cId
	 * @param api
	 */
	public void getMembersBySelect(String cId,
			ApiCallback<List<UserVo>> api);

	/**
	 * Sends free-text feedback; the callback delivers no value.
	 */
	public void feedback(String content, ApiCallback<Void> api);

	public void refreshMail(MessageVo msgVo);

	/**
	 * Like refreshMail and refreshAnnouncement, this updates a fixed list entry from the given
	 * value object.
	 */
	public void refreshSchedule(ScheduleVo schedule);

	/**
	 * Clears unread state for one item, identified by a namespace plus a numeric id.
	 */
	public void clearUnreadMessage(String namespace, long id);

	public void refreshMailUnReadCount(final int mailCount);

	/**
	 * Of clearAllMessage, clear and clearMessages, only clearMessages is scoped to a single
	 * conversation id.
	 */
	public void clearAllMessage();

	public void clearUnreadSchedule(long id);

	public void clear();

	public void clearMessages(String cId);
	
	/**
	 * Asks whether chatting with a user of the given company id is allowed; the answer arrives as
	 * a Boolean through the callback.
	 */
	public void isCanChat(long toCompanyId, ApiCallback<Boolean> api);

	/**
	 * Single-chat counterpart of setGroupNotification: it identifies the peer by number rather
	 * than cid and reports through a callback.
	 */
	public void setSingleNotification(String anotherNumber, boolean isOpen, ApiCallback<Void> api);
	
	/**
	 * addMember, changeTitle and kickoutMember key the group on orgId, while quitGroup and
	 * destroyGroup key it on cid. kickoutMember takes both, plus the member's IM user id.
	 */
	public void addMember(long orgId, ArrayList<ConversationMember> memberVos, ApiCallback<Void> api);
	
	public void quitGroup(String cid, ApiCallback<Void> api);
	
	public void changeTitle(long orgId, String titile, ApiCallback<Void> api);
	
	public void kickoutMember(long orgId, String cId, String imUserId, ApiCallback<Void> api);

	public void clearUnreadConversation(String cid);

	public void clearMailConversation();

	/**
	 * Returns nothing and takes no callback.
	 */
	void getGroupDetail(String cid);

	void sycSingleNotifivation();

	/**
	 * Decides from the cid alone whether the conversation is a system one.
	 */
	boolean isSystem(String cid);

	void destroyGroup(String cid, ApiCallback<Void> api);

	void setSingleTop(String anotherNumber, String time, boolean isOpen);

	void setSingleBackgroud(String anotherNumber, String backgroud);
	/**
	 * Takes a tag, an engine id and a user id with password, and reports through the callback.
	 */
	void junge(String tag, int engineId, String uId, String pwd, ApiCallback<Void> api);
}
