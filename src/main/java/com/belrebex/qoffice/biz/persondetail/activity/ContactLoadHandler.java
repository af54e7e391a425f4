/*
 * Turns loaded contact data into screen state on the activity. With groups, it stores them, sets
 * name and contact fields from pickUser, marks the load done, refreshes and sets the action
 * visibilities. It then shows SinFragment for a single group or MullFragment for several. With no
 * info it shows NoInfoFragment. Loaded friend lists are ignored.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.view.View;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.contract.ContactLoadListener;
import com.belrebex.qoffice.biz.persondetail.fragment.MullFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NoInfoFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;

import java.util.List;
import java.util.Map;

class ContactLoadHandler implements ContactLoadListener {

	final PersonDetailActivity activity;
	
	ContactLoadHandler(PersonDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDataLoaded(Map<String, List<UserVo>> userGroups) {
        activity.userGroups = userGroups;
        UserVo user = PersonDetailCallHelper.pickUser(userGroups);
        if(user!=null){
        	activity.setNameAndMobile(user.name,user.mobile,user.email,"",""+user.uid);
        }
        
        activity.loadState = 0;
        activity.refreshView();
        // Arguments follow PersonDetailView's parameter order. Favorite area, friend view, call,
        // save number and send card are shown. Send message is hidden. The add-friends layout,
        // remote error and send-message visibility are hidden, and make-phone is shown.
        activity.setViewVisibilities(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE,View.VISIBLE,View.VISIBLE,View.GONE,View.GONE,View.GONE,View.VISIBLE);
        
        // Counts groups, not users, so a single group holding several users still gets
        // SinFragment.
        if(userGroups.keySet().size()==1){
            activity.sinFragment = SinFragment.newInstance(activity);
            activity.sinFragment.setData(activity.sinFragment.getData());
            activity.showFragment(activity.sinFragment);
        } else {
             
            activity.mullFragment = MullFragment.newInstance();
            
            activity.showFragment(activity.mullFragment);
        }
        
	}

	@Override
	public void onNoInfo() {
		 activity.noInfoFragment = NoInfoFragment.newInstance();
	     activity.showFragment(activity.noInfoFragment);
	}

	@Override
	public void onFriendsLoaded(List<Friend> result) {
		
		
	}

}
