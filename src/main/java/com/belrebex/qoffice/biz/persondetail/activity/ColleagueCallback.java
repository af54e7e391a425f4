package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.fragment.MullFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NoInfoFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;
import com.belrebex.qoffice.biz.persondetail.listener.ContactLoadListener;

import java.util.List;
import java.util.Map;

/**
 * Contact listener for a colleague. Friend results are ignored.
 */
class ColleagueCallback implements ContactLoadListener {
   final PersonDetailActivity activity;

   ColleagueCallback(PersonDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onContactsLoaded(Map<String, List<UserVo>> data) {
      this.activity.userMap = data;
      UserVo userVo = PersonDetailCallHelper.findUser(data);
      if(userVo != null) {
         PersonDetailActivity.setContactInfo(this.activity, userVo.name, userVo.mobile, userVo.email, "", userVo.uid + "");
      }

      if(this.activity.needReload) {
         // When needReload is set, loadState is cleared before reload(). The fragment below is
         // still shown from this data.
         this.activity.loadState = 0;
         this.activity.reload();
      }

      // Exactly one key shows SinFragment, and zero or several keys show MullFragment. Both
      // branches use the same visibilities, where 0 is View.VISIBLE and 8 is View.GONE.
      if(data.keySet().size() == 1) {
         this.activity.setViewVisibility(0, 0, 8, 8, 0, 0, 8, 0, 8, 8);
         this.activity.singleFragment = SinFragment.newInstance(this.activity);
         this.activity.singleFragment.setData(this.activity.singleFragment.getData());
         this.activity.singleFragment.initView(this.activity.getLayoutInflater());
         this.activity.showFragment(this.activity.singleFragment);
      } else {
         this.activity.setViewVisibility(0, 0, 8, 8, 0, 0, 8, 0, 8, 8);
         this.activity.multiFragment = MullFragment.newInstance();
         this.activity.showFragment(this.activity.multiFragment);
      }

   }

   @Override
   public void onFriendsLoaded(List<Friend> friends) {
   }

   /**
    * No contact data: only the no-info fragment is shown.
    */
   @Override
   public void onNoContacts() {
      this.activity.noInfoFragment = NoInfoFragment.newInstance();
      this.activity.showFragment(this.activity.noInfoFragment);
   }
}
