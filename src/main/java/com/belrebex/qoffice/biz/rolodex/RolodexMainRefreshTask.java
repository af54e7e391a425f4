/*
 * Runnable whose run method calls reloadRolodexList on the main rolodex activity.
 */
package com.belrebex.qoffice.biz.rolodex;

class RolodexMainRefreshTask implements Runnable {
    final RolodexMainActivity activity;

    RolodexMainRefreshTask(RolodexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadRolodexList();
    }
}
