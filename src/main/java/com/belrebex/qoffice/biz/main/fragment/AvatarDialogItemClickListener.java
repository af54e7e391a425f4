/*
 * Handles a choice in the avatar dialog built by AvatarClickListener. It closes the dialog first,
 * then opens the picker or the default-avatar dialog.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

class AvatarDialogItemClickListener implements AdapterView.OnItemClickListener {
    final AvatarClickListener avatarClickListener;

    AvatarDialogItemClickListener(AvatarClickListener listener) {
        this.avatarClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.avatarClickListener.fragment.listDialog.dismiss();
        // Position 0 is the change-avatar item, and every other position, here only 1, opens the
        // default-avatar dialog.
        if (position == 0) {
            this.avatarClickListener.fragment.openAvatarPicker();
        } else {
            this.avatarClickListener.fragment.showDefaultAvatarDialog();
        }
    }
}
