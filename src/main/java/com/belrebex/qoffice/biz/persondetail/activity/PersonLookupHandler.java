/*
 * Reacts to contact lookup results for the person the activity shows, filling in its name and
 * contact fields and picking which detail fragment to show. A loaded lookup map is stored on the
 * activity, and the user picked from it supplies the displayed fields. The fragment depends on
 * whether the activity already holds friend info. With no info, a known friend is shown from the
 * third-party contact, and anyone else gets the not-friends fragment. A loaded friend list is
 * searched by uid or mobile, and the friends fragment follows in every case.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.biz.persondetail.contract.ContactLoadListener;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueIsFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueNotFriendsFragment;

import java.util.List;
import java.util.Map;

class PersonLookupHandler implements ContactLoadListener {
    final PersonDetailActivity activity;

    PersonLookupHandler(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(Map<String, List<UserVo>> lookupMap) {
        // pickUser may return null. The fields are then left as they are, but the map is still
        // stored and a fragment is still shown.
        UserVo userVo = PersonDetailCallHelper.pickUser(lookupMap);

        activity.userGroups = lookupMap;

        if (userVo != null) {
            // Empty strings fill the two unused slots, and the uid is turned into a String by
            // concatenation.
            activity.setNameAndMobile(userVo.name, userVo.mobile, userVo.email, "", "" + userVo.uid);
        }

        if (activity.friendInfo != null) {
            activity.friendsFragment = NotColleagueIsFriendsFragment.newInstance();
            activity.showFragment(activity.friendsFragment);
        } else {
            activity.notFriendsFragment = NotColleagueNotFriendsFragment.newInstance();
            activity.showFragment(activity.notFriendsFragment);
        }
    }

    @Override
    public void onNoInfo() {
        if (activity.friendInfo != null) {
            activity.showFriendInfo(activity.thirdContact);
        } else {
            activity.notFriendsFragment = NotColleagueNotFriendsFragment.newInstance();
            activity.showFragment(activity.notFriendsFragment);
        }
    }

    @Override
    public void onFriendsLoaded(List<Friend> friends) {

        Friend foundFriend = null;
        if (friends != null && friends.size() > 0) {
            for (Friend friend : friends) {
                // For each friend, the uid is compared first when the activity has one, and the
                // mobile second when it has one. The first friend that matches either ends the
                // search.
                if (!StringUtils.isEmpty(activity.uid)
                        && friend.getUid().equals(activity.uid)) {
                    foundFriend = friend;
                    break;
                } else if (!StringUtils.isEmpty(activity.mobile)
                        && friend.getMobile().equals(
                        activity.mobile)) {
                    foundFriend = friend;
                    break;
                }
            }

            if (foundFriend != null) {
                activity.setNameAndMobile(foundFriend.getName(), foundFriend.getMobile(),
                        "", "", foundFriend.getUid());
            }
        }

        // Runs even when the list is null, empty or has no match, so the friends fragment is
        // always shown from here.
        activity.friendsFragment = NotColleagueIsFriendsFragment.newInstance();
        activity.showFragment(activity.friendsFragment);
    }
}
