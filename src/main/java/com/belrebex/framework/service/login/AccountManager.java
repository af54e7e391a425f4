/*
 * Holds the signed-in account's session in one lazily created instance. Login data arrives through
 * handleLogin, is cached in fields and written to user preferences, and most getters fall back to
 * those preferences when their field is empty or zero. After a login it starts group loading, an
 * offline or assistant message pull, unread group counts, announcements, open accounts and new
 * friends. Offline messages are folded into per-conversation state by handleOffMsg and flushed by
 * handleOffSuccess. As the connection handler, check logs in again with the stored phone and
 * token, onShutdown requests a quick login, and logout wipes the cached fields and stored keys.
 */
package com.belrebex.framework.service.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.client.im.group.GroupUnreadStore;
import com.belrebex.protocol.im.groupstruct.GroupUnreadInfo;
import com.belrebex.protocol.im.struct.ReadMessageStruct;
import com.belrebex.protocol.im.struct.RevokeMessageStruct;
import com.belrebex.protocol.im.offline.OfflineMessage;
import com.belrebex.protocol.im.offline.OfflineMessageSync;
import com.belrebex.protocol.login.LoginService;
import com.belrebex.protocol.login.LoginStruct;
import com.belrebex.push.IosTokenClient;
import com.belrebex.aace.AaceHandler;
import com.belrebex.aace.AaceListener;
import com.belrebex.aace.AaceManager;
import com.belrebex.aace.ChannelManager;
import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.itfpacker.ItfUnpacker;
import com.belrebex.aace.message.RequestMessage;
import com.belrebex.framework.event.ChatRefreshEvent;
import com.belrebex.framework.event.LoginStateEvent;
import com.belrebex.framework.event.ShowToastEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.AppType;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.contacts.impl.ContactHelper;
import com.belrebex.framework.service.contacts.impl.GroupManager;
import com.belrebex.framework.service.contacts.impl.PushContacts;
import com.belrebex.framework.service.friend.impl.ContactsMatching;
import com.belrebex.framework.service.friend.impl.PushFriend;
import com.belrebex.framework.service.im.impl.ConversationImpl;
import com.belrebex.framework.service.im.impl.ConversationManager;
import com.belrebex.framework.service.im.impl.PushGroupMessage;
import com.belrebex.framework.service.im.impl.PushSingleMessage;
import com.belrebex.framework.service.login.impl.PushHwLogin;
import com.belrebex.framework.service.login.impl.PushLogin;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.clouddisk.DiskOrgVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.OrganizationVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.pedometer.PedometerService;
import com.belrebex.qoffice.biz.umeet.push.UmeetPushReceiver;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.NotificationHelper;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with AaceManager as both handler and listener from the private constructor, so the
 * single instance receives shutdown notices and channel checks.
 */
public class AccountManager implements AaceListener, AaceHandler {

	public static final String KEY_TOKEN = "token";
	public static final String KEY_HTTP_TOKEN_NEW = "http_token_new";
	public static final String KEY_TIMESTAMP = "login_timestamp";
	public static final String KEY_NATIVE_TIME = "native_time";
	public static final String KEY_GROUP_VERSION = "group_version_new";
	public static final String KEY_USERID = "userid";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_ORGIDS = "orgids";
	public static final String KEY_ORGIDS_REAL = "real_orgids";
	public static final String KEY_NAME = "myname";
	public static final String KEY_ECCODES = "eccodes";
	public static final String KEY_DISK_ORG = "disk_org";
	public static final String KEY_HW_TOKEN = "hw_token";
	/**
	 * Page size for pulling offline messages in handleP2pMsg; for example 450 pending messages are
	 * pulled as pages of 200, 200 and 50.
	 */
	public static final int OFFLINE_COUNT = 200;
	public static final String KEY_LEFT_CALL = "single_left_call";
	public static final String KEY_LEFT_SMS = "single_left_sms";
	public static final String KEY_SERVICE = "login_service";
	public static final String KEY_AREACODE = "login_areacode";
	//最新网盘空间id
	public static final String KEY_CURRENT_ORGID = "current_disk_orgid";
	//每个组织的管理员列表
	public static final String KEY_ORG_ADMIN = "org_admin";
	public static final String KEY_NEW_VOTE = "have_new_vote";
	public static final String KEY_NEW_SHARE = "have_new_disk_share";
	public static final String KEY_NEW_SHARE_TAB = "have_new_disk_share_tab";
	public static final String KEY_NEW_SHARE_FILE = "have_new_disk_share_file";
	public static final String KEY_NEW_ENVELOPE = "have_new_envelope";

	private String mHttpToken;
	private UmeetPushReceiver umeetPushMessage;
	/**
	 * Set by handleLogin and by a successful re-login in check, and cleared by onShutdown, logout
	 * and at the start of each login attempt in check. isLogin does not read it; it only checks
	 * for a stored token.
	 */
	public boolean mIsLogin;

	/**
	 * Private, so instances come only through getInstance; construction registers the callbacks
	 * and creates the push receivers.
	 */
	private AccountManager() {
		initCallback();
	}

	private static AccountManager sInstance;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static AccountManager getInstance() {
		if (null == sInstance) {
			sInstance = new AccountManager();
		}
		return sInstance;
	}

	public void init() {

	}

	/**
	 * Records a successful login: caches and persists identity, tokens and time, then starts the
	 * post-login syncs. An empty token or token2 keeps the previously stored value, and an already
	 * stored name wins over the new one. loginAccount true also syncs single notifications and
	 * takes the assistant-message path; false pulls peer-to-peer offline messages instead.
	 */
	public void handleLogin(String phone, String token, String userId, String name, long timeStamp, ArrayList<Long> orgIds, long groupVersion,
							String token2, int service, String areaCode, boolean loginAccount) {
		mIsLogin = true;

		// The login record pairs the phone with userId and name joined by a dash; for example user
		// 42 named Ann is saved as 42-Ann.
		AppPrefs.getUserPrefs().saveLoginInfo(BaseApplication.getContext(), "users", phone, userId + "-" + name);
		mPhone = phone;
		if (TextUtils.isEmpty(getName())) {
			setName(name);
		}
		mUserId = userId;
		mService = service;
		mAreaCode = areaCode;
		((ConversationManager) ServiceManager.getInstance().getConversationManager()).init();

		if (loginAccount) {
			ServiceManager.getInstance().getConversationManager().sycSingleNotifivation();
		}

		SharedPreferences.Editor editor = AppPrefs.getUserPrefs().edit();
		if (!TextUtils.isEmpty(token)) {
			mToken = token;
			editor.putString(KEY_TOKEN, token);
		}

		if (!TextUtils.isEmpty(token2)) {
			mHttpToken = token2;
			editor.putString(KEY_HTTP_TOKEN_NEW, mHttpToken);
		}
		mTimeStamp = timeStamp;
		// Offset between the login timestamp and the time since boot, so getNowTime can advance
		// the timestamp without asking again. For example, timestamp 1,000,000 with
		// elapsedRealtime 400,000 stores 600,000.
		nativeTime = mTimeStamp - SystemClock.elapsedRealtime();
		editor.putLong(KEY_TIMESTAMP, timeStamp).putLong(KEY_NATIVE_TIME, nativeTime);
		// commit writes synchronously on this thread, so the stored identity is on disk before the
		// syncs below start.
		editor.putString(KEY_USERID, userId).putString(KEY_PHONE, phone)
				.putInt(KEY_SERVICE, service).putString(KEY_AREACODE, areaCode).commit();

		// A null or empty list keeps the previously stored org ids.
		if (orgIds != null && orgIds.size() > 0) {
			setOrgIds(orgIds);
		}
		// The stored version is compared with the incoming one only to tell getLoginGroups whether
		// groups changed; the incoming version is not saved here.
		long oldVersion = getGroupVersion();

		((GroupManager) ServiceManager.getInstance().getGroupManager()).getLoginGroups(oldVersion, oldVersion != groupVersion);
		handlerOfflineMsg(loginAccount);
		handleUnreadGroupMsg();
		getAnnouncementInfo(true);
		ServiceManager.getInstance().getOpenAccountManager().sycOpenAccounts();
		ServiceManager.getInstance().getFriendManager().addNewFriends();
	}

	/**
	 * Registers this instance with AaceManager and creates each push receiver; the null checks
	 * keep a receiver that already exists from being replaced.
	 */
	private void initCallback() {
		AaceManager.getInstance().addHandler((AaceHandler) this);
		AaceManager.getInstance().addListener((AaceListener) this);
		if (null == mPushLogin) {
			mPushLogin = new PushLogin();
		}

		if (null == mPushGroup) {
			mPushGroup = new PushGroupMessage();
		}

		if (null == mPushSingle) {
			mPushSingle = new PushSingleMessage();
		}

		if (null == umeetPushMessage) {
			umeetPushMessage = new UmeetPushReceiver();
		}

		if (null == mHwLogin) {
			mHwLogin = new PushHwLogin();
		}

		if (null == mPushContacts) {
			mPushContacts = new PushContacts();
		}

		if (null == mPushFriend) {
			mPushFriend = new PushFriend();
		}

		if (null == mContactsMatching) {
			mContactsMatching = new ContactsMatching();
		}
	}

	/**
	 * 获取公告未读数及公告信息
	 */
	public void getAnnouncementInfo(final boolean needPush) {
		// Chains two requests: the unread count arrives first, then the first page of intros is
		// fetched and handed, together with that count, to AnnouncementCallback. Failures of
		// either request are ignored.
		ServiceManager.getInstance().getAnnounceManager().async_getUnreadAnnouCounts(new ApiCallback<Integer>() {

			@Override
			public void onDataReceived(Integer counts) {
				ServiceManager.getInstance().getAnnounceManager().updateUnreadCountsByType(true, counts);
				ServiceManager.getInstance().getAnnounceManager()
						.async_getAnnouIntro(0, AppConfig.pageSize, true, new AnnouncementCallback(needPush, counts));
			}

			@Override
			public void onProgress(Object data, int progress) {
			}

			@Override
			public void onException(int errorCode, String errorMsg) {
			}
		});
	}

	/**
	 * Hands the pull to Task.executeNow. loginAccount false pulls peer-to-peer offline messages;
	 * true pulls assistant messages from the last saved time.
	 */
	private void handlerOfflineMsg(final boolean loginAccount) {
		Task.executeNow(new Runnable() {

			@Override
			public void run() {
				if (!loginAccount) {
					handleP2pMsg();
				} else {
					handleAssistantMsg(loginAccount);
				}
			}
		});
	}

	/**
	 * Reads the pending count, then pulls it in pages of OFFLINE_COUNT, folding each message
	 * except type 11 into per-conversation state and flushing once at the end. For example, 450
	 * pending gives t = 3 pages at offsets 0, 200 and 400 with sizes 200, 200 and 50. Nothing
	 * happens on a non-zero error code or a count of zero.
	 */
	final void handleP2pMsg() {
		MutableInteger r = new MutableInteger();
		int errorCode = OfflineMessageSync.getInstance().getOfflineCount(r);
		int offlineTotal = r.get();
		if (errorCode == 0 && offlineTotal > 0) {
			int cend, i = 0;
			// cend first holds the remainder only to round the page count up; inside the loop it
			// is reused as each page's size.
			cend = offlineTotal % OFFLINE_COUNT;
			int t = offlineTotal / OFFLINE_COUNT;
			if (cend > 0) {
				++t;
			}
			HashMap<String, ConversationImpl> conversations = new HashMap<String, ConversationImpl>();
			ArrayList<MessageVo> successids = new ArrayList<MessageVo>();
			ArrayList<MessageVo> pushList = new ArrayList<MessageVo>();
			ConversationManager cm = (ConversationManager) ServiceManager.getInstance().getConversationManager();
			String cname = cm.getCurrentCid();
			for (; i < t; i++) {
				int remain = offlineTotal - i * OFFLINE_COUNT;
				cend = remain > OFFLINE_COUNT ? OFFLINE_COUNT : remain;
				ArrayList<OfflineMessage> msgs = new ArrayList<OfflineMessage>();
				MutableBoolean hasNext = new MutableBoolean();
				OfflineMessageSync.getInstance().pullOfflineMessages(i * OFFLINE_COUNT, cend, msgs, hasNext);
				if (msgs != null && msgs.size() > 0) {
					Iterator<OfflineMessage> it = msgs.iterator();
					while (it.hasNext()) {
						OfflineMessage offlineMsg = it.next();
						if (offlineMsg.getType() != 11) {
							handleOffMsg(offlineMsg, cname, conversations, cm, successids, pushList);
						}
					}
				}
				// A page reporting hasNext releases the sync and ends the loop early; the messages
				// already gathered are still flushed below.
				if (hasNext.get()) {
					OfflineMessageSync.getInstance().releaseSync();
					break;
				}
			}
			handleOffSuccess(cname, conversations, cm, successids, pushList);
		}
	}

	/**
	 * Pulls assistant messages newer than the saved last_assistant_time for the stored orgs, app
	 * type, area code and service, handles those at or after that time, and saves the newest time
	 * seen. For example, saved 100 with messages at 90, 120 and 150: 90 is skipped, the others are
	 * handled, and 150 is saved. The saved time moves only when the pull returns 0 with at least
	 * one message.
	 */
	final void handleAssistantMsg(boolean loginAccount) {
		long lastTime = AppPrefs.getAppPrefs().getLong("last_assistant_time");
		ArrayList<OfflineMessage> msgs = new ArrayList<OfflineMessage>();
		ArrayList<Long> orgIds = new ArrayList<Long>();
		List<Long> storedOrgIds = getOrgIds();
		// getOrgIds can return null when nothing is stored; an empty list is sent in that case.
		if (storedOrgIds != null) {
			orgIds.addAll(storedOrgIds);
		}
		//加载消息，处理
		int offRet = OfflineMessageSync.getInstance().pullAssistantMessages(lastTime, AppConfig.appType, getAreaCode(), getService(), orgIds, loginAccount, msgs);
		if (offRet == 0) {
			if (msgs.size() > 0) {
				ArrayList<MessageVo> successids = new ArrayList<MessageVo>();
				HashMap<String, ConversationImpl> conversations = new HashMap<String, ConversationImpl>();
				ConversationManager cm = (ConversationManager) ServiceManager.getInstance().getConversationManager();
				ArrayList<MessageVo> pushList = new ArrayList<MessageVo>();
				String cname = cm.getCurrentCid();
				long offTime = lastTime;
				for (OfflineMessage offlineMsg : msgs) {
					if (offlineMsg.getTime() >= lastTime) {
						if (offlineMsg.getTime() > offTime) {
							offTime = offlineMsg.getTime();
						}
						handleOffMsg(offlineMsg, cname, conversations, cm, successids, pushList);
					}
				}
				AppPrefs.getAppPrefs().putLong("last_assistant_time", offTime);
				handleOffSuccess(cname, conversations, cm, successids, pushList);
			}
		}
	}

	/**
	 * Applies one offline message to the conversation map shared across a batch. A map entry wins
	 * over the manager's copy, so several messages for one cid build on the same object. Types 1,
	 * 14 and 16 carry a message body, type 2 zeroes the unread count of a stored message, and type
	 * 6 rewrites a revoked message; other types are ignored. Changed messages go to successids for
	 * a database refresh, and those for the currently open conversation (cname) also go to
	 * pushList.
	 */
	private void handleOffMsg(OfflineMessage offlineMsg,
							  final String cname, Map<String, ConversationImpl> conversations,
							  final ConversationManager cm, List<MessageVo> successids,
							  List<MessageVo> pushList) {
		String cid = offlineMsg.getCid();
		ConversationImpl conversation = conversations.get(cid);
		if (conversation == null) {
			conversation = (ConversationImpl) cm.getConversation(cid);
		}
		MessageVo msg = null;
		switch (offlineMsg.getType()) {
			case 1:
			case 14:
			case 16:
				boolean valid = true;
				// A missing conversation is created, except for type 16, which needs an open
				// account that exists and is not muted; otherwise the message is dropped.
				if (conversation == null) {
					if (offlineMsg.getType() == 16) {
						OpenAccountVo vo = ServiceManager.getInstance().getOpenAccountManager().getDetail(cid);
						if (vo == null || vo.isMute) {
							valid = false;
						} else {
							conversation = new ConversationImpl();
							conversation.setFromOpenAccount(vo);
						}
					} else {
						conversation = new ConversationImpl(cid, 1);
					}
				}
				if (valid) {
					// For conversation type 3 the message is dropped when isNotification is set.
					if (conversation.getConversationType() == 3) {
						valid = !conversation.isNotification();
					}
					if (valid) {
						msg = getOffMsg(offlineMsg, conversation);
						if (null != msg) {
							// A message for the open conversation goes to pushList and leaves the
							// unread count unchanged; any other message adds one unread.
							if (!TextUtils.isEmpty(cname)
									&& cname.equals(msg.cid)) {
								pushList.add(msg);
							} else {
								conversation.setUnreadCount(conversation
										.getUnreadCount() + 1);
							}
							conversations.put(cid, conversation);
							successids.add(msg);
						}
					}
				}
				break;
			case 2:
				ReadMessageStruct readStruct = new ReadMessageStruct();
				// An unpack failure or an unknown message id makes this case do nothing.
				if (ItfUnpacker.unpack(offlineMsg.getData(), readStruct)) {
					msg = DatabaseManager.getInstance()
							.getSingleMessageManager().query(readStruct.getMessageId());
					if (msg != null) {
						msg.unreadCount = 0;
						successids.add(msg);
					}
				}
				break;
			// Type 6 rewrites the revoked message in place as type 9 with the revoke text. It becomes
			// the conversation's last message only when it was the last one.
			case 6:
				RevokeMessageStruct revokeStruct = new RevokeMessageStruct();
				if (ItfUnpacker.unpack(offlineMsg.getData(), revokeStruct)) {
					MessageVo revoke = null;
					// With no conversation, the revoked message is looked up in the database and
					// only successids receives the change.
					if (conversation != null) {
						revoke = conversation.getRevokeMessage(revokeStruct
								.getMessageId());
					} else {
						revoke = DatabaseManager.getInstance()
								.getSingleMessageManager().query(revokeStruct
								.getMessageId());
					}
					if (revoke != null) {
						revoke.type = 9;
						revoke.content = BaseApplication.getContext().getString(
								R.string.msg_revoke, revokeStruct.getRevokerName());
						successids.add(revoke);
						if (conversation != null) {
							if (conversation.getLastMessage() != null
									&& conversation.getLastMessage().messageId == revoke.messageId) {
								conversation.setLastMessage(revoke);
							}
							if (TextUtils.isEmpty(conversation.getName())) {
								conversation.setName(revoke.name);
							}
							if (!TextUtils.isEmpty(cname)
									&& cname.equals(revoke.cid)) {
								pushList.add(revoke);
							}
							conversations.put(cid, conversation);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Flushes a batch: refreshes changed messages in the database, hands pushList to the open
	 * conversation, and passes every touched conversation to refreshGroups. A ChatRefreshEvent is
	 * posted per conversation only when pushList is empty, so when the open conversation received
	 * messages no events are posted for any conversation.
	 */
	private void handleOffSuccess(final String cname,
								  Map<String, ConversationImpl> conversations,
								  final ConversationManager cm, List<MessageVo> successids,
								  List<MessageVo> pushList) {
		if (successids.size() > 0) {
			DatabaseManager.getInstance().getSingleMessageManager()
					.refresh(successids);
		}
		if (pushList.size() > 0) {
			// The open conversation is looked up by cname; handleOffMsg puts a conversation into
			// the map each time it adds to pushList, keyed by the offline message's cid.
			conversations.get(cname).addPushMsg(cname, pushList);
		}

		if (conversations.size() > 0) {
			List<ConversationImpl> notifyList = new ArrayList<ConversationImpl>(
					conversations.size());
			for (ConversationImpl v : conversations.values()) {
				notifyList.add(v);
				if (pushList.size() == 0) {
					ChatRefreshEvent event = new ChatRefreshEvent();
					event.chatType = v.getConversationType();
					event.message = v.getLastMessage();
					event.chatName = v.getName();
					event.newCount = v.getUnreadCount();
					event.atMe = v.isAt();
					event.secure = v.isSecurit();
					EventBus.getDefault().post(event);
				}
			}
			cm.refreshGroups(notifyList);
		}
	}

	/**
	 * Decodes the body, then overwrites cid, sender, id, time and need-back from the offline
	 * envelope; sendId is also set to the conversation id. Type 90 yields null so the caller skips
	 * it. Otherwise the message becomes the conversation's last one and supplies the
	 * conversation's name if it has none. Returns null when getMessageVo does.
	 */
	private MessageVo getOffMsg(OfflineMessage offlineMsg,
								ConversationImpl conversation) {
		MessageVo single = MessageVo.getMessageVo(offlineMsg.getData());
		if (single != null) {
			single.cid = offlineMsg.getCid();
			single.isNeedBack = offlineMsg.isNeedBack();
			single.messageId = offlineMsg.getMessageId();
			single.sendId = offlineMsg.getCid();
			single.sendTime = offlineMsg.getTime();
			single.setAcceptMsg(offlineMsg.getCid());
			if (single.getType() == 90) {
				single = null;
			} else {
				conversation.setLastMessage(single);
				if (TextUtils.isEmpty(conversation.getName())) {
					conversation.setName(single.name);
				}
			}
		}
		return single;
	}

	/**
	 * Copies the stored unread counts onto the matching group messages in the database and
	 * refreshes them; unread entries whose message id is not found are skipped.
	 */
	private void handleUnreadGroupMsg() {
		Task.executeNow(new Runnable() {

			@Override
			public void run() {
				ArrayList<GroupUnreadInfo> list = new ArrayList<GroupUnreadInfo>();
				GroupUnreadStore.getInstance().loadUnreadGroups(list);
				if (list.size() > 0) {
					List<MessageVo> groupList = new ArrayList<MessageVo>();
					for (GroupUnreadInfo info : list) {
						MessageVo groupMsg = DatabaseManager
								.getInstance().getGroupMessageManager()
								.query(info.getMessageId());
						if (groupMsg != null) {
							groupMsg.unreadCount = info.getUnreadCount();
							groupList.add(groupMsg);
						}
					}
					if (groupList.size() > 0) {
						DatabaseManager.getInstance().getGroupMessageManager()
								.refresh(groupList);
					}
				}
			}
		});
	}

	/**
	 * Reads through to the stored token when the field is empty; isLogin relies on this.
	 */
	public String getToken() {
		if (TextUtils.isEmpty(mToken)) {
			mToken = AppPrefs.getUserPrefs().getString(KEY_TOKEN);
		}
		return mToken;
	}

	/**
	 * token、userId与时间戳拼接后取摘要
	 */
	public String getHttpToken() {
		// Hashes the stored http token, user id and login timestamp concatenated in that order;
		// for example token t, user 42 and timestamp 1000 hash the string t421000. The hash is
		// recomputed on every call.
		if (TextUtils.isEmpty(mHttpToken)) {
			mHttpToken = AppPrefs.getUserPrefs().getString(KEY_HTTP_TOKEN_NEW);
		}
		String httpToken = ByteArrayUtils.hashString(mHttpToken + getUserId() + getTimeStamp());
		return httpToken;
	}

	/**
	 * 原始的登录token
	 */
	private String getOriginToken() {
		if (TextUtils.isEmpty(mHttpToken)) {
			mHttpToken = AppPrefs.getUserPrefs().getString(KEY_HTTP_TOKEN_NEW);
		}
		return mHttpToken;
	}

	/**
	 * Builds userId|hash|timestamp and Base64-encodes it, where the hash covers userId, the raw
	 * http token, key and timestamp in that order. For example, user 42, token t, key k and
	 * timestamp 1000 hash 42tk1000 and encode 42|hash|1000. Base64.DEFAULT ends the output with a
	 * line break.
	 */
	public String getWebToken(String key) {
		StringBuilder sb = new StringBuilder();
		long timeStamp = getTimeStamp();
		String token = ByteArrayUtils.hashString(getUserId() + getOriginToken() + key + timeStamp);
		sb.append(getUserId()).append("|").append(token).append("|").append(timeStamp);
		String str = sb.toString();
		String token2 = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
		return token2;
	}

	public long getTimeStamp() {
		// Zero counts as not loaded, so the field is filled from user preferences on first use
		// after logout resets it.
		if (mTimeStamp == 0) {
			mTimeStamp = AppPrefs.getUserPrefs().getLong(KEY_TIMESTAMP);
		}
		return mTimeStamp;
	}

	public long getGroupVersion() {
		// Zero counts as not loaded; logout resets the field to zero.
		if (mGroupVersion == 0) {
			mGroupVersion = AppPrefs.getUserPrefs().getLong(KEY_GROUP_VERSION);
		}
		return mGroupVersion;
	}

	/**
	 * 1为移动
	 */
	public int getService() {
		if (mService == 0) {
			mService = AppPrefs.getUserPrefs().getInt(KEY_SERVICE);
		}
		return mService;
	}

	public String getAreaCode() {
		if (TextUtils.isEmpty(mAreaCode)) {
			mAreaCode = AppPrefs.getUserPrefs().getString(KEY_AREACODE);
		}
		return mAreaCode;
	}

	/**
	 * True only for service 1 together with area code 571, as stored at login.
	 */
	public boolean isZjMobile() {
		if (getService() == 1 && "571".equals(getAreaCode())) {
			return true;
		}
		return false;
	}

	public void setGroupVersion(long version) {
		mGroupVersion = version;
		AppPrefs.getAppPrefs().putLong(KEY_GROUP_VERSION, mGroupVersion);
	}

	/**
	 * Prefers the real org ids. Only when those are null or empty does it parse the orgids
	 * preference, once, into mOrgIds, dropping duplicates; for example a stored 3,5,3 gives [3,
	 * 5]. A non-numeric item makes Long.parseLong throw, and with nothing stored the result is
	 * null.
	 */
	public synchronized List<Long> getOrgIds() {
		List<Long> realIds = getRealOrgIds();
		if (realIds == null || realIds.size() <= 0) {
			if (mOrgIds == null) {
				String orgStr = AppPrefs.getUserPrefs().getString(KEY_ORGIDS);
				if (!TextUtils.isEmpty(orgStr)) {
					String[] split = orgStr.split(",");
					if (split != null && split.length > 0) {
						mOrgIds = new ArrayList<Long>();
						for (String item : split) {
							long orgid = Long.parseLong(item);
							if (!mOrgIds.contains(orgid)) {
								mOrgIds.add(orgid);
							}
						}
					}
				}
			}
			realIds = mOrgIds;
		}
		return realIds;
	}

	/**
	 * Parses once and caches. When real_orgids was never written it falls back to the plain orgids
	 * key, but a stored empty real_orgids, as setRealOrgIds writes for no orgs, leaves the result
	 * null.
	 */
	public synchronized List<Long> getRealOrgIds() {
		if (mRealOrgIds == null) {
			String orgStr;
			if (AppPrefs.getUserPrefs().contains(KEY_ORGIDS_REAL)) {
				orgStr = AppPrefs.getUserPrefs().getString(KEY_ORGIDS_REAL);
			} else {
				orgStr = AppPrefs.getUserPrefs().getString(KEY_ORGIDS);
			}
			if (!TextUtils.isEmpty(orgStr)) {
				String[] split = orgStr.split(",");
				if (split != null && split.length > 0) {
					mRealOrgIds = new ArrayList<Long>();
					for (String item : split) {
						long orgid = Long.parseLong(item);
						if (!mRealOrgIds.contains(orgid)) {
							mRealOrgIds.add(orgid);
						}
					}
				}
			}
		}
		return mRealOrgIds;
	}

	/**
	 * Unlike setOrgIds, a null or empty list is stored too, as an empty string, which still blocks
	 * the fallback to orgids in getRealOrgIds.
	 */
	public synchronized void setRealOrgIds(List<Long> orgIds) {
		if (mRealOrgIds == null) {
			mRealOrgIds = new ArrayList<Long>();
		}
		mRealOrgIds.clear();
		if (orgIds == null || orgIds.size() == 0) {
			AppPrefs.getUserPrefs().putString(KEY_ORGIDS_REAL, "");
		} else {
			mRealOrgIds.addAll(orgIds);
			AppPrefs.getUserPrefs().putString(KEY_ORGIDS_REAL, Joiner.on(",").join(orgIds));
		}
	}

	/**
	 * Null or empty input is ignored, leaving both the field and the stored list as they were.
	 */
	public synchronized void setOrgIds(List<Long> orgIds) {
		if (orgIds != null && orgIds.size() != 0) {
			if (mOrgIds == null) {
				mOrgIds = new ArrayList<Long>();
			}
			mOrgIds.clear();
			mOrgIds.addAll(orgIds);
			AppPrefs.getUserPrefs().putString(KEY_ORGIDS, Joiner.on(",").join(orgIds));
		}
	}

	/**
	 * True for the CAIYUN and XIAOWO app types regardless of orgs. Otherwise: false without org
	 * ids; with org ids but no loaded org details, the inverse of the firstasyncsuccess flag; with
	 * details, true when any org has isAuth.
	 */
	public boolean isCompanyeUser() {
		if (AppConfig.appType == AppType.CAIYUN.getValue() || AppConfig.appType == AppType.XIAOWO.getValue()) {
			return true;
		}
		List<Long> orgIds = getOrgIds();
		if (orgIds == null || orgIds.size() == 0) {
			return false;
		} else {
			List<OrgAndBranchVO> orgs = getmMyInfo();
			if (orgs == null || orgs.size() == 0) {
				return !AppPrefs.getInstance().getBoolean("firstasyncsuccess", false);
			} else {
				for (OrgAndBranchVO org : orgs) {
					if (org.organizationVo.isAuth) {
						return true;
					}
				}
				return false;
			}
		}
	}

	public boolean isCaiyun() {
		return AppConfig.appType == AppType.CAIYUN.getValue();
	}

	public boolean isMasheng() {
		return AppConfig.appType == AppType.MASHENG.getValue();
	}

	public boolean isXiaoWo() {
		return AppConfig.appType == AppType.XIAOWO.getValue();
	}

	private String mPhone;

	/**
	 * Stored in app preferences, not user preferences, so logout zeroes the fields but the getters
	 * can reload the stored counts.
	 */
	public void setLeft(int left, int msm) {
		leftCall = left;
		leftSms = msm;
		AppPrefs.getAppPrefs().putInt(KEY_LEFT_CALL, leftCall);
		AppPrefs.getAppPrefs().putInt(KEY_LEFT_SMS, leftSms);
	}

	public int getLeftCall() {
		// Zero is treated as unset, so a real count of zero rereads preferences on each call.
		if (leftCall == 0) {
			if (AppPrefs.getAppPrefs().contains(KEY_LEFT_CALL)) {
				leftCall = AppPrefs.getAppPrefs().getInt(KEY_LEFT_CALL);
			}
		}
		return leftCall;
	}

	public int getLeftMsm() {
		if (leftSms == 0) {
			if (AppPrefs.getAppPrefs().contains(KEY_LEFT_SMS)) {
				leftSms = AppPrefs.getAppPrefs().getInt(KEY_LEFT_SMS);
			}
		}
		return leftSms;
	}

	private String mUserId;

	public String getUserId() {
		if (TextUtils.isEmpty(mUserId)) {
			mUserId = AppPrefs.getUserPrefs().getString(KEY_USERID);
		}
		return mUserId;
	}

	public String getPhone() {
		if (TextUtils.isEmpty(mPhone)) {
			mPhone = AppPrefs.getUserPrefs().getString(KEY_PHONE);
		}
		return mPhone;
	}

	public String getName() {
		if (TextUtils.isEmpty(mName)) {
			mName = AppPrefs.getUserPrefs().getString(KEY_NAME);
		}
		return mName;
	}

	/**
	 * Name plus the last four characters of the phone; for example Ann and 5551234 give Ann 1234,
	 * and a phone shorter than four characters is used whole. getPhone must not return null here.
	 */
	public String getWatermark() {
		String name = getName();
		String phone = getPhone();
		String watermark;
		int length = phone.length();
		if (length >= 4) {
			watermark = phone.substring(phone.length() - 4, phone.length());
		} else {
			watermark = phone;
		}
		String watermarkStr = name + " " + watermark;
		return watermarkStr;
	}

	/**
	 * Empty names are ignored, so the stored name cannot be cleared here; logout removes it.
	 */
	public void setName(String name) {
		if (!TextUtils.isEmpty(name)) {
			mName = name;
			AppPrefs.getUserPrefs().putString(KEY_NAME, mName);
		}
	}

	public void setUserId(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			mUserId = userId;
			AppPrefs.getUserPrefs().putString(KEY_USERID, userId);
		}
	}

	/**
	 * Clears the cached fields and the listed user-preference keys, recycles services, cancels all
	 * notifications and disconnects, then stops the pedometer and floating-window services if they
	 * are running. Push registration cleanup runs first through clearMiToken.
	 */
	public void logout() {
		clearMiToken();
		mToken = "";
		mPhone = "";
		mName = "";
		mUserId = "";
		mTimeStamp = 0;
		mGroupVersion = 0;
		mOrgIds = null;
		mRealOrgIds = null;
		mAdminMap = null;
		mHttpToken = "";
		mEccodesStr = "";
		mHwToken = "";
		mIsLogin = false;
		leftCall = 0;
		leftSms = 0;
		ContactHelper.INSTANCE.recycle();
		ServiceManager.getInstance().getPhoneCallManager()
				.closeMeet();

		AppPrefs.getUserPrefs().edit().remove(KEY_GROUP_VERSION)
				.remove(KEY_ORGIDS).remove(KEY_NAME)
				.remove(KEY_PHONE).remove(KEY_DISK_ORG).remove(KEY_TOKEN)
				.remove(KEY_USERID).remove(KEY_ORGIDS_REAL)
				.remove(KEY_ECCODES).remove(KEY_HW_TOKEN)
				.remove(KEY_HTTP_TOKEN_NEW).remove(KEY_CURRENT_ORGID).apply();

		ServiceManager.getInstance().recycle();
		NotificationHelper.getNotificationManager(BaseApplication.getContext()).cancelAll();
		AaceManager.getInstance().disconnect();

		// stop pedometer service if running
		Context context = BaseApplication.getContext();
		if (CommonUtils.isServiceRunning(context, PedometerService.class.getName())) {
			Intent intent = new Intent(context, PedometerService.class);
			context.stopService(intent);
		}
		// stop floating window service if running
		if (CommonUtils.isServiceRunning(context, FloatService.class.getName())) {
			FloatService.stop(context);
		}
	}

	/**
	 * Only when a push registration id is stored does it remove that id and clear the device token
	 * through IosTokenClient.
	 */
	private void clearMiToken() {
		if (!TextUtils.isEmpty(AppPrefs.getGlobal().getString("xiao_mi_push_regid"))) {
			AppPrefs.getGlobal().edit().remove("xiao_mi_push_regid").apply();
			IosTokenClient.getInstance().clearDevToken();
		}
	}

	/**
	 * Checks only for a stored token, so it can stay true while mIsLogin is false after a
	 * shutdown.
	 */
	public boolean isLogin() {
		if (!TextUtils.isEmpty(getToken())) {
			return true;
		}
		return false;
	}

	private PushLogin mPushLogin;
	private PushHwLogin mHwLogin;
	private PushGroupMessage mPushGroup;
	private PushSingleMessage mPushSingle;
	private PushContacts mPushContacts;
	private PushFriend mPushFriend;
	private ContactsMatching mContactsMatching;

	private int mService;
	private List<Long> mOrgIds;
	private List<Long> mRealOrgIds;//真正的组织id列表
	private String mName;
	private String mToken;
	private long mTimeStamp;
	private long mGroupVersion;
	private int leftCall;
	private int leftSms;
	private String mEccodesStr;
	private String mHwToken;
	private String mAreaCode;
	private long nativeTime;

	/**
	 * Stores the token that check passes to LoginService.login on each re-login.
	 */
	public void pushHwLogin(String hwToken) {
		mHwToken = hwToken;
		AppPrefs.getUserPrefs().putString(KEY_HW_TOKEN, mHwToken);
	}

	public String getHwToken() {
		if (TextUtils.isEmpty(mHwToken)) {
			mHwToken = AppPrefs.getUserPrefs().getString(KEY_HW_TOKEN);
		}
		return mHwToken;
	}

	/**
	 * Stores the list as JSON, then asks the cloud disk manager for its namespace.
	 */
	public void pushEccodes(ArrayList<String> eccodes) {
		mEccodesStr = new Gson().toJson(eccodes);
		AppPrefs.getUserPrefs().putString(KEY_ECCODES, mEccodesStr);
		//获取网盘相关信息
		ServiceManager.getInstance().getCloudDiskManager().getNamespace(null);
	}

	/**
	 * Returns the JSON text written by pushEccodes, not a parsed list.
	 */
	public String getEccodes() {
		if (TextUtils.isEmpty(mEccodesStr)) {
			mEccodesStr = AppPrefs.getUserPrefs().getString(KEY_ECCODES);
		}
		return mEccodesStr;
	}


	/**
	 * Called on connection shutdown: marks the session logged out, posts that state, and
	 * immediately asks for a quick login.
	 */
	@Override
	public void onShutdown() {
		mIsLogin = false;
		EventBus.getDefault().post(LoginStateEvent.of(false));
		quickLogin();
	}

	/**
	 * Queues a RequestMessage of type 4 with AaceManager.
	 */
	public void quickLogin() {
		RequestMessage requestMessage = new RequestMessage(4);
		AaceManager.getInstance().sendMessage(requestMessage);
	}


	/**
	 * Returns a channel ready for use, or null. Without needLogin, or for a non-active check while
	 * mIsLogin holds, the channel is returned as it is. Otherwise it logs in again with the stored
	 * phone and token and a 10000 timeout; on success it posts the login state and runs
	 * handleLogin with loginAccount false. A missing phone or token counts as result 309, and
	 * results 309, 310 and 301 log out and show a toast. Any exception yields null.
	 */
	@Override
	public SocketChannel check(boolean isActive, boolean needLogin) {
		try {
			SocketChannel channel = ChannelManager.getInstance().getChannel(isActive);
			if (channel == null) {
				return null;
			}
			if (!needLogin) {
				return channel;
			}
			if (!isActive && mIsLogin) {
				return channel;
			}
			// Cleared before the attempt so a failed login leaves the session marked logged out.
			mIsLogin = false;
			final String phone = getPhone();
			String token = getToken();
			int ret;
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(token)) {
				final LoginStruct loginStruct = new LoginStruct();
				ret = LoginService.getInstance().login(phone, token, "5.4.0",
						getHwToken(), AppConfig.appType, loginStruct, 10000, false);
				if (ret == 0) {
					mIsLogin = true;
					EventBus.getDefault().post(LoginStateEvent.of(true));
					// handleLogin runs later through the app handler, after check has already
					// returned the channel.
					AppContext.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							handleLogin(phone, loginStruct.getToken(),
									loginStruct.getUserId(), loginStruct.getName(),
									loginStruct.getTimeStamp(), loginStruct.getOrgIds(),
									loginStruct.getGroupVersion(),
									loginStruct.getHttpToken(), loginStruct.getService(),
									loginStruct.getAreaCode(), false);
						}
					});
					return channel;
				}
			} else {
				ret = 309;
			}
			if (ret == 309 || ret == 310 || ret == 301) {
				logout();
				ShowToastEvent event = new ShowToastEvent();
				event.errorMsg = BaseApplication.getContext().getString(R.string.RET_loginout);
				EventBus.getDefault().post(event);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns an empty list, never null, when no org details are loaded.
	 */
	public List<String> getOrgNames() {
		List<String> orgName = new ArrayList<String>();
		List<OrgAndBranchVO> myOrg = getmMyInfo();
		if (myOrg != null && myOrg.size() > 0) {
			for (OrgAndBranchVO org : myOrg) {
				orgName.add(org.organizationVo.name);
			}
		}
		return orgName;
	}

	/**
	 * Adds the offset saved at login to the time since boot; for example offset 600,000 and
	 * elapsedRealtime 450,000 give 1,050,000.
	 */
	public long getNowTime() {
		if (nativeTime == 0) {
			nativeTime = AppPrefs.getUserPrefs().getLong(KEY_NATIVE_TIME);
		}
		return SystemClock.elapsedRealtime() + nativeTime;
	}

	//查询当前登录用户所属的组织
	public List<OrgAndBranchVO> getAuthOrgs() {
		return getAuthOrgs(false);
	}

	//查询当前登录用户所属的组织,用于网盘界面
	public List<OrgAndBranchVO> getAuthOrgsForDisk() {
		return getAuthOrgs(true);
	}

	/**
	 * Keeps the orgs with isAuth; for the disk view under MASHENG it also appends a
	 * personal-folders entry with id 0.
	 */
	private List<OrgAndBranchVO> getAuthOrgs(boolean isForDisk) {
		List<OrgAndBranchVO> orgs = new ArrayList<OrgAndBranchVO>();
		List<OrgAndBranchVO> myOrg = getmMyInfo();
		if (myOrg != null && myOrg.size() > 0) {
			for (OrgAndBranchVO org : myOrg) {
				if (org.organizationVo != null && org.organizationVo.isAuth) {
					orgs.add(org);
				}
			}
		}
		if (isForDisk && AppConfig.appType == AppType.MASHENG.getValue()) {
			OrgAndBranchVO org = new OrgAndBranchVO();
			org.organizationVo = new OrganizationVo();
			org.organizationVo.name = BaseApplication.getContext().getString(R.string.personal_folders);
			org.organizationVo.id = 0;
			orgs.add(org);
		}

		return orgs;
	}

	/**
	 * JSON with uid, ts, orgId and the hashed http token; returns an empty string if building the
	 * JSON throws.
	 */
	public String getHttpJsonToken() {
		JSONObject jb = new JSONObject();
		try {
			jb.put("uid", getUserId());
			jb.put("ts", getTimeStamp());
			jb.put("orgId", getCurrentOrgId());
			jb.put("token", getHttpToken());
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jb.toString();
	}

	//当前用户组织id
	private long currentOrgId;

	/**
	 * Reads the saved id on each call; -1 means none is saved, and then the first auth org is
	 * chosen and saved. With no auth orgs it returns 0 without saving, so the next call looks
	 * again.
	 */
	public long getCurrentOrgId() {
		currentOrgId = AppPrefs.getAppPrefs().getLong(KEY_CURRENT_ORGID, -1);
		if (currentOrgId == -1) {
			List<OrgAndBranchVO> orgs = getAuthOrgs();
			if (orgs != null && orgs.size() > 0) {
				currentOrgId = orgs.get(0).organizationVo.id;
				AppPrefs.getAppPrefs().putLong(KEY_CURRENT_ORGID, currentOrgId);
			} else {
				currentOrgId = 0;
			}
		}
		return currentOrgId;
	}

	/**
	 * Id 0 returns null, and so does a saved id that is not among the loaded orgs.
	 */
	public OrganizationVo getCurrentOrg() {
		long orgId = getCurrentOrgId();
		if (orgId != 0) {
			List<OrgAndBranchVO> orgs = getmMyInfo();
			for (int i = 0; i < orgs.size(); i++) {
				if (orgs.get(i).organizationVo.id == orgId) {
					return orgs.get(i).organizationVo;
				}
			}
		}

		return null;
	}

	public String getCurrentOrgName() {
		OrganizationVo vo = getCurrentOrg();
		return vo == null ? "" : vo.name;
	}

	/**
	 * Avatar of the cached org with this id, or an empty string when no org matches or its avatar
	 * is empty.
	 */
	public String getCurrentOrgAvatar(long orgId) {
		List<OrgAndBranchVO> orgs = ServiceManager.getInstance().getContactManager().getMyOrgFromCache();
		if (orgs != null && orgs.size() > 0) {
			for (OrgAndBranchVO org : orgs) {
				if (orgId == org.organizationVo.id) {
					if (!StringUtils.isEmpty(org.organizationVo.avatar)) {
						return org.organizationVo.avatar;
					}
				}
			}
		}

		return "";
	}

	/**
	 * Returns the first non-empty avatar among the cached orgs, not one tied to the current org
	 * id.
	 */
	public String getCurrentOrgAvatar() {
		List<OrgAndBranchVO> orgs = ServiceManager.getInstance().getContactManager().getMyOrgFromCache();
		if (orgs != null && orgs.size() > 0) {
			for (OrgAndBranchVO org : orgs) {
				if (!StringUtils.isEmpty(org.organizationVo.avatar)) {
					return org.organizationVo.avatar;
				}
			}
		}

		return "";
	}

	public void setCurrentOrgId(long currentOrgId) {
		this.currentOrgId = currentOrgId;
		AppPrefs.getAppPrefs().putLong(KEY_CURRENT_ORGID, currentOrgId);
	}

	private Map<Long, ArrayList<String>> mAdminMap;

	/**
	 * Keeps the map and a JSON copy; isOrgAdmin rebuilds the map from the copy whenever the field
	 * is null, as after logout.
	 */
	public void setAdminMap(Map<Long, ArrayList<String>> map) {
		mAdminMap = map;
		AppPrefs.getAppPrefs().putString(KEY_ORG_ADMIN, CommonUtils.toJson2(map));
	}

	/**
	 * Exact string match of userId against the org's admin list; false when no map is stored or
	 * the org has no admins.
	 */
	public boolean isOrgAdmin(long orgId, String userId) {
		if (mAdminMap == null) {
			String rule = AppPrefs.getAppPrefs().getString(KEY_ORG_ADMIN);
			if (!TextUtils.isEmpty(rule)) {
				mAdminMap = new Gson().fromJson(rule,
						new TypeToken<Map<Long, ArrayList<String>>>() {
						}.getType());
			}
		}

		if (mAdminMap != null) {
			List<String> admins = mAdminMap.get(orgId);
			if (admins != null && admins.size() > 0) {
				for (String userItem : admins) {
					if (userId.equals(userItem)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Keyed per org by appending the current org id to disk_org; for example org 7 uses disk_org7.
	 */
	public void saveDiskOrg(String namespace, String topId) {
		long orgId = getCurrentOrgId();
		DiskOrgVo diskOrg = new DiskOrgVo();
		diskOrg.setNamespace(namespace);
		diskOrg.setTopDirId(topId);
		diskOrg.setOrgId(orgId);
		Gson gson = new Gson();
		AppPrefs.getAppPrefs().putString(KEY_DISK_ORG + orgId, gson.toJson(diskOrg));
	}

	/**
	 * Null when nothing is saved for the current org.
	 */
	public DiskOrgVo getCurrentDiskOrg() {
		long orgId = getCurrentOrgId();
		String json = AppPrefs.getAppPrefs().getString(KEY_DISK_ORG + orgId);
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		Gson gson = new Gson();
		return gson.fromJson(json, DiskOrgVo.class);
	}

	public String getNamespace() {
		DiskOrgVo org = getCurrentDiskOrg();
		return org == null ? "" : org.getNamespace();
	}

	public String getTopDirId() {
		DiskOrgVo org = getCurrentDiskOrg();
		return org == null ? "" : org.getTopDirId();
	}

	public List<OrgAndBranchVO> getmMyInfo() {
		return ServiceManager.getInstance().getContactManager().getMyOrg();
	}

	/**
	 * Linear search over the loaded orgs; returns an empty string when none has this id.
	 */
	public String getOrgNameByOid(long oid) {
		List<OrgAndBranchVO> myOrg = getmMyInfo();
		for (int i = 0; i < myOrg.size(); i++) {
			if (myOrg.get(i).organizationVo.id == oid) {
				return myOrg.get(i).organizationVo.name;
			}
		}
		return "";
	}

}
