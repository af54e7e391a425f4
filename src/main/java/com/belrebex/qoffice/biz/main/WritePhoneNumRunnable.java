/*
 * Runs asynchronously for WritePhoneNumTask and calls dialServiceHotline on that task's activity.
 */
package com.belrebex.qoffice.biz.main;

class WritePhoneNumRunnable implements Runnable {

    final WritePhoneNumTask owner;

    WritePhoneNumRunnable(WritePhoneNumTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        owner.activity.dialServiceHotline();
    }

}
