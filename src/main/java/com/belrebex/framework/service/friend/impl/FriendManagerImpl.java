/*
 * Implements FriendManager by running each FriendClient server call on a Task, writing the results
 * through DbFriendManager or the DAO session, and handing answers to callbacks on the UI thread
 * through deliver. Each server result goes through ResponseChecker.checkResponse, and the success
 * branch runs only when that returns true, so it alone reports errors. Changes to the stored
 * friends end in ChangedCallback posting FriendsChangedEvent. Friend requests end in the
 * conversation manager's new-friends entry. Contact matching first turns numbers into a
 * number-to-name map, then match sends the keys and joins the server's users back to the phone's
 * names.
 */
package com.belrebex.framework.service.friend.impl;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.aace.StringHolder;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.FriendEntity;
import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.database.generator.FriendReqEntityDao;
import com.belrebex.framework.database.mapper.FriendEntityMapper;
import com.belrebex.framework.event.FriendsChangedEvent;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.FriendManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.friend.Model.ContactsMatchedVo;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.friend.Model.SimpleUser;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.protocol.friend.FriendClient;
import com.belrebex.protocol.friend.FriendContact;
import com.belrebex.protocol.friend.FriendRequest;
import com.belrebex.qoffice.biz.friends.AddContactsFriendActivity;
import com.dragon.freeza.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server calls run on background tasks; the database work goes through DbFriendManager.
 */
public class FriendManagerImpl implements FriendManager {

    /** The code for a match with no phone numbers. */
    public static final int NO_CONTACTS = -90008;

    @Override
    public Friend getFriend(String uid) {
        // Reads the store on the caller's thread, unlike the callback methods, which use a
        // background task.
        FriendEntity entity = DatabaseManager.getInstance().getDbFriendManager().selectFriendByUid(uid);
        if (entity == null) {
            return null;
        }
        // The mapper works on lists, so the one entity is wrapped and the single result taken back
        // out.
        return new FriendEntityMapper().transformForFriendEntity(Collections.singletonList(entity)).get(0);
    }

    @Override
    public boolean isFriend(String uid) {
        // Each call does one store lookup plus a mapping; match calls this once for every matched
        // user.
        return getFriend(uid) != null;
    }

    @Override
    public void queryMyFriends(final ApiCallback<List<Friend>> callback) {
        // The store read runs on a background task; deliver then moves the list to the UI thread.
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                deliver(callback, DatabaseManager.getInstance().getDbFriendManager().queryAllForFriend());
            }
        });
    }

    @Override
    public void refreshFriends() {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                ArrayList<FriendContact> contacts = new ArrayList<>();
                // Only a zero result lets the stored friends be replaced; any other result leaves
                // them as they were.
                if (FriendClient.getInstance().getFriends(contacts) == 0) {
                    // Clearing first drops friends the server no longer lists; refreshAll then
                    // writes the server's list, and its ChangedCallback posts FriendsChangedEvent.
                    DatabaseManager.getInstance().getDbFriendManager().deleteAll(null);
                    DatabaseManager.getInstance().getDbFriendManager().refreshAll(contacts, new ChangedCallback());
                }
            }
        });
        // Runs as soon as the first task is queued, not after it ends, so the two fetches keep no
        // order between them.
        addNewFriends();
    }

    @Override
    public void removeFriend(final String uid, final ApiCallback<Void> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // uid must be a decimal number: Long.parseLong throws on null or other text,
                // inside the task, before any callback is answered.
                if (ResponseChecker.checkResponse(FriendClient.getInstance().removeFriend(Long.parseLong(uid)), callback)) {
                    // The store deletes by phone number, so the entity is first looked up by uid
                    // to get it. A uid that is not stored skips the delete but still answers
                    // success.
                    FriendEntity entity = DatabaseManager.getInstance().getDbFriendManager().selectFriendByUid(uid);
                    if (entity != null) {
                        DatabaseManager.getInstance().getDbFriendManager().delete(entity.getMobile(), null);
                    }
                    deliver(callback, null);
                }
            }
        });
    }

    @Override
    public void inviteFriendByUid(final String uid, final String mobile, final SourceEnum source, final String tribName,
                                  final String content, final ApiCallback<Void> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // An empty or null uid is sent as id 0 together with the given mobile; any other
                // uid must parse as a long.
                long id = TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid);
                // A null source counts as SOURCE_NULL and sends 0; e.g. SOURCE_SCAN sends 3.
                int from = (source == null ? SourceEnum.SOURCE_NULL : source).ordinal();
                if (ResponseChecker.checkResponse(FriendClient.getInstance().inviteFriend(id, mobile, from, tribName, content),
                        callback)) {
                    deliver(callback, null);
                }
            }
        });
    }

    @Override
    public void acceptFriend(final SimpleUser user, final ApiCallback<Void> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // The friend is stored only after the server accepts; ChangedCallback then posts
                // FriendsChangedEvent before the caller's callback is answered.
                if (ResponseChecker.checkResponse(FriendClient.getInstance().acceptFriend(Long.parseLong(user.getUid())),
                        callback)) {
                    DatabaseManager.getInstance().getDbFriendManager().insertOrReplace(
                            new FriendEntity(user.getUid(), user.getName(), user.getMobile()), new ChangedCallback());
                    deliver(callback, null);
                }
            }
        });
    }

    @Override
    public void searchUser(final String mobile, final ApiCallback<SimpleUser> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // searchUser fills this empty contact when it succeeds; its numeric uid becomes
                // text for SimpleUser.
                FriendContact contact = new FriendContact();
                if (ResponseChecker.checkResponse(FriendClient.getInstance().searchUser(mobile, contact), callback)) {
                    SimpleUser user = new SimpleUser();
                    user.setUid(String.valueOf(contact.getUid()));
                    user.setName(contact.getName());
                    user.setMobile(contact.getMobile());
                    deliver(callback, user);
                }
            }
        });
    }

    @Override
    public void queryFriendRequests(final ApiCallback<List<FriendReqEntity>> callback) {
        // Runs on the database thread rather than a Task, the same thread addNewFriends uses to
        // write the requests.
        DatabaseManager.getInstance().runOnDbThread(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                // With no DAO session the callback still gets an answer, an empty list, instead of
                // an error.
                deliver(callback, session == null ? new ArrayList<FriendReqEntity>() : session.getFriendReqEntityDao()
                        .queryBuilder().orderDesc(FriendReqEntityDao.Properties.ModifyTime).list());
            }
        });
    }

    @Override
    public void getUserName(final String uid, final ApiCallback<String> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // getUserName fills the holder as an out parameter; its value is delivered only on
                // success.
                StringHolder name = new StringHolder();
                if (ResponseChecker.checkResponse(FriendClient.getInstance().getUserName(Long.parseLong(uid), name), callback)) {
                    deliver(callback, name.get());
                }
            }
        });
    }

    @Override
    public void matchContactsAndSyncToServer(List<CloudContactVo> contacts,
                                             final ApiCallback<List<ContactsMatchedVo>> callback, final boolean quiet) {
        // A LinkedHashMap keeps the contacts' order for the numbers sent. A number listed under
        // two contacts keeps the later contact's name.
        final Map<String, String> names = new LinkedHashMap<>();
        // Null contacts, or contacts with no numbers, add nothing; an empty map makes match answer
        // NO_CONTACTS without a server call.
        if (contacts != null) {
            for (CloudContactVo contact : contacts) {
                if (contact.number != null) {
                    for (String number : contact.number) {
                        // Spaces and dashes are removed so that equal numbers give one key, e.g.
                        // "123 45-6" becomes "123456". The map is built on the caller's thread
                        // before the task starts.
                        names.put(number.replace(" ", "").replace("-", ""), contact.name);
                    }
                }
            }
        }
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // When quiet, the callback is wrapped so data and progress still pass through but
                // onException is swallowed. When not quiet, or with no callback, it is passed as
                // is.
                match(names, !quiet || callback == null ? callback : new ApiCallback<List<ContactsMatchedVo>>() {
                    @Override
                    public void onDataReceived(List<ContactsMatchedVo> data) {
                        callback.onDataReceived(data);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                        callback.onProgress(data, progress);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                    }
                });
            }
        });
    }

    /**
     * Runs on a background task. Sends the numbers, and answers the users among them with the name
     * the phone gives each number.
     */
    private void match(Map<String, String> names, ApiCallback<List<ContactsMatchedVo>> callback) {
        if (names.isEmpty()) {
            // checkResponse is given NO_CONTACTS as if the server had returned it, so the
            // callback's error path gets -90008.
            ResponseChecker.checkResponse(NO_CONTACTS, callback);
            return;
        }
        ArrayList<FriendContact> users = new ArrayList<>();
        // Sends the normalized numbers; matchContacts fills users with the users it finds.
        if (ResponseChecker.checkResponse(FriendClient.getInstance().matchContacts(new ArrayList<>(names.keySet()), users),
                callback)) {
            List<ContactsMatchedVo> matched = new ArrayList<>();
            for (FriendContact user : users) {
                ContactsMatchedVo vo = new ContactsMatchedVo();
                vo.uid = String.valueOf(user.getUid());
                vo.name = user.getName();
                vo.mobile = user.getMobile();
                // Looks up the phone's name by the number the server returns, so it is null unless
                // that number equals a normalized key exactly.
                vo.contactName = names.get(user.getMobile());
                // Friendship comes from the local store, so it reflects the last refreshFriends
                // rather than the server.
                vo.isFriend = isFriend(vo.uid);
                matched.add(vo);
            }
            // An empty users list still delivers an empty matched list.
            if (callback != null) {
                deliver(callback, matched);
            }
        }
    }

    @Override
    public void refreshMatchedContacts() {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // Reads the phone's own address book instead of taking contacts from a caller; the
                // result is kept in AddContactsFriendActivity.matchedContacts rather than sent to
                // a caller.
                match(phoneContacts(), new DataCallback<List<ContactsMatchedVo>>(null) {
                    @Override
                    protected void onDataSuccess(List<ContactsMatchedVo> data) {
                        AddContactsFriendActivity.matchedContacts = data;
                    }
                });
            }
        });
    }

    @Override
    public void updateContactMatched() {
        // Does the same work as refreshMatchedContacts.
        refreshMatchedContacts();
    }

    /** The phone's numbers with their contact names; empty when they can't be read. */
    private Map<String, String> phoneContacts() {
        // A HashMap keeps no order, and a number listed under two names keeps whichever row came
        // last.
        Map<String, String> names = new HashMap<>();
        Cursor cursor = null;
        try {
            // Asks for every phone row, with only its number and display name, unfiltered and
            // unsorted.
            cursor = BaseApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    null, null, null);
            // A null cursor ends the loop at once, leaving the map empty.
            while (cursor != null && cursor.moveToNext()) {
                // Rows with no number are skipped; the name in column 1 may still be null.
                if (cursor.getString(0) != null) {
                    names.put(cursor.getString(0).replace(" ", "").replace("-", ""), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            // no permission to read the contacts
        } finally {
            // Closes the cursor whether or not reading failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return names;
    }

    @Override
    public void addNewFriends() {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                final ArrayList<FriendRequest> requests = new ArrayList<>();
                // A failed fetch, or one with no requests, changes nothing, so the new-friends
                // entry is refreshed only when there is at least one request.
                if (FriendClient.getInstance().getFriendRequests(requests) != 0 || requests.isEmpty()) {
                    return;
                }
                // The writes move from the Task to the database thread. requests is not changed
                // after this point, so that thread reads the full list.
                DatabaseManager.getInstance().runOnDbThread(new Runnable() {
                    @Override
                    public void run() {
                        DaoSession session = DatabaseManager.getInstance().getDaoSession();
                        if (session == null) {
                            return;
                        }
                        FriendReqEntity newest = null;
                        for (FriendRequest request : requests) {
                            String uid = String.valueOf(request.getUid());
                            // Every stored request from this uid is deleted before the insert,
                            // which keeps one request per user: a repeated request replaces the
                            // old row instead of adding one.
                            session.getFriendReqEntityDao().queryBuilder().where(FriendReqEntityDao.Properties.Uid.eq(uid))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                            // The row id is left null for the store to assign, and the last field
                            // stays null.
                            FriendReqEntity entity = new FriendReqEntity(null, uid, request.getName(),
                                    (short) request.getType(), request.getTime(), request.getContent(), null);
                            session.getFriendReqEntityDao().insert(entity);
                            // Keeps the request with the latest time: times 100, 300, 200 keep the
                            // one at 300. On a tie the first one seen stays.
                            if (newest == null || entity.getModifyTime() > newest.getModifyTime()) {
                                newest = entity;
                            }
                        }
                        // newest is not null here, because requests held at least one entry.
                        ServiceManager.getInstance().getConversationManager().refreshNewFriends(newest);
                    }
                });
            }
        });
    }

    @Override
    public void recycle() {
    }

    /**
     * Every answer in this class goes through here. A null callback is ignored; otherwise
     * onDataReceived runs later on the UI thread, never on the calling task.
     */
    private static <T> void deliver(final ApiCallback<T> callback, final T data) {
        if (callback != null) {
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(data);
                }
            });
        }
    }

    /** Posts FriendsChangedEvent once the stored friends changed. */
    private static class ChangedCallback implements ApiCallback {
        /**
         * The data the store passes is ignored; only the fact of success matters.
         */
        @Override
        public void onDataReceived(Object data) {
            EventBus.getDefault().post(new FriendsChangedEvent());
        }

        @Override
        public void onProgress(Object data, int progress) {
        }

        /**
         * A store failure posts nothing, so listeners are not told.
         */
        @Override
        public void onException(int errorCode, String errorMsg) {
        }
    }
}
