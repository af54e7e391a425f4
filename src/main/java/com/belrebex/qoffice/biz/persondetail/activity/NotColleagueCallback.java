/*
 * Fills PersonDetailActivity for a contact who is not a colleague by choosing between the friend
 * and non-friend fragments. Contact data and the no-info case branch on whether
 * activity.friendInfo is set, while a friend list always leads to the friend fragment after trying
 * to match one entry to the activity's uid or mobile. A matched friend overwrites the activity's
 * name, mobile and uid, with email blanked.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.v4.app.Fragment;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueIsFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueNotFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.contract.ContactLoadListener;
import com.belrebex.qoffice.util.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class NotColleagueCallback implements ContactLoadListener {
   final PersonDetailActivity activity;

   NotColleagueCallback(PersonDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDataLoaded(Map<String, List<UserVo>> data) {
      // pickUser may return null, which leaves the name fields unchanged; the groups map is stored
      // either way.
      UserVo userVo = PersonDetailCallHelper.pickUser(data);
      this.activity.userGroups = data;
      if(userVo != null) {
         this.activity.setNameAndMobile(userVo.name, userVo.mobile, userVo.email, "", userVo.uid + "");
      }

      // The fragment depends only on friendInfo, not on the contact data just received.
      if(this.activity.friendInfo != null) {
         this.activity.friendsFragment = NotColleagueIsFriendsFragment.newInstance();
         this.activity.showFragment((Fragment) this.activity.friendsFragment);
      } else {
         this.activity.notFriendsFragment = NotColleagueNotFriendsFragment.newInstance();
         this.activity.showFragment((Fragment) this.activity.notFriendsFragment);
      }

   }

   @Override
   public void onFriendsLoaded(List<Friend> friends) {
      // A null or empty list skips matching, but the friend fragment is still shown.
      if(friends != null && friends.size() > 0) {
         Friend friend = null;
         Iterator iterator = friends.iterator();

         // Match by uid first, otherwise by mobile number
         while(iterator.hasNext()) {
            Friend f = (Friend)iterator.next();
            // Each friend is tested in list order, uid first and then mobile, and the first friend
            // to pass either test wins. With the list [A whose mobile matches, B whose uid
            // matches], A is chosen. An empty activity uid goes straight to the mobile test, and
            // an empty activity mobile makes that test fail.
            if(StringUtils.isEmpty(this.activity.uid) || !f.getUid().equals(this.activity.uid)) {
               if(!StringUtils.isEmpty(this.activity.mobile) && f.getMobile().equals(this.activity.mobile)) {
                  friend = f;
                  break;
               }
            } else {
               friend = f;
               break;
            }
         }

         // With no match, the name fields keep their earlier values.
         if(friend != null) {
            this.activity.setNameAndMobile(friend.getName(), friend.getMobile(), "", "", friend.getUid());
         }

         // The friend fragment is shown whether or not a match was found.
         this.activity.friendsFragment = NotColleagueIsFriendsFragment.newInstance();
         this.activity.showFragment((Fragment) this.activity.friendsFragment);
      } else {
         this.activity.friendsFragment = NotColleagueIsFriendsFragment.newInstance();
         this.activity.showFragment((Fragment) this.activity.friendsFragment);
      }

   }

   @Override
   public void onNoInfo() {
      // When friendInfo is set, no fragment is created here; showFriendInfo receives thirdContact
      // instead.
      if(this.activity.friendInfo != null) {
         this.activity.showFriendInfo(this.activity.thirdContact);
      } else {
         this.activity.notFriendsFragment = NotColleagueNotFriendsFragment.newInstance();
         this.activity.showFragment((Fragment) this.activity.notFriendsFragment);
      }

   }
}
