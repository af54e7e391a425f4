/*
 * Finishes SelectPersonActivity after the user confirms a single pick. The confirmed user is added
 * to selectedUsers, and the whole list is returned under "userList" with RESULT_OK (-1).
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Intent;

import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

import java.io.Serializable;

class UserSelectConfirmListener implements ConfirmDialog.ConfirmListener {
    final SelectPersonActivity activity;
    final UserVo user;

    UserSelectConfirmListener(SelectPersonActivity selectpersonactivity, UserVo uservo) {
        activity = selectpersonactivity;
        user = uservo;
    }

    @Override
    public void onConfirm()
    {
        // The result holds every earlier selection, followed by this user.
        activity.selectedUsers.add(user);
        Intent intent = new Intent();
        intent.putExtra("userList", (Serializable)activity.selectedUsers);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
