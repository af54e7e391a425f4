/*
 * Outcomes of a person lookup; the grouped map has the same type that ContactGroupData serves to
 * the detail pages.
 */
package com.belrebex.qoffice.biz.persondetail.contract;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.UserVo;

import java.util.List;
import java.util.Map;

/**
 * Receives a person's lookup for the detail screen: his entries by organisation, nothing found, or
 * the friends to look him up among.
 */
public interface ContactLoadListener {

    void onDataLoaded(Map<String, List<UserVo>> userGroups);

    void onNoInfo();

    void onFriendsLoaded(List<Friend> friends);
}
