/*
 * Declares the friend operations the app calls: reading the stored friends and friend requests,
 * changing a friendship through the server, and matching phone numbers against users. Most calls
 * answer later through an ApiCallback; only getFriend and isFriend return a value at once. In
 * FriendManagerImpl, refreshFriends and addNewFriends fill the stores that queryMyFriends,
 * getFriend and queryFriendRequests read, so those reads show only what the last refresh wrote.
 */
package com.belrebex.framework.service.friend;

import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.friend.Model.ContactsMatchedVo;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.friend.Model.SimpleUser;
import com.belrebex.framework.vo.contacts.CloudContactVo;

import java.util.List;

/**
 * The user's friends, friend requests and the matching of the phone's contacts with users. The
 * friends are kept in the database; the callbacks are answered on the main thread.
 */
public interface FriendManager {

    /** The stored friend with this uid, or null. */
    Friend getFriend(String uid);

    /**
     * FriendManagerImpl answers this from the local store alone, through getFriend, with no server
     * call.
     */
    boolean isFriend(String uid);

    /** The stored friends. */
    void queryMyFriends(ApiCallback<List<Friend>> callback);

    /**
     * Replaces the stored friends with the server's list, then posts FriendsChangedEvent; fetches the
     * friend requests too (addNewFriends).
     */
    void refreshFriends();

    /**
     * FriendManagerImpl ends the friendship on the server first and drops the stored friend only
     * after success, then answers the callback with null.
     */
    void removeFriend(String uid, ApiCallback<Void> callback);

    /** Sends a friend request with this text; tribName is the group where the person was met. */
    void inviteFriendByUid(String uid, String mobile, SourceEnum source, String tribName, String content,
                           ApiCallback<Void> callback);

    /** Accepts the user's request and stores the new friend. */
    void acceptFriend(SimpleUser user, ApiCallback<Void> callback);

    /** The user with this phone number (error 500 when there is none). */
    void searchUser(String mobile, ApiCallback<SimpleUser> callback);

    /** The stored friend requests, newest first. */
    void queryFriendRequests(ApiCallback<List<FriendReqEntity>> callback);

    /** The name of the user with this uid. */
    void getUserName(String uid, ApiCallback<String> callback);

    /**
     * Sends the numbers of these phone contacts to the server; the callback gets the contacts that
     * are users (-90008 when there are no numbers). quiet drops the errors.
     */
    void matchContactsAndSyncToServer(List<CloudContactVo> contacts, ApiCallback<List<ContactsMatchedVo>> callback,
                                      boolean quiet);

    /** Matches the phone's contacts again, in the background: the last match of AddContactsFriendActivity. */
    void refreshMatchedContacts();

    /** The server found new users among the phone's contacts: matches them again. */
    void updateContactMatched();

    /** Fetches the friend requests, stores them and shows the newest in the new-friends conversation. */
    void addNewFriends();

    /**
     * FriendManagerImpl holds nothing between calls, so its version does nothing.
     */
    void recycle();
}
