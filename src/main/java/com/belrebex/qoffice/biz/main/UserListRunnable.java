/*
 * Reads the serializable "userList" extra from the stored intent and passes it, untyped, with an
 * empty string to CommonUtils.sendSmsToUsers.
 */
package com.belrebex.qoffice.biz.main;

import android.content.Intent;

import com.belrebex.qoffice.util.CommonUtils;

import java.util.List;

class UserListRunnable implements Runnable {

    final MainActivity activity;
    final Intent intent;

    UserListRunnable(MainActivity a, Intent intent) {
        this.activity = a;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A missing extra yields null, which is passed on unchecked.
        List bandList = (List) intent.getSerializableExtra("userList");
        CommonUtils.sendSmsToUsers(activity, bandList, "");
    }

}
