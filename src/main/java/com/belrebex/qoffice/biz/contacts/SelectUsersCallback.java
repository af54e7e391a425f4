/*
 * Handles the reply to an asynchronous request made with SelectPersonActivity's selection, which
 * yields a list of users. If the reply has as many users as were selected, the original selection
 * is returned. A shorter reply raises a toast with the size difference and returns the reply. An
 * empty reply clears the selection and asks for a new choice. A failed request returns the full
 * selection.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.uban.R;

import java.util.List;

class SelectUsersCallback extends DataCallback {
    final SelectPersonActivity activity;

    SelectUsersCallback(SelectPersonActivity selectpersonactivity, Context context) {
        super(context);
        activity = selectpersonactivity;
    }

    @Override
    public void onDataSuccess(Object obj)
    {
        onUsersLoaded((List) obj);
    }

    public void onUsersLoaded(List<UserVo> list)
    {
        activity.dismissProgress();
        activity.notifyFragmentCallback();
        // Null and empty replies take the same branch below, which clears the selection.
        if(list != null && list.size() != 0)
        {
            // Only the sizes are compared, not the users themselves.
            if(activity.selectedUsers.size() == list.size())
                activity.returnUserList(activity.selectedUsers);
            else
            {
                // The toast count is selectedUsers size minus list size, so 5 chosen and 3
                // returned shows "2".
                ToastUtils.show(activity, activity.getString(R.string.select_envelope, new Object[] {
                    String.valueOf(activity.selectedUsers.size() - list.size())
                }));
                activity.returnUserList(list);
            }
        } else
        {
            ToastUtils.show(activity, activity.getString(R.string.reselect));
            // After clearing, both the fragment callback and the selected adapter are notified so
            // the empty state shows.
            activity.selectedUsers.clear();
            activity.notifyFragmentCallback();
            activity.selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onException(int i, String s)
    {
        super.onException(i, s);
        activity.dismissProgress();
        activity.returnUserList(activity.selectedUsers);
    }
}
