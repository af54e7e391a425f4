/*
 * Callback that, on each onResume and after the base handling, starts WritePhoneNumRunnable
 * through the activity's runAsync under the name "writePhoneNum".
 */
package com.belrebex.qoffice.biz.main;

import com.belrebex.framework.task.callback.BaseCallback;

class WritePhoneNumTask extends BaseCallback {

    final MainActivity activity;

    WritePhoneNumTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.runAsync("writePhoneNum", new WritePhoneNumRunnable(this));
    }

}
