/*
 * Handles a tap on CenterFragment's avatar. On the first tap it sets a flag and stores it in
 * preferences. It then refuses with a toast when the account has an organization avatar, opens the
 * picker directly when no image is shown, and otherwise offers a two-item dialog whose choice
 * AvatarDialogItemClickListener handles.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

class AvatarClickListener implements View.OnClickListener {
    final CenterFragment fragment;

    AvatarClickListener(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flag is written to the "firstAvatar" preference only once, and later taps skip the
        // write.
        if (!this.fragment.firstAvatar) {
            this.fragment.firstAvatar = true;
            AppPrefs.getInstance().putBoolean("firstAvatar", this.fragment.firstAvatar);
        }
        // An organization avatar is set, so the personal avatar cannot be changed
        if (!StringUtils.isEmpty(AccountManager.getInstance().getCurrentOrgAvatar())) {
            this.fragment.showToast(this.fragment.getString(R.string.cant_change_avatar));
        } else if (!this.fragment.avatarView.hasImage()) {
            this.fragment.openAvatarPicker();
        } else {
            // Item order matters: AvatarDialogItemClickListener treats position 0 as changing the
            // avatar and any other position as restoring the default.
            String[] items = new String[2];
            items[0] = this.fragment.getString(R.string.list_dialog_changeavatar);
            items[1] = this.fragment.getString(R.string.list_dialog_defaultavatar);
            // The dialog is kept on the fragment so the item listener can dismiss it.
            this.fragment.listDialog = new ListDialog(this.fragment.getActivity(), this.fragment.getString(R.string.list_dialog_title), items,
                    new AvatarDialogItemClickListener(this));
            this.fragment.listDialog.show();
        }

    }
}
