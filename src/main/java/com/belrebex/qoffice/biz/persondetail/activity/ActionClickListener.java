/*
 * Dispatches taps from the person detail screen's more dialog: deleting a cloud contact, sending a
 * contact card, saving the number to the phone, and the friend action. The friend action's current
 * label decides whether it requests, accepts or removes a friendship. State is read from the
 * activity's fields. Slow work goes to services with callbacks that hold this listener and reach
 * the activity through it. Whichever branch runs, the more dialog is dismissed afterwards.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.friend.Model.SimpleUser;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactLoader;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

class ActionClickListener implements View.OnClickListener {
	
	final PersonDetailActivity activity;
	
	ActionClickListener(PersonDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.delete:
		    // The progress dialog stays up while the delete runs; on success DeleteContactCallback
		    // finishes the activity.
		    activity.showProgressDialog();
		    List<Long> contactIds = new ArrayList<Long>();
		    contactIds.add(activity.cloudContact.contactId);
		    ServiceManager.getInstance().getPhoneContactsManager().delUserPhoneData((ArrayList<Long>)contactIds,new DeleteContactCallback(this, activity));
		    break;
		case R.id.tv_send_card:
		{
			MobclickAgent.onEvent(activity, "sendcard_click");
			DataClick.onEvent(320);
			// Cloud contacts send their own card. Otherwise the card comes from a group member,
			// and with no groups only the activity's name and mobile are sent, with the other
			// fields blank.
			if(activity.isCloudContact) {
				//云通讯录卡片转发
				PersonDetailCallHelper.sendCloudContactCard(activity,activity.cloudContact);
				break;
			}else {
				if(activity.userGroups!=null&&activity.userGroups.size()>0){
					UserVo userVo = null;
				    // A selected group key picks that group's first member. With no key, or a null
				    // first member, pickUser chooses one from all groups, and a null result sends
				    // nothing.
				    if(!StringUtils.isEmpty(activity.selectedGroupKey)) {
				    	userVo = activity.userGroups.get(activity.selectedGroupKey).get(0);
				    }
				    if(userVo == null) {
				    	userVo = PersonDetailCallHelper.pickUser(activity.userGroups);
				    }
					if(userVo != null) {
						PersonDetailCallHelper.sendCard(activity, userVo.name, userVo.departName, userVo.title, userVo.orgName, userVo.mobile, userVo.workPhone,userVo.virtualCellPhone);
					} 
					
				}else {
					PersonDetailCallHelper.sendCard(activity, activity.getContactName(), "","", "", activity.getContactMobile(), "", "");
				}
			}
			break;}
		case R.id.tv_save_number:
		{
			MobclickAgent.onEvent(activity, "savetophone_click");
			DataClick.onEvent(321);
			// Sources the contact the same way as the send-card branch but saves it to the phone
			// instead. Cloud contacts go through CloudContactLoader and report through
			// SaveNumberCallback's toast.
			if(activity.isCloudContact) {
				//云通讯录转为通讯录
				ArrayList<CloudContactVo> cloudContacts = new ArrayList<CloudContactVo>();
				cloudContacts.add(activity.cloudContact);
				CloudContactLoader.getInstance().saveContactsToLocal(activity,cloudContacts,
	                    new SaveNumberCallback(this, activity));
                break;
			}else {
				if(activity.userGroups!=null&&activity.userGroups.size()>0){
				    UserVo userVo = null;
					if(!StringUtils.isEmpty(activity.selectedGroupKey)) {
				    	userVo = activity.userGroups.get(activity.selectedGroupKey).get(0);
				    }
				    if(userVo == null) {
				    	userVo = PersonDetailCallHelper.pickUser(activity.userGroups);
				    }
				    if(userVo != null) {
				    	PersonDetailCallHelper.saveUserToPhone(activity, userVo);
				    } 
				} else {
					PersonDetailCallHelper.saveToPhone((Context) activity, activity.getContactName(), activity.getContactMobile(), activity.getContactEmail());
				    }	
	        }
			break;}
		case R.id.tv_friend:
		    // The branch is chosen by comparing the dialog's current label with string resources,
		    // so the labels set by the friend callbacks decide what this tap does.
		    String actionName = activity.moreDialog.getFriendActionText();
		    if(actionName.equals(activity.getString(R.string.add_friends))){
		    	DataClick.onEvent(332);
		    	MobclickAgent.onEvent(activity, "contactdetails_more_addfriend_click");
		        // A missing source type defaults to contacts before the verification screen opens.
		        if(activity.sourceType == null){
		            activity.sourceType = SourceEnum.SOURCE_CONTACTS;
		        }
		    	VerificationActivity.start(activity, activity.uid + "",
		    			activity.mobile, activity.sourceType, activity.getOrgName());
		    } 
		    if(actionName.equals(activity.getString(R.string.jieshou))){
		    	SimpleUser friend = new SimpleUser();
		    	friend.setUid(activity.uid + "");
		    	friend.setName(activity.userName);
		    	friend.setMobile(activity.mobile);
		        activity.showProgressDialog();
		    	ServiceManager.getInstance().getFriendManager().acceptFriend(friend, new AcceptFriendCallback(this, activity));
		    }
		    if(actionName.equals(activity.getString(R.string.jiechuhaoyou))){
                // The confirm dialog is built once and kept on the activity, so later taps reuse
                // the title and content made the first time.
                if(activity.removeFriendDialog==null){
                    activity.removeFriendDialog = new ConfirmDialog(activity);
                    activity.removeFriendDialog.setTitleAndContent("",activity.getString(R.string.remove_content, activity.userName));
                    activity.removeFriendDialog.setCancelListener(new RemoveFriendCancelListener(this));
                    activity.removeFriendDialog.setConfirmListener(new RemoveFriendConfirmListener(this));
                }
            activity.removeFriendDialog.show();
		    }
		    break;
		case R.id.cancel:
			if(activity.moreDialog!=null&&activity.moreDialog.isShowing()){
				activity.moreDialog.dismiss();
			}
			break;
		}
		// Runs for every id, including ids that match no case, so moreDialog must be non-null
		// here.
		activity.moreDialog.dismiss();
	}

}
