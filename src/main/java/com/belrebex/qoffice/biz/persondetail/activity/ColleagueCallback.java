/*
 * Fills PersonDetailActivity once colleague contact data arrives. It stores the groups map, copies
 * the picked user's name, mobile, email and uid into the activity, refreshes if a reload is
 * pending, then picks the fragment. A map with exactly one key gets the single-group fragment; any
 * other key count, including zero, gets the multi-group fragment. When there is no contact info, a
 * NoInfoFragment is shown, and friend lists are ignored.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.fragment.MullFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NoInfoFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;
import com.belrebex.qoffice.biz.persondetail.contract.ContactLoadListener;

import java.util.List;
import java.util.Map;

class ColleagueCallback implements ContactLoadListener {
   final PersonDetailActivity activity;

   ColleagueCallback(PersonDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDataLoaded(Map<String, List<UserVo>> data) {
      this.activity.userGroups = data;
      // pickUser may return null; the activity's name fields then stay as they were.
      UserVo userVo = PersonDetailCallHelper.pickUser(data);
      if(userVo != null) {
         // The uid is turned into a string by concatenation, and the fourth field is always blank
         // here.
         this.activity.setNameAndMobile(userVo.name, userVo.mobile, userVo.email, "", userVo.uid + "");
      }

      // A pending reload resets loadState to 0 and refreshes before any fragment is swapped in.
      if(this.activity.needReload) {
         this.activity.loadState = 0;
         this.activity.refreshView();
      }

      if(data.keySet().size() == 1) {
         // 0 and 8 are View.VISIBLE and View.GONE; both branches apply the same pattern.
         this.activity.setViewVisibilities(0, 0, 8, 8, 0, 0, 8, 0, 8, 8);
         this.activity.sinFragment = SinFragment.newInstance(this.activity);
         // SinFragment's own getData result is fed back through setData, and its view is inflated
         // with the activity's inflater before it is shown.
         this.activity.sinFragment.setData(this.activity.sinFragment.getData());
         this.activity.sinFragment.initView(this.activity.getLayoutInflater());
         this.activity.showFragment(this.activity.sinFragment);
      } else {
         this.activity.setViewVisibilities(0, 0, 8, 8, 0, 0, 8, 0, 8, 8);
         this.activity.mullFragment = MullFragment.newInstance();
         this.activity.showFragment(this.activity.mullFragment);
      }

   }

   @Override
   public void onFriendsLoaded(List<Friend> friends) {
   }

   @Override
   public void onNoInfo() {
      this.activity.noInfoFragment = NoInfoFragment.newInstance();
      this.activity.showFragment(this.activity.noInfoFragment);
   }
}
