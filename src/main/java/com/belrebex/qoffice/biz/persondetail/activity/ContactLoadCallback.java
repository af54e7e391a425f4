/*
 * Routes grouped contact users from a data load. A non-empty map goes to the listener, and the
 * activity's name, mobile and email are then set from the user pickUser chooses. A null or empty
 * map makes the listener report no info.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.contract.ContactLoadListener;

import java.util.List;
import java.util.Map;

class ContactLoadCallback extends DataCallback<Map<String, List<UserVo>>> {

	final PersonDetailActivity activity;
	final ContactLoadListener callback;
	
	ContactLoadCallback(PersonDetailActivity activity, Context context, ContactLoadListener callback) {
		super(context);
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onDataSuccess(Map<String, List<UserVo>> data) {
		onContactsLoaded(data);
	}
	
	public void onContactsLoaded(Map<String, List<UserVo>> userGroups) {
         
      if(userGroups!=null && userGroups.size()>0){
          callback.onDataLoaded(userGroups);
          
          // Runs after the listener, so the name and mobile set here are the last ones written; a
          // null pick leaves them as they were.
          UserVo user = PersonDetailCallHelper.pickUser(userGroups);
          if(user!=null){
        	  activity.setNameAndMobile(user.name,user.mobile,user.email,"",""+user.uid);
          }
      } else {
         callback.onNoInfo();
      }
	}

}
