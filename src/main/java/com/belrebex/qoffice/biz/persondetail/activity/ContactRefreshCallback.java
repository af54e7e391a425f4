/*
 * Routes grouped contact users from a refresh. A non-empty map goes to the listener first, and the
 * activity's name, mobile and email are then taken from pickUser's choice. A null or empty map
 * makes the listener report no info.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.contract.ContactLoadListener;

import java.util.List;
import java.util.Map;

class ContactRefreshCallback extends DataCallback<Map<String, List<UserVo>>> {

	final PersonDetailActivity activity;
	final ContactLoadListener callback;
	
	ContactRefreshCallback(PersonDetailActivity activity, Context context, ContactLoadListener callback) {
		super(context);
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onDataSuccess(Map<String, List<UserVo>> data) {
		onContactsLoaded(data);
	}

	public void onContactsLoaded(Map<String, List<UserVo>> result) {
         
      if(result!=null && result.size()>0){
          callback.onDataLoaded(result);
          
          // A null pick leaves the activity's current name and mobile untouched.
          UserVo user = PersonDetailCallHelper.pickUser(result);
          if(user!=null){
        	  activity.setNameAndMobile(user.name,user.mobile,user.email,"",""+user.uid);
          }
          
      } else {
         callback.onNoInfo();
      }
	}

	
}
