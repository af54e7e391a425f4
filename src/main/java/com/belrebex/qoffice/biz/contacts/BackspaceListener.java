/*
 * Uses the backspace key in SelectPersonActivity's search field to remove selected users once the
 * query is blank. When showTitle is false, a press only scrolls the selected strip to its end and
 * sets showTitle. Once showTitle is set, a press works on the last avatar in the strip: it dims
 * the avatar first, and a later press on the dimmed avatar removes the user.
 */
package com.belrebex.qoffice.biz.contacts;

import android.graphics.PorterDuff;
import android.text.TextUtils;

import com.belrebex.qoffice.biz.contacts.view.NestedEditText;
import com.belrebex.qoffice.widget.AvatarImageView;

class BackspaceListener implements NestedEditText.NestedEditTextListener {
    final SelectPersonActivity activity;

    BackspaceListener(SelectPersonActivity selectpersonactivity) {
        activity = selectpersonactivity;
    }

    @Override
    public void onBackspace()
    {
        // Acts only when the field has focus, its trimmed text is empty and at least one user is
        // selected; otherwise the press is ignored here.
        if(activity.searchInput.hasFocus() && activity.selectedUsers.size() > 0 && TextUtils.isEmpty(activity.searchInput.getText().toString().trim()))
        {
            int i = activity.selectedUsers.size() - 1;
            if(activity.showTitle)
            {
                // 第一次退格标记最后一个头像，再次退格才移除
                if(activity.selectedRecyclerView.getChildAt(activity.selectedRecyclerView.getChildCount() - 1).getAlpha() == 0.5F)
                {
                    // Alpha 0.5 is the marker left by the previous press, so removing index size-1
                    // is paired with the last child view.
                    activity.selectedUsers.remove(i);
                    activity.refreshSelectedList(false, true);
                } else
                {
                    ((AvatarImageView)activity.selectedRecyclerView.getChildAt(activity.selectedRecyclerView.getChildCount() - 1)).setColorFilter(0xff000000, PorterDuff.Mode.OVERLAY);
                    activity.selectedRecyclerView.getChildAt(activity.selectedRecyclerView.getChildCount() - 1).setAlpha(0.5F);
                }
            } else
            {
                activity.selectedRecyclerView.scrollToPosition(activity.selectedAdapter.getItemCount() - 1);
                activity.showTitle = true;
            }
        }
    }
}
