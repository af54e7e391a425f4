/*
 * Three outcomes of one lookup, each with its own method, so an implementer handles grouped user
 * entries, a friend list or the empty case separately.
 */
package com.belrebex.qoffice.biz.persondetail.listener;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.UserVo;

import java.util.List;
import java.util.Map;

/**
 * Receives a person's lookup for the detail screen: his entries by organisation, the friends to
 * look him up among, or nothing found.
 */
public interface ContactLoadListener {

    void onContactsLoaded(Map<String, List<UserVo>> data);

    void onFriendsLoaded(List<Friend> friends);

    void onNoContacts();
}
