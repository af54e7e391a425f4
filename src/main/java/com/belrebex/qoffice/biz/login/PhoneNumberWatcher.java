/*
 * Reacts to edits of the login phone field. Each time, it refreshes the submit state and clears
 * passwordEncrypted. It then fills in a saved password for a known 11-character number, or resets
 * the password, the remember box and the avatar otherwise.
 */
package com.belrebex.qoffice.biz.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.belrebex.uban.R;

import java.util.Iterator;

class PhoneNumberWatcher implements TextWatcher {

	final LoginActivity activity;
	
	PhoneNumberWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		String phone = activity.phoneEdit.getPhoneNumber();
		activity.updateSubmitState();
		activity.passwordEncrypted = false;
		if (phone.length() == 11) {
			// Scans for the exact key; a stored empty password leaves the fields as they are.
			for (Iterator<String> it = activity.savedAccounts.keySet().iterator(); it.hasNext();) {
				String p = it.next();
				if (p.equals(phone)) {
					String password = activity.savedAccounts.get(phone);
					if (!TextUtils.isEmpty(password)) {
						activity.passwordEdit.setText(password);
						
						activity.rememberPasswordBox.setChecked(true);
						// Set only when the field was filled from savedAccounts.
						activity.passwordEncrypted = true;
					}
				}
			}
			// access$4700 runs for every 11-character number, saved or not.
			LoginActivity.access$4700(activity, phone);
			
		} else {
			// Any other length, shorter or longer, clears the form.
			activity.rememberPasswordBox.setChecked(false);
			activity.passwordEdit.setText("");
			activity.userHeadView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_userhead));
		}
	}
}
