/*
 * Looks up a contact by mail address on a background thread, with the progress dialog shown from
 * start to finish. No match shows MailPersonDetailFragment. A match fills the activity's uid if it
 * is empty and loads that user's contact info through the given listener.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.task.base.BaseTask;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.persondetail.contract.ContactLoadListener;
import com.belrebex.qoffice.biz.persondetail.fragment.MailPersonDetailFragment;
import com.belrebex.qoffice.util.StringUtils;

class MailUserLoadTask extends BaseTask<UserVo> {
	
	final PersonDetailActivity activity;
	final String mail;
	final ContactLoadListener callback;
	
	MailUserLoadTask(PersonDetailActivity activity, String mail, ContactLoadListener callback) {
		this.activity = activity;
		this.mail = mail;
		this.callback = callback;
	}
	
	@Override
	public void onResult(UserVo result) {
		onUserLoaded(result);
	}

	@Override
	public UserVo doInBackground() throws Exception {
		return queryUserByMail();
	}

	@Override
	public void onFinish() {
		activity.hideProgressDialog();
	}

	@Override
	public void onStart() {
		activity.showProgressDialog();
	}
	
	/**
	 * Called from doInBackground, so it runs off the main thread; exceptions thrown here are left
	 * to BaseTask.
	 */
	public UserVo queryUserByMail() throws Exception {
		return DatabaseManager.getInstance().getContactManager().getUserByMail(mail);
	}

	public void onUserLoaded(UserVo user) {
        if(user == null){
            activity.mailDetailFragment = MailPersonDetailFragment.newInstance();
            activity.showFragment(activity.mailDetailFragment);
        } else {
            // A uid already on the activity is kept, so only a missing one is taken from the mail
            // match.
            if(StringUtils.isEmpty(activity.uid)){
                activity.uid = "" + user.uid;
            }
            
            activity.loadContactInfo(user.uid, callback);
        }
	}

}
