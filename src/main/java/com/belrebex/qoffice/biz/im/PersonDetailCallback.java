/*
 * Second step of the friend-check chain. From the returned map, it takes the first user in the
 * list of the first entry the iterator yields and stores it as the activity's chatUser. If that
 * user is not logged in, it asks the contact manager for the login status with a
 * LoginStatusCallback. A null or empty map leaves chatUser unchanged.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.UserVo;

import java.util.List;
import java.util.Map;

class PersonDetailCallback extends com.belrebex.framework.prefs.DataCallback {

    final FriendCheckCallback callback;

    PersonDetailCallback(FriendCheckCallback callback, Context context) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onDataSuccess(Object object) {
        onPersonDetailLoaded((Map<String, List<UserVo>>) object);
    }

    public void onPersonDetailLoaded(Map<String, List<UserVo>> people) {
        if (people != null && people.size() > 0) {
            callback.activity.chatUser = people.entrySet().iterator().next().getValue().get(0);
            if (!callback.activity.chatUser.isLogin) {
                ServiceManager.getInstance().getContactManager().hasLongin(callback.userId, new LoginStatusCallback(this, callback.activity));
            }
        }
    }
}
