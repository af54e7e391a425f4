package com.belrebex.framework.service.im.impl;

import android.text.TextUtils;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.AppLogger;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.NetworkUtils;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.belrebex.client.im.group.AddMembersCallback;
import com.belrebex.client.im.group.ChangeTitleCallback;
import com.belrebex.client.im.group.ClearUnreadCallback;
import com.belrebex.client.im.group.CreateGroupCallback;
import com.belrebex.client.im.group.DestroyGroupCallback;
import com.belrebex.client.im.group.GroupInfoCallback;
import com.belrebex.client.im.group.GroupMemberNamesCallback;
import com.belrebex.client.im.group.GroupUnreadStore;
import com.belrebex.client.im.group.KickMemberCallback;
import com.belrebex.client.im.group.QuitGroupCallback;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.protocol.im.group.GroupInfo;
import com.belrebex.client.im.message.MessageSender;
import com.belrebex.client.im.message.SendCallback;
import com.belrebex.account.message.entity.InboundMessage;
import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.event.NewFriendEvent;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.database.generator.Single;
import com.belrebex.framework.search.index.SearchIndexManager;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.contacts.impl.GroupManager;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.im.IConversationManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.ApproveMessageVo;
import com.belrebex.framework.vo.im.ApproveVo;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.framework.vo.youban.AnnouncementVo;
import com.belrebex.push.IosTokenClient;
import com.belrebex.push.ChangeUserMuteByMeCallback;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the in-memory conversation state: a sorted list for display, a map from cid to
 * conversation, and a map from uid to per-user Single settings. Fixed cids "1", "2", "3", "5" and
 * "6" hold the phone record, announcement, mail, schedule and new-friend entries.
 */
public class ConversationManager implements IConversationManager {

    /**
     * Only rebuilt from mCacheMap inside handler runnables, or filled by syncGetConversations.
     * getConversations returns this same instance, so callers see new contents once a posted
     * refresh has run.
     */
    List<IConversation> mConersationList = new ArrayList<>();
    /**
     * The source of truth for conversations in memory. Every change to it should be followed by
     * refresh(...) so that the sorted list and the listeners catch up.
     */
    ConcurrentHashMap<String, ConversationImpl> mCacheMap = new ConcurrentHashMap<>();
    /**
     * Created on demand by getSingleConversation. An entry appears here before it is ever written
     * to the database.
     */
    private ConcurrentHashMap<String, Single> mSingleCacheMap = new ConcurrentHashMap<>();

    /**
     * The cid the user has entered. quit resets it to "" and clear() resets it to null.
     */
    private String mCurrentCid;

    /**
     * Guards init() so the database is loaded and migrated once per session. clear() resets it.
     */
    private boolean isInit = false;


    @Override
    public List<IConversation> getConversations() {
        return mConersationList;
    }

    /**
     * Blocking load on the caller's thread. A non-empty in-memory list is returned as it is,
     * without touching the database. Rows loaded here are not sorted and no change event is
     * posted.
     */
    @Override
    public List<IConversation> syncGetConversations() {
        if (mConersationList.size() > 0) {
            return mConersationList;
        }
        List<IConversation> conversations = DatabaseManager.getInstance().getConversationManager().query();
        if (null != conversations && conversations.size() > 0) {
            mConersationList.clear();
            for (IConversation conversation : conversations) {
                mConersationList.add(conversation);
                mCacheMap.put(conversation.getCid(), (ConversationImpl) conversation);
            }
        }
        return mConersationList;
    }

    /**
     * Marks cid as current even when no conversation can be built. A conversation created here is
     * not put in the cache or the database; that happens only once something such as a draft or a
     * top flag is saved.
     */
    @Override
    public IConversation enter(String cid, String name, int type) {
        IConversation conversation = getConversation(cid);
        mCurrentCid = cid;
        if (conversation == null) {
            switch (type) {
                case 1:
                    conversation = new ConversationImpl(cid, 1);
                    ((ConversationImpl) conversation).setName(name);
                    break;
                case 2:
                    // Long.valueOf throws on a non-numeric cid, so type 2 needs a numeric group
                    // id.
                    GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long
                            .valueOf(cid));
                    if (group != null) {
                        conversation = new ConversationImpl();
                        ((ConversationImpl) conversation).setFromGroup(group);
                    } else {
                        // The group is not in the local group cache yet, so the caller's name is
                        // used for now.
                        conversation = new ConversationImpl(cid, 2);
                        ((ConversationImpl) conversation).setName(name);
                    }
                    break;
                case 3:
                    OpenAccountVo openAccountVo = ServiceManager.getInstance()
                            .getOpenAccountManager().getDetail(cid);
                    // Type 3 with no open-account detail returns null. Any type other than 1, 2 or
                    // 3 also returns null.
                    if (openAccountVo != null) {
                        conversation = new ConversationImpl();
                        ((ConversationImpl) conversation).setFromOpenAccount(openAccountVo);
                    }
                    break;
                default:
                    break;
            }
        }
        return conversation;
    }

    @Override
    public void getGroupDetail(final String cid) {
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(cid));

        if (null != group) {
            getGroupMember(group, null);
        }
    }

    /**
     * Fetches the member list from the server, persists it, updates the search index and keeps the
     * conversation name in sync with the server's group name. The callback may be null.
     */
    final void getGroupMember(final GroupVo vo,
                              final ApiCallback<List<GroupMemberVo>> callback) {
        long version = vo.memberVersion;
        // Until one member fetch has succeeded on this install ("isGroupInit" unset), a group with
        // a non-zero stored member version is fetched from version 0. Otherwise the stored version
        // is sent as it is.
        if (vo.memberVersion == 0 || AppPrefs.getInstance().getBoolean("isGroupInit", false)) {
            version = vo.memberVersion;
        } else {
            version = 0;
        }

        GroupUnreadStore.getInstance().
                fetchGroupMembers(vo.cid, version,
                        new GroupInfoCallback() {
                            @Override
                            protected void process(int code, GroupInfo info, boolean isLast, ArrayList<ConversationMember> me, ArrayList<ConversationMember>
                                    members) {
                                if (!ResponseChecker.check(code, callback)) {
                                    return;
                                }

                                // After the first successful response, later fetches send the
                                // stored memberVersion, and getMembers may serve members from the
                                // database.
                                AppPrefs.getInstance().putBoolean("isGroupInit", true);

                                // Version and name are updated on every response, but the member
                                // list is only built on the response flagged isLast.
                                vo.memberVersion = info.getMemberVersion();
                                vo.name = info.getName();

                                // The list holds the current user's entries ("me") first, then the
                                // other members, as passed with the final response.
                                if (isLast) {
                                    List<GroupMemberVo> arrayList = new ArrayList<>();
                                    if (me != null && me.size() > 0) {
                                        for (ConversationMember m : me) {
                                            GroupMemberVo m2 = new GroupMemberVo();
                                            m2.setFromNet(vo.cid, m);
                                            arrayList.add(m2);
                                        }
                                    }

                                    if (members != null && members.size() > 0) {
                                        for (ConversationMember m : members) {
                                            GroupMemberVo m2 = new GroupMemberVo();
                                            m2.setFromNet(vo.cid, m);
                                            arrayList.add(m2);
                                        }
                                    }
                                    final List<GroupMemberVo> endList = arrayList;
                                    // Only the callback is posted to the main handler. The
                                    // database writes and the index update below run on the thread
                                    // that delivered the response.
                                    AppContext.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onDataReceived(endList);
                                            }
                                        }
                                    });

                                    DatabaseManager.getInstance().getGroupMemberManager().refresh
                                            (vo.cid, arrayList);

                                    addGroupEntry(vo, arrayList);
                                }

                                // A server-side rename shows up in the conversation list on the
                                // next member fetch. Nothing is written when the name has not
                                // changed.
                                ConversationImpl conversation = (ConversationImpl) ConversationManager.this.getConversation(String.valueOf(vo.cid));
                                if (conversation != null && !conversation.getName().equals(info
                                        .getName())) {
                                    conversation.setName(info.getName());
                                    DatabaseManager.getInstance().getConversationManager().refresh
                                            (conversation);
                                    refresh(new ConversationChangeEvent(conversation.getCid()));
                                }
                                // The group row is saved on every response, whether or not isLast
                                // is set, so the new memberVersion is stored.
                                DatabaseManager.getInstance().getGroupManager().refresh(vo);
                            }
                        });
    }

    @Override
    public void getMembers(final String cid,
                           final ApiCallback<List<GroupMemberVo>> callback) {
        GroupVo group = null;
        // A non-numeric cid makes Long.valueOf throw and leaves group null. Nothing is loaded and
        // the callback is never called.
        try {
            group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
        } catch (Exception e) {
            // not a group cid, nothing to load
        }
        if (group != null) {
            final GroupVo groupVo = group;

            Task.executeNow(new Runnable() {
                @Override
                public void run() {
                    List<GroupMemberVo> vos = DatabaseManager.getInstance().getGroupMemberManager
                            ().getGroupMembers(Long.valueOf(cid));
                    boolean isGroupInit = AppPrefs.getInstance().getBoolean("isGroupInit", false);
                    // The cached rows are served only when they exist, the group's version equals
                    // its memberVersion, and one network fetch has already succeeded. In every
                    // other case the members are fetched from the server.
                    if (!(vos == null || vos.size() == 0) && groupVo.version == groupVo
                            .memberVersion && isGroupInit) {
                        if (callback != null) {
                            callback.onDataReceived(vos);
                        }
                    } else {
                        getGroupMember(groupVo, callback);
                    }
                }
            });
        }

    }

    @Override
    public void getMembersBySelect(final String cid, final ApiCallback<List<UserVo>>
            callback) {
        // Unlike getMembers, a non-numeric cid throws here to the caller.
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
        if (group != null) {
            final GroupVo groupVo = group;

            Task.executeNow(new Runnable() {
                @Override
                public void run() {
                    List<GroupMemberVo> vos = DatabaseManager.getInstance().getGroupMemberManager
                            ().getGroupMembers(Long.valueOf(cid));
                    boolean isGroupInit = AppPrefs.getInstance().getBoolean("isGroupInit", false);
                    if (!(vos == null || vos.size() == 0) && groupVo.version == groupVo.memberVersion && isGroupInit) {
                        List<UserVo> arrayList = getSelectMember(vos);
                        if (callback != null) {
                            callback.onDataReceived(arrayList);
                        }
                    } else {
                        getGroupMember(groupVo, new ApiCallback<List<GroupMemberVo>>() {
                            @Override
                            public void onDataReceived(List<GroupMemberVo> result) {
                                List<UserVo> arrayList = getSelectMember(result);
                                if (callback != null) {
                                    callback.onDataReceived(arrayList);
                                }
                            }

                            @Override
                            public void onProgress(Object data, int progress) {

                            }

                            @Override
                            public void onException(int errno, String errorMsg) {
                                if (callback != null) {
                                    callback.onException(errno, errorMsg);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps members to UserVo in the same order as the input. Each uid is looked up first in
     * contacts, then among friends. If neither has it, a bare UserVo carries the uid and the group
     * nickname, and the phone number is filled in only for the current user. Long.parseLong throws
     * if any member uid is not numeric.
     */
    final List<UserVo> getSelectMember(List<GroupMemberVo> vos) {
        List<UserVo> arrayList = new ArrayList<>();
        if (null != vos && vos.size() > 0) {
            List<Long> uids = new ArrayList<>();
            for (GroupMemberVo vo : vos) {
                uids.add(Long.parseLong(vo.uid));
            }
            List<UserVo> userVos = DatabaseManager.getInstance().getContactManager()
                    .getUserByUid(uids);
            // Keyed by uid so each member is looked up in constant time. If contacts return the
            // same uid twice, the later entry wins.
            Map<Long, UserVo> map = new HashMap<>();

            if (userVos != null && userVos.size() > 0) {
                for (UserVo vo : userVos) {
                    map.put(vo.uid, vo);
                }
            }
            for (GroupMemberVo memberVo : vos) {
                long uid = Long.parseLong(memberVo.uid);
                UserVo vo = map.get(uid);
                if (vo == null) {
                    Friend friend = ServiceManager.getInstance().getFriendManager().getFriend(memberVo.uid);
                    vo = new UserVo();
                    if (friend != null) {
                        vo.setFromFriend(friend);
                    } else {
                        vo.uid = uid;
                        vo.name = memberVo.name;
                        if (memberVo.uid.equals(AccountManager.getInstance().getUserId())) {
                            vo.mobile = AccountManager.getInstance().getPhone();
                        }
                    }
                }

                arrayList.add(vo);
            }
        }
        return arrayList;
    }

    /**
     * Loads the full member list (cache or network) first, then asks the server which uids have
     * not read msgId and keeps only those members. Null data or null uids give an empty list.
     */
    @Override
    public void getUnreadMembers(final String cid, long msgId, final ApiCallback<List<GroupMemberVo>> callback) {
        getMembers(cid, new ApiCallback<List<GroupMemberVo>>() {
            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onDataReceived(List<GroupMemberVo> data) {
                GroupUnreadStore.getInstance().fetchGroupMemberNames(Long.valueOf(cid), msgId,
                        new GroupMemberNamesCallback() {
                            @Override
                            protected void process(int code, ArrayList<String> uids) {
                                if (!ResponseChecker.check(code, callback)) {
                                    return;
                                }
                                AppContext.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // every member but the user, status 0 when his uid was
                                        // returned as unread, else 1 (read)
                                        List<GroupMemberVo> unreadMembers = new ArrayList<>();
                                        if (data != null && uids != null) {
                                            for (GroupMemberVo member : data) {
                                                // uids holds strings, so this matches only when the
                                                // server's uid text equals member.uid exactly.
                                                if (!member.uid.equals(AccountManager.getInstance().getUserId())) {
                                                    member.status = uids.contains(member.uid) ? 0 : 1;
                                                    unreadMembers.add(member);
                                                }
                                            }
                                        }
                                        if (callback != null) {
                                            callback.onDataReceived(unreadMembers);
                                        }
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onException(int errno, String errorMsg) {
                if (callback != null) {
                    callback.onException(errno, errorMsg);
                }
            }
        });
    }

    /**
     * Leaving a conversation drops its in-memory messages but keeps it in the cache. mCurrentCid
     * is cleared only if it is the one being left.
     */
    @Override
    public void quit(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            if (cid.equals(mCurrentCid)) {
                mCurrentCid = "";
            }

            ConversationImpl conversation = mCacheMap.get(cid);
            if (conversation != null) {
                conversation.clearMessage();
            }
        }
    }

    /**
     * Loads conversations and Single settings from the database into memory once. The flag is set
     * before the work, so an exception part-way through is not retried until clear() is called.
     */
    public void init() {
        if (!isInit) {
            isInit = true;
            List<IConversation> conversations = DatabaseManager
                    .getInstance().getConversationManager().query();

            if (null != conversations && conversations.size() > 0) {
                // Migration: the conversation with cid "4" becomes single conversation "10102".
                // Its approval records are rewritten as type 14001 messages in that conversation,
                // and the approval table is emptied.
                for (IConversation conversation : conversations) {
                    // move the old "4" conversation and its approvals over to cid 10102
                    if (conversation.getCid().equals("4")) {
                        ((ConversationImpl) conversation).setCid("10102");
                        ((ConversationImpl) conversation).setConversationType(1);
                        // The old row is deleted with type 0 and cid "4" before the renamed
                        // conversation is saved, so only the "10102" row remains.
                        DatabaseManager.getInstance().getConversationManager().delete(0, "4");
                        DatabaseManager.getInstance().getConversationManager().refresh((ConversationImpl)conversation);

                        List<ApproveVo> approves = DatabaseManager.getInstance().getApproveManager().query();
                        if (null != approves && approves.size() > 0) {
                            // The approval rows are cleared before the messages are written. If
                            // the write below fails, the approvals exist only in the approves
                            // list.
                            DatabaseManager.getInstance().getApproveManager().deleteAll();
                            List<MessageVo> messages = new ArrayList<>();
                            for (ApproveVo ap : approves) {
                                ApproveMessageVo approveMessageVo = new ApproveMessageVo();
                                approveMessageVo.setCid(conversation.getCid());
                                approveMessageVo.setContent(ap.getApplyDesc());
                                // Each approval gets a fresh sequence id, used as both message id
                                // and seqId. sendTime keeps the original apply date, so the
                                // messages sort by when the approval was made.
                                long seqId = MessageVo.getSeqId();
                                approveMessageVo.setMessageId(seqId);
                                approveMessageVo.seqId = seqId;
                                approveMessageVo.setSendId(conversation.getCid());
                                approveMessageVo.setName(conversation.getName());
                                approveMessageVo.setType(14001);
                                approveMessageVo.sendTime = ap.getApplyDate();
                                approveMessageVo.approveVo = ap;
                                messages.add(approveMessageVo);
                            }
                            DatabaseManager.getInstance().getSingleMessageManager().refresh(messages);
                        }

                    }
                    // Stored under the cid after migration, so "4" never appears in the cache.
                    mCacheMap.put(conversation.getCid(), (ConversationImpl) conversation);
                }
                // Posted only when at least one conversation was loaded. Single settings below are
                // loaded either way.
                refresh(new ConversationChangeEvent(""));
            }
            List<Single> singles = DatabaseManager.getInstance().getSingleManager().query();
            if (singles != null) {
                for (Single single : singles) {
                    mSingleCacheMap.put(single.getUid(), single);
                }
            }
        }
    }


    /**
     * Adds the current user to uids when it is not there already. The caller's list is modified in
     * place. On success the group is built locally, then the list refresh and the callback run on
     * the main handler.
     */
    @Override
    public void createConversation(final ArrayList<ConversationMember> uids, final String
            name,
                                   final boolean isSecurit,
                                   final ApiCallback<String> callback) {

        String uid = AccountManager.getInstance().getUserId();
        boolean isMe = false;

        for (ConversationMember conversationMember : uids) {
            if (conversationMember.getUid().equals(uid)) {
                isMe = true;
            }
        }

        if (!isMe) {
            ConversationMember conversationMember = new ConversationMember();
            conversationMember.setUid(uid);
            conversationMember.setName(AccountManager.getInstance().getName());
            uids.add(conversationMember);
        }

        ArrayList<String> nonLoginUidList =
                CommonUtils.getNonLoginUidList(uids);
        GroupUnreadStore.getInstance().createGroup(name, uids, isSecurit, nonLoginUidList, new
                CreateGroupCallback() {
                    @Override
                    protected void process(int code, long cid, String groupToken) {
                        if (!ResponseChecker.check(code, callback)) {
                            return;
                        }

                        // Runs on the thread that delivered the response, before the refresh is
                        // posted, so the new conversation is already in mCacheMap when the list is
                        // rebuilt.
                        createGroup(uids, name, cid, groupToken, isSecurit);

                        AppContext.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                refresh(new ConversationChangeEvent(String.valueOf(cid)));
                                if (null != callback) {
                                    callback.onDataReceived(String.valueOf(cid));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds the local group, conversation, member rows and opening system messages for a group
     * the server has just created.
     */
    final void createGroup(final ArrayList<ConversationMember> uids, final String
            name, final long cid, final String groupToken, final boolean isSecurit) {
        int index = 0;

        List<ConversationMember> vos = new ArrayList<>();
        List<GroupMemberVo> groupMembers = new ArrayList<>();
        for (ConversationMember conversationMember : uids) {
            // Only the first five members are kept on group.members. memberCount still holds the
            // full size, for example 8 members give 5 entries and a count of 8.
            if (index < 5) {
                vos.add(conversationMember);
            }
            index++;

            GroupMemberVo vo = new GroupMemberVo();
            vo.setFromNet(cid, conversationMember);
            groupMembers.add(vo);
        }

        GroupVo group = new GroupVo();
        group.cid = cid;
        group.createId = AccountManager.getInstance().getUserId();
        group.memberCount = uids.size();
        group.members = vos;
        group.name = name;
        group.isSecurit = isSecurit;
        group.groupToken = groupToken;

        ((GroupManager) ServiceManager.getInstance().getGroupManager()).addToCache(group);

        long now = AccountManager.getInstance().getNowTime();
        ConversationImpl conversation = new ConversationImpl();
        conversation.setFromGroup(group);
        conversation.setLastModifyTime(now);
        // A normal group gets one system message, which also becomes the last message. A securit
        // group gets two messages, and its conversation's last message is not set here.
        if (!isSecurit) {
            MessageVo messageVo = MessageVo.getSystemMsg(String.valueOf(cid), BaseApplication
                    .getInstance().getString(R.string.create_group_msg_me));
            conversation.setLastMessage(messageVo);
            DatabaseManager.getInstance().getGroupMessageManager().refresh(messageVo);
        } else {
            List<MessageVo> msgs = new ArrayList<>();
            MessageVo messageVo = MessageVo.getSystemMsg(String.valueOf(cid), CommonUtils.getFormattedString(R.string
                    .create_securit_group_msg, BaseApplication
                    .getInstance().getString(R.string.you)));
            MessageVo messageVo1 = MessageVo.getSystemMsg(String.valueOf(cid), BaseApplication
                    .getInstance().getString(R.string.create_securit_group_msg_2));
            // One millisecond later than the first message, so the two sort in this order even
            // when getNowTime returns the same value for both.
            messageVo1.sendTime = AccountManager.getInstance().getNowTime() + 1;
            msgs.add(messageVo);
            msgs.add(messageVo1);
            DatabaseManager.getInstance().getGroupMessageManager().refresh
                    (msgs);
        }

        mCacheMap.put(String.valueOf(cid), conversation);
        DatabaseManager.getInstance().getGroupMemberManager().refresh(groupMembers);
        DatabaseManager.getInstance().getConversationManager().refresh(conversation);
    }

    /**
     * On success, the system message and local member updates are handed to
     * PushGroupMessage.addMember. Only the callback is posted to the main handler.
     */
    @Override
    public void addMember(final long cid, final ArrayList<ConversationMember>
            uids, final ApiCallback<Void> callback) {
        ArrayList<String> nonLoginUidList =
                CommonUtils.getNonLoginUidList(uids);
        GroupUnreadStore.getInstance().addMembers(cid, uids, nonLoginUidList,
                new AddMembersCallback() {
                    @Override
                    protected void process(int code) {
                        if (!ResponseChecker.check(code, callback)) {
                            return;
                        }

                        MessageVo messageVo = MessageVo.getSystemMsg(String.valueOf(cid),
                                MessageVo.getAddMemberContent(uids, true, false, ""));
                        PushGroupMessage.addMember(cid, uids, messageVo, false);
                        AppContext.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onDataReceived(null);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The local group and conversation are updated before the server call, and the server's result
     * is ignored. Nothing happens when the group is not in the group cache.
     */
    @Override
    public void setGroupNotification(final String cid, final boolean isNotification) {
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(cid));

        if (group != null) {
            group.isNotification = isNotification;
            DatabaseManager.getInstance().getGroupManager().refresh(group);

            ConversationImpl conversation = (ConversationImpl) getConversation(cid);
            if (conversation != null) {
                conversation.setNotification(isNotification);
                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
                EventBus.getDefault().post(new ConversationChangeEvent(conversation.getCid()));
            }
            GroupUnreadStore.getInstance().setGroupNotification(Long.valueOf(cid), isNotification,
                    null);
        }
    }

    /**
     * Runs in the background. Each uid the server reports as muted is marked true in its Single,
     * and the server's "gg10000" is stored locally as "2". Singles not in the list are not reset,
     * and only status 0 is acted on.
     */
    @Override
    public void sycSingleNotifivation() {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> uids = new ArrayList<>();
                int statusCode = IosTokenClient.getInstance().getMuteUsersByMe(uids);
                if (statusCode == 0) {
                    if (uids != null && uids.size() > 0) {
                        List<Single> singles = new ArrayList<>();
                        for (String uid : uids) {
                            if (uid.equals("gg10000")) {
                                uid = "2";
                            }
                            // This creates the Single in memory if it is missing. The batch
                            // refresh below persists it.
                            Single single = getSingleConversation(uid);
                            single.setIsNotification(true);
                            singles.add(single);
                        }
                        DatabaseManager.getInstance().getSingleManager().refresh(singles);
                    }
                }
            }
        });
    }

    @Override
    public void setSingleNotification(final String cid, final boolean isNotification, final ApiCallback<Void> callback) {

        // When offline the callback gets -90001 at once, so callback must not be null here.
        if(!NetworkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            callback.onException(-90001, BaseApplication.getInstance().getResources().getString
                    (R.string.net_error));
        } else {
            String newCid = cid;
            // The local cid "2" is "gg10000" on the server, the reverse of the mapping in
            // sycSingleNotifivation.
            if (cid.equals("2")) {
                newCid = "gg10000";
            }

            IosTokenClient.getInstance().changeUserMuteByMe(newCid, isNotification, new ChangeUserMuteByMeCallback() {
                @Override
                protected void process(int code) {
                    if (!ResponseChecker.check(code, callback)) {
                        return;
                    }
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the local cid, not newCid, so the setting stays under "2".
                            Single single = getSingleConversation(cid);
                            single.setIsNotification(isNotification);
                            DatabaseManager.getInstance().getSingleManager().refresh(single);

                            ConversationImpl conversation = (ConversationImpl) getConversation(cid);
                            if (conversation != null) {
                                conversation.setNotification(isNotification);
                                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
                                refresh(new ConversationChangeEvent(conversation.getCid()));
                            }
                        }
                    });
                }
            });
        }

    }


    /**
     * If the conversation is not in the cache but the group is known, a conversation is created so
     * that pinning shows it in the list. If neither is known, only the return happens.
     */
    @Override
    public void setGroupTop(String groupCid, boolean isTop) {
        ConversationImpl conversation = (ConversationImpl) getConversation(groupCid);
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf
                (groupCid));

        if (group != null) {
            group.isTop = isTop;
            DatabaseManager.getInstance().getGroupManager().refresh(group);
        }

        if (conversation == null) {
            if (group == null) {
                return;
            } else {
                conversation = new ConversationImpl();
                conversation.setFromGroup(group);
            }
        }

        conversation.setTop(isTop);
        // Bumping the modify time moves the conversation when the list is re-sorted.
        conversation.setLastModifyTime(AccountManager.getInstance().getNowTime());
        mCacheMap.put(groupCid, conversation);
        refresh(new ConversationChangeEvent(groupCid));
        DatabaseManager.getInstance().getConversationManager().refresh(conversation);
    }


    /**
     * Always creates and saves the Single, and also creates the conversation if it is missing. The
     * type is forced to 1 and the name to the given one even for an existing conversation.
     */
    @Override
        public void setSingleTop(String singleCid, String conversationName, boolean isTop) {
        Single single = getSingleConversation(singleCid);
        single.setIsTop(isTop);
        DatabaseManager.getInstance().getSingleManager().refresh(single);

        ConversationImpl conversation = (ConversationImpl) getConversation(singleCid);
        if (conversation == null) {
            conversation = new ConversationImpl();
            conversation.setCid(singleCid);
            conversation.setFromSingle(single);
        }
        conversation.setTop(isTop);
        conversation.setConversationType(1);
        conversation.setName(conversationName);
        conversation.setLastModifyTime(AccountManager.getInstance().getNowTime());
        mCacheMap.put(singleCid, conversation);
        DatabaseManager.getInstance().getConversationManager().refresh(conversation);
        refresh(new ConversationChangeEvent(singleCid));
    }

    /**
     * Returns false and posts no event when the group is not in the group cache.
     */
    @Override
    public boolean setGroupBackgroud(String groupCid, String backgroud) {
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf
                (groupCid));

        if (group == null) {
            return false;
        } else {
            group.chatBackgroud = backgroud;
            DatabaseManager.getInstance().getGroupManager().refresh(group);
            ConversationImpl conversation = (ConversationImpl) getConversation(groupCid);
            if (conversation != null) {
                conversation.setChatBackgroud(backgroud);
                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            }
        }
        ConversationChangeEvent conversationChangeEvent = new ConversationChangeEvent
                (groupCid);
        conversationChangeEvent.backgroundChanged = true;
        EventBus.getDefault().post(conversationChangeEvent);
        return true;
    }

    /**
     * Only the Single is updated. An existing conversation's background is left as it was, and
     * listeners are told through backgroundChanged.
     */
    @Override
    public void setSingleBackgroud(String singleCid, String backgroud) {
        Single single = getSingleConversation(singleCid);
        single.setChatBackgroud(backgroud);
        DatabaseManager.getInstance().getSingleManager().refresh(single);
    
        ConversationChangeEvent conversationChangeEvent = new ConversationChangeEvent
                (singleCid);
        conversationChangeEvent.backgroundChanged = true;
        EventBus.getDefault().post(conversationChangeEvent);
    }


    /**
     * On success the system message is built on the main handler, and PushGroupMessage.updateTitle
     * applies the change locally.
     */
    @Override
    public void changeTitle(final long cid, final String name, final ApiCallback<Void> callback) {
        GroupUnreadStore.getInstance().changeGroupTitle(cid, name, new ChangeTitleCallback() {
            @Override
            protected void process(int code) {
                if (!ResponseChecker.check(code, callback)) {
                    return;
                }

                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String content = BaseApplication.getInstance().getString(R.string
                                .msg_update_title_me, name);
                        MessageVo systemMsg = MessageVo.getSystemMsg(String.valueOf(cid),
                                content);
                        PushGroupMessage.updateTitle(cid, name, systemMsg);
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * The kicked member's removal and the system message are applied locally by
     * PushGroupMessage.handleKickoutMember, on the main handler.
     */
    @Override
    public void kickoutMember(final long cid, final String uid, final String name, final ApiCallback<Void> callback) {
        GroupUnreadStore.getInstance().kickMember(cid, uid, new KickMemberCallback() {
            @Override
            protected void process(int code) {
                if (!ResponseChecker.check(code, callback)) {
                    return;
                }
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MessageVo systemMsg = MessageVo
                                .getSystemMsg(String.valueOf(cid),
                                        BaseApplication.getInstance().
                                                getString(R.string.msg_kick_member_me, name));
                        PushGroupMessage.handleKickoutMember(cid, uid, systemMsg);
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Quitting and destroying share the same local cleanup in handlerQuit. Long.valueOf throws on
     * a non-numeric cid before any request is sent.
     */
    @Override
    public void quitGroup(String cid, final ApiCallback<Void> callback) {
        GroupUnreadStore.getInstance().quitGroup(Long.valueOf(cid), new QuitGroupCallback() {
            @Override
            protected void process(int code) {
                handlerQuit(code, cid, callback);
            }
        });
    }

    @Override
    public void destroyGroup(String cid, final ApiCallback<Void> callback) {
        GroupUnreadStore.getInstance().destroyGroup(Long.valueOf(cid), new DestroyGroupCallback() {
            @Override
            protected void process(int code) {
                handlerQuit(code, cid, callback);
            }
        });
    }

    /**
     * The cache entry is removed first, so the posted refresh (which runs later on the handler) no
     * longer lists it. A group's server unread is cleared only when it had unread messages, with
     * message id 0.
     */
    @Override
    public void deleteConversation(String cid) {
        IConversation conversation = mCacheMap.remove(cid);
        ConversationChangeEvent conversationChangeEvent = new ConversationChangeEvent(cid);
        conversationChangeEvent.closed = true;
        refresh(conversationChangeEvent);

        if (conversation != null) {
            if (conversation.getConversationType() == 2 && conversation.getUnreadCount() > 0) {
                clearUnreadMessage(cid, 0);
            }
            DatabaseManager.getInstance().getConversationManager().delete(conversation
                    .getConversationType(), cid);
        }

        if (conversation != null) {
            switch (conversation.getConversationType()) {
                case 2:
                    DatabaseManager.getInstance().getGroupMessageManager().deleteFromCid(cid);
                    break;
                // Types 1 and 3 keep their messages in the single-message store. Any other type
                // keeps its stored messages.
                case 1:
                case 3:
                    DatabaseManager.getInstance().getSingleMessageManager().deleteFromCid(cid);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bulk version: no server unread clearing, every type other than 2 uses the single-message
     * store, and one "" event is posted after all deletions.
     */
    @Override
    public void deleteConversation(List<String> cids) {
        for (String cid : cids) {
            IConversation conversation = mCacheMap.remove(cid);

            if (conversation != null) {
                DatabaseManager.getInstance().getConversationManager().delete(conversation
                        .getConversationType(), cid);
                if (conversation.getConversationType() == 2) {
                    DatabaseManager.getInstance().getGroupMessageManager().deleteFromCid(cid);
                } else {
                    DatabaseManager.getInstance().getSingleMessageManager().deleteFromCid(cid);
                }
            }
        }

        refresh(new ConversationChangeEvent(""));
    }

    /**
     * Local cleanup after a successful quit or destroy, run on the main handler. Group member rows
     * are deleted and the group is dropped from the group cache even when no conversation was
     * cached.
     */
    final void handlerQuit(int code, final String cid, final ApiCallback<Void> callback) {
        if (!ResponseChecker.check(code, callback)) {
            return;
        }


        AppContext.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                IConversation conversation = mCacheMap.remove(cid);
                ((GroupManager) ServiceManager.getInstance().getGroupManager()).removeFromCache(Long.valueOf(cid));
                ConversationChangeEvent conversationChangeEvent = new ConversationChangeEvent(cid);
                conversationChangeEvent.closed = true;
                refresh(conversationChangeEvent);
                DatabaseManager.getInstance().getGroupMemberManager().delete(Long.valueOf(cid));
                if (conversation != null) {
                    DatabaseManager.getInstance().getConversationManager().delete(
                            conversation
                                    .getConversationType(), cid);
                    // Here only type 1 uses the single-message store; every other type uses the
                    // group store.
                    if (conversation.getConversationType() == 1) {
                        DatabaseManager.getInstance().getSingleMessageManager().deleteFromCid
                                (cid);
                    } else {
                        DatabaseManager.getInstance().getGroupMessageManager().deleteFromCid
                                (cid);
                    }
                }
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        });
    }

    /**
     * The event is posted directly, without rebuilding mConersationList. The conversation stays in
     * the list with no last message.
     */
    @Override
    public void clearMessages(String cid) {
        ConversationImpl conversation = (ConversationImpl) getConversation(cid);
        if (conversation != null) {
            conversation.clearMessages();
            conversation.setLastMessage(null);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            ConversationChangeEvent conversationChangeEvent = new ConversationChangeEvent(cid);
            EventBus.getDefault().post(conversationChangeEvent);

            if ((conversation).getConversationType() == 2) {
                DatabaseManager.getInstance().getGroupMessageManager().deleteFromCid(cid);
            } else {
                DatabaseManager.getInstance().getSingleMessageManager().deleteFromCid(cid);
            }
        }
    }

    @Override
    public IConversation getConversation(String cid) {
        return  mCacheMap.get(cid);
    }

    /**
     * Puts every given conversation in the cache, saves them, and rebuilds the whole sorted list
     * on the handler thread. An empty list does nothing and posts no event.
     */
    public void refreshGroups(final List<ConversationImpl> conversations) {

        AppContext.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (conversations.size() > 0) {
                    for (ConversationImpl conversation : conversations) {
                        mCacheMap.put(conversation.getCid(), conversation);
                    }
                    DatabaseManager.getInstance().getConversationManager().refresh
                            (conversations);
                    mConersationList.clear();
                    List<ConversationImpl> arrayList = new ArrayList<>();
                    for (ConversationImpl conversation : mCacheMap.values()) {
                        arrayList.add(conversation);
                    }
                    Collections.sort(arrayList);
                    mConersationList.addAll(arrayList);
                    EventBus.getDefault().post(new ConversationChangeEvent(""));
                }
            }
        });
    }

    /**
     * Caches the conversation on the calling thread. The list rebuild and the event follow on the
     * handler thread.
     */
    public void refreshGroup(ConversationImpl conversation, final ConversationChangeEvent event) {
        mCacheMap.put(conversation.getCid(), conversation);
        refresh(event);
    }

    /**
     * Rebuilds the list from the whole cache, sorted by ConversationImpl's own ordering, then
     * posts the event. Both run on the handler thread, so listeners see a list that is already
     * rebuilt.
     */
    public void refresh(final ConversationChangeEvent conversationChangeEvent) {
        AppContext.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mConersationList.clear();
                if (mCacheMap.size() > 0) {
                    List<ConversationImpl> arrayList = new ArrayList<>();
                    for (ConversationImpl conversation : mCacheMap.values()) {
                        arrayList.add(conversation);
                    }
                    Collections.sort(arrayList);
                    mConersationList.addAll(arrayList);
                }

                EventBus.getDefault().post(conversationChangeEvent);
            }
        });
    }

    public String getCurrentCid() {
        return mCurrentCid;
    }

    /**
     * Never returns null. An unknown uid gets an empty Single that is cached but not saved, so a
     * caller that changes it must save it.
     */
    @Override
    public Single getSingleConversation(String uid) {
        Single single = mSingleCacheMap.get(uid);
        if (single == null) {
            single = new Single();
            single.setUid(uid);
            if (single != null) {
                mSingleCacheMap.put(uid, single);
            }
        }
        return single;
    }


    /**
     * Indexes the group for search as its name followed by the member names, joined with "|". For
     * example, name "Team" with members "A", an empty name and "B" gives "Team|A|B". With no named
     * members it gives "Team|". A null vo.name makes Joiner throw.
     */
    final void addGroupEntry(final GroupVo vo,
                             List<GroupMemberVo> list) {
        String groupNames = "";
        if (list != null && list.size() > 0) {
            List<String> names = new ArrayList<>();
            for (GroupMemberVo user : list) {
                if (TextUtils.isEmpty(user.name)) {
                    continue;
                }
                names.add(user.name);
            }

            if (names.size() > 0) {
                groupNames = Joiner.on("|").join(names);
            }
        }

        SearchIndexManager.getInstance().addGroup(vo.cid, Joiner.on("|").join(vo.name, groupNames), false);
    }


    /**
     * A new conversation is only created when it can be described. A group or open account that is
     * not known locally returns without saving the draft. A type outside 1 to 3 is saved with no
     * name.
     */
    @Override
    public void saveDraft(String cid, int conversationType, String name, String draft) {
        ConversationImpl conversation = (ConversationImpl) getConversation(cid);
        if (conversation == null) {
            conversation = new ConversationImpl(cid, conversationType);
            switch (conversationType) {
                case 1:
                    conversation.setName(name);
                    break;
                case 2:
                    GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long
                            .valueOf(cid));
                    if (group != null) {
                        conversation.setFromGroup(group);
                    } else {
                        return;
                    }
                    break;
                case 3:
                    OpenAccountVo openAccountVo = ServiceManager.getInstance()
                            .getOpenAccountManager().getDetail(cid);
                    if (openAccountVo != null) {
                        conversation.setFromOpenAccount(openAccountVo);
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
        }

        conversation.setDraft(draft);
        conversation.setLastModifyTime(AccountManager.getInstance().getNowTime());
        mCacheMap.put(cid, conversation);
        DatabaseManager.getInstance().getConversationManager().refresh(conversation);
        refresh(new ConversationChangeEvent(cid));
    }

    /**
     * Writes only when the state really changes. An uncached cid is ignored and no event is
     * posted.
     */
    @Override
    public void saveState(String cid, boolean isOpen) {
        ConversationImpl conversation = (ConversationImpl) getConversation(cid);
        if (conversation != null && conversation.isStateOpen()!=isOpen) {
            conversation.setIsStateOpen(isOpen);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
        }
    }

    /**
     * Sends content to uid 10000 as message type 1. The ext data is a JSON object with "cid",
     * "ctype" and, when tag is non-empty, "content". For example, cid "123", ctype 2 and no tag
     * give the keys cid="123" and ctype="2". The callback is only used on success and after a null
     * check.
     */
    @Override
    public void junge(String cid, int ctype, String content,String tag, final ApiCallback<Void> callback) {
        InboundMessage inboundMessage = new InboundMessage();
        inboundMessage.setSendTime(System.currentTimeMillis());
        inboundMessage.setType(1);
        inboundMessage.setFromName(AccountManager.getInstance().getName());
        inboundMessage.setContent(content.getBytes());
        Map<String,String> map = new HashMap<>();
        map.put("cid",cid);
        map.put("ctype",String.valueOf(ctype));
        if(!TextUtils.isEmpty(tag)) {
            map.put("content",tag);
        }
        inboundMessage.setExtData(new Gson().toJson(map).getBytes());
        // content and the JSON are encoded with the platform default charset. content must not be
        // null.
        MessageSender.getInstance().sendMessage(String.valueOf(10000),1, StructPacker.pack(inboundMessage),false,new SendCallback() {
            @Override
            protected void process(int errno, long msgId, long seqId) {
                super.process(errno, msgId, seqId);
                if (!ResponseChecker.check(errno, callback)) {
                    return;
                }

                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                });
            }
        });

    }

    /**
     * Same message to uid 10000 as junge, but with no ext data.
     */
    @Override
    public void feedback(String content, final ApiCallback<Void> callback) {
        InboundMessage inboundMessage = new InboundMessage();
        inboundMessage.setSendTime(System.currentTimeMillis());
        inboundMessage.setType(1);
        inboundMessage.setFromName(AccountManager.getInstance().getName());
        inboundMessage.setContent(content.getBytes());

        MessageSender.getInstance().sendMessage(String.valueOf(10000),1, StructPacker.pack(inboundMessage),false,new SendCallback() {
            @Override
            protected void process(int errno, long msgId, long seqId) {
                super.process(errno, msgId, seqId);
                if (!ResponseChecker.check(errno, callback)) {
                    return;
                }

                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }
                });

            }
        });

    }

    /**
     * Mirrors the latest phone record on conversation "1". A null record clears its last message
     * but keeps the conversation.
     */
    @Override
    public void refreshPhoneRecord(PhoneRecordVo phoneRecordVo) {
        if (phoneRecordVo == null) {
            ConversationImpl conversation = mCacheMap.get("1");
            if (null != conversation) {
                conversation.setLastMessage(null);
                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
                refresh(new ConversationChangeEvent("1"));
            }
        } else {
            ConversationImpl conversation = mCacheMap.get("1");
            if (conversation == null) {
                conversation = new ConversationImpl();
                conversation.setCid("1");
                conversation.setName(BaseApplication.getInstance().getString(R.string.phone_record));
            }
            MessageVo messageVo = conversation.getLastMessage();
            if (messageVo == null) {
                messageVo = new MessageVo();
            }
            // The message cid holds the meeting id, not "1".
            messageVo.cid = phoneRecordVo.meetId;

            List<PhoneMemberVo> vos = phoneRecordVo.umeetMembers;
            StringBuilder stringBuilder = new StringBuilder();
            if (vos != null && vos.size() > 0) {
                // Type 3 is a one-to-one call. The preview shows "name-organization", or
                // "name-phone" when no organization is known, or just the phone when the member
                // has no name.
                if (phoneRecordVo.type == 3) {
                    PhoneMemberVo memberVo = phoneRecordVo.getP2pMember();
                    if (memberVo != null) {
                        String organization = "";
                        if (!TextUtils.isEmpty(memberVo.getUserId())) {
                            UserVo userVo = null;
                            try {
                                userVo = DatabaseManager.getInstance()
                                        .getContactManager().getUserByUid(Long.valueOf(memberVo.getUserId()));
                            } catch (NumberFormatException e) {
                                // user id is not a number
                            }
                            if (userVo != null) {
                                organization = userVo.orgName;
                            }
                        }
                        String name = memberVo.getDisplayName();
                        if (TextUtils.isEmpty(organization)) {
                            if (TextUtils.isEmpty(memberVo.getName())) {
                                messageVo.content = BaseApplication.getInstance()
                                        .getString(R.string.single_conversation) + ": " +
                                        memberVo.getPhone();
                            } else {
                                messageVo.content = BaseApplication.getInstance()
                                        .getString(R.string.single_conversation) + ": " +
                                        name + "-" + memberVo.getPhone();
                            }
                        } else {
                            messageVo.content = BaseApplication.getInstance()
                                    .getString(R.string.single_conversation) + ": " +
                                    name + "-" + organization;
                        }
                    }
                } else {
                    // For several members, for example "A" and "B", the text becomes "A、B、", and
                    // the trailing separator is then cut off, since it is one character.
                    for (PhoneMemberVo vo : vos) {
                        stringBuilder.append(vo.getDisplayName()).append("、");
                    }
                    String content = stringBuilder.substring(0, stringBuilder.length() - 1);
                    messageVo.content = BaseApplication.getInstance()
                            .getString(R.string.multi_conversation) + ": " + content;
                }
            }
            // When umeetMembers is empty, the previous preview text is kept and only the time
            // changes.
            messageVo.sendTime = phoneRecordVo.time;
            conversation.setLastMessage(messageVo);

            mCacheMap.put("1", conversation);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            refresh(new ConversationChangeEvent("1"));
        }
    }

    /**
     * Mirrors the latest schedule on conversation "5" and marks it as one unread. The message id
     * holds schedule.id, which clearUnreadSchedule compares against.
     */
    @Override
    public void refreshSchedule(ScheduleVo schedule) {
        if (schedule == null) {
            ConversationImpl conversation = mCacheMap.get("5");
            if (conversation != null) {
                conversation.setLastMessage(null);
                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
                refresh(new ConversationChangeEvent("5"));
            }
        } else {
            ConversationImpl conversation = mCacheMap.get("5");
            if (conversation == null) {
                conversation = new ConversationImpl();
                conversation.setCid("5");
                conversation.setName(BaseApplication.getInstance().getString(R.string
                        .schedule_notify));
            }
            MessageVo messageVo = conversation.getLastMessage();
            if (messageVo == null) {
                messageVo = new MessageVo();
            }

            messageVo.messageId = schedule.id;
            messageVo.sendTime = AccountManager.getInstance().getNowTime();

            String content = schedule.content;
            // A schedule with no text is shown with the voice placeholder string.
            if (TextUtils.isEmpty(content)) {
                content = BaseApplication.getInstance().getString(R.string.conversation_voice);
            }

            messageVo.content = BaseApplication.getInstance().getResources().getString(R.string
                            .conversation_schedule,
                    DateUtils.chineseShortFormat.format(new Date(schedule.scheduleTime)),
                    content);

            conversation.setLastMessage(messageVo);
            conversation.setUnreadCount(1);

            mCacheMap.put("5", conversation);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            refresh(new ConversationChangeEvent("5"));
        }
    }

    /**
     * A null message is ignored here. clearMailConversation is used to empty conversation "3".
     */
    @Override
    public void refreshMail(MessageVo messageVo) {
        if (messageVo != null) {
            ConversationImpl conversation = mCacheMap.get("3");
            if (conversation == null) {
                conversation = new ConversationImpl();
                conversation.setCid("3");
                conversation.setName(BaseApplication.getInstance().getString(R.string
                        .mail));

            }
            conversation.setLastMessage(messageVo);
            mCacheMap.put("3", conversation);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            refresh(new ConversationChangeEvent("3"));
        }
    }

    @Override
    public void clearMailConversation() {
        ConversationImpl conversation = mCacheMap.get("3");
        if (conversation != null) {
            conversation.clearMessages();
            conversation.setLastMessage(null);
            conversation.setUnreadCount(0);
            mCacheMap.put("3", conversation);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            refresh(new ConversationChangeEvent("3"));
        }
    }

    @Override
    public void refreshMailUnReadCount(int mailUnReadCount) {
        ConversationImpl conversation = mCacheMap.get("3");
        if (conversation != null) {
            conversation.setUnreadCount(mailUnReadCount);
            mCacheMap.put("3", conversation);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            refresh(new ConversationChangeEvent("3"));
        }
    }

    /**
     * Conversation "2" is created as type 1. The message cid holds the announcement id, and the
     * unread count is replaced by the caller's value rather than added to.
     */
    @Override
    public void refreshAnnouncement(AnnouncementVo vo, int unReadCount) {
        if (vo == null) {
            ConversationImpl conversation = mCacheMap.get("2");
            if (conversation != null) {
                conversation.setLastMessage(null);
                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
                refresh(new ConversationChangeEvent("2"));
            }
        } else {
            ConversationImpl conversation = mCacheMap.get("2");
            if (conversation == null) {
                conversation = new ConversationImpl("2", 1);
                conversation.setName(BaseApplication.getInstance().getString(R.string
                        .announcement));
            }
            MessageVo messageVo = conversation.getLastMessage();
            if (messageVo == null) {
                messageVo = new MessageVo();
            }
            messageVo.cid = String.valueOf(vo.id);
            long date = DateUtils.parseSecondsOrZero(vo.gmtCreate);
            messageVo.content = vo.title;
            messageVo.sendTime = date;
            conversation.setLastMessage(messageVo);
            conversation.setUnreadCount(unReadCount);

            mCacheMap.put("2", conversation);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            refresh(new ConversationChangeEvent("2"));
        }
    }

    @Override
    public void refreshNewFriends(FriendReqEntity friend) {
        if (friend == null) {
            ConversationImpl conversation = mCacheMap.get("6");
            if (conversation != null) {
                conversation.setLastMessage(null);
                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
                refresh(new ConversationChangeEvent("6"));
            }
        } else {
            ConversationImpl conversation = mCacheMap.get("6");
            if (conversation == null) {
                conversation = new ConversationImpl();
                conversation.setCid("6");
                conversation.setName(BaseApplication.getInstance().getString(R.string
                        .chat_new_friend));
            }
            MessageVo messageVo = conversation.getLastMessage();
            if (messageVo == null) {
                messageVo = new MessageVo();
            } else {
                // An older request never replaces a newer preview. An equal time still overwrites
                // the preview and reposts NewFriendEvent.
                if (messageVo.getSendTime() > friend.getModifyTime()) {
                    return;
                }
            }

            messageVo.cid = "6";
            messageVo.content = CommonUtils.getFriendRequestText(friend.getState(), friend
                    .getName());
            messageVo.sendTime = friend.getModifyTime();

            conversation.setLastMessage(messageVo);
            conversation.setUnreadCount(1);

            EventBus.getDefault().post(new NewFriendEvent(messageVo.content));

            mCacheMap.put("6", conversation);
            DatabaseManager.getInstance().getConversationManager().refresh(conversation);
            refresh(new ConversationChangeEvent("6"));
        }
    }

    /**
     * Empties both caches and all message and conversation tables. isInit stays true, so init()
     * will not reload.
     */
    @Override
    public void clearAllMessage() {
        mCacheMap.clear();
        mSingleCacheMap.clear();
        refresh(new ConversationChangeEvent(""));
        DatabaseManager.getInstance().getSingleMessageManager().deleteAll();
        DatabaseManager.getInstance().getGroupMessageManager().deleteAll();
        DatabaseManager.getInstance().getConversationManager().deleteAll();
    }

    @Override
    public void clearUnreadConversation(String cid) {
        ConversationImpl conversation = (ConversationImpl) getConversation(cid);
        if (conversation != null) {
            if (conversation.getUnreadCount() > 0) {
                conversation.setUnreadCount(0);
                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
                refresh(new ConversationChangeEvent(cid));
            }
        }
    }

    /**
     * Clears the schedule badge only when the id read by the user matches the schedule message
     * shown on conversation "5".
     */
    @Override
    public void clearUnreadSchedule(long lastMessageId) {
        ConversationImpl conversation = (ConversationImpl) getConversation("5");
        if (conversation != null && conversation.getUnreadCount() > 0) {
            if (conversation.getLastMessage() != null && lastMessageId == conversation
                    .getLastMessage().messageId) {
                conversation.setUnreadCount(0);
                DatabaseManager.getInstance().getConversationManager().refresh
                        (conversation);
                refresh
                        (new
                                ConversationChangeEvent("5"));
            }

        }
    }

    /**
     * Fire and forget: only success is logged, and failures leave local state as it was.
     * Long.valueOf throws on a non-numeric cid.
     */
    @Override
    public void clearUnreadMessage(String cid, long lastMessageId) {
        GroupUnreadStore.getInstance().clearUnreadMessages(Long.valueOf(cid), lastMessageId,
                new ClearUnreadCallback() {
                    @Override
                    protected void process(int code) {
                        if (code == 0) {
                            AppLogger.info("tag", "clear success");
                        }
                    }
                });
    }

    /**
     * Resets the session so the next init() reloads from the database. The database itself is left
     * as it is.
     */
    @Override
    public void clear() {
        isInit = false;
        mCacheMap.clear();
        mSingleCacheMap.clear();
        mCurrentCid = null;
    }

    /**
     * Numeric cids 10000 to 20000 inclusive, and any non-zero value below 100 (negatives
     * included), count as system. For example, "5" and "10102" give true, while "100", "20001" and
     * non-numeric text give false.
     */
    @Override
    public boolean isSystem(String cid) {
        long uuid = 0;

        try {
            uuid = Long.valueOf(cid);
        } catch (Exception e) {
            // not numeric, treated as 0
        }
        if (uuid != 0) {
            if (uuid >= 10000 && uuid <= 20000) {
                return true;
            } else if (uuid < 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in order: frequent contact, then local organization contact, then friend. The answer
     * is always delivered on the UI thread, and callback must not be null.
     */
    @Override
    public void isCanChat(final long uid, final ApiCallback<Boolean> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                if(ServiceManager.getInstance().getFrequentContactsManager().isFrequent(String.valueOf(uid))){
                    //如果是频繁联系人，可以发起单聊
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(true);
                        }
                    });
                    return;
                } else {
                    //判断是否在本地组织结构人员表中，如果是，可以发起单聊
                    UserVo vo = DatabaseManager.getInstance().getContactManager().getUserByUid(uid);
                    if(vo != null){
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(true);
                            }
                        });
                        return;
                    }
                }

                final boolean isFriend = ServiceManager.getInstance().getFriendManager().isFriend(String.valueOf(uid));
                UiThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(isFriend);
                    }
                });
            }
        });
    }

}
