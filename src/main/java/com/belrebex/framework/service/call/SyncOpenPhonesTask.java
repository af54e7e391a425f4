/*
 * Runs the version-checked download of public numbers. When the list has changed, it rebuilds the
 * address book contact through the OpenPhoneManager it holds as this$0. It then records the new
 * version in the user's preferences.
 */
package com.belrebex.framework.service.call;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.protocol.openphone.OpenPhoneClient;
import com.belrebex.aace.OpenPhoneResult;

import java.util.ArrayList;

class SyncOpenPhonesTask implements Runnable {
    final /* synthetic */ OpenPhoneManager this$0;
    
    SyncOpenPhonesTask(OpenPhoneManager this$0) {
        this.this$0 = this$0;
    }
    
    public void run() {
        // -1 asks for the full list when no version has been stored yet.
        int version = AppPrefs.getUserInstance().getInt("openphoneversion", -1);
        OpenPhoneResult result = new OpenPhoneResult();
        ArrayList<String> list = new ArrayList<>();
        // getOpenPhones fills result and list in place and returns 0 on success, which is what the
        // check below tests.
        int res = OpenPhoneClient.getInstance().getOpenPhones(version, result, list);
        // The local list is replaced only on success when the server version changed and the list
        // is non-empty. The version is saved after insertion, so a failure before that retries
        // next time.
        if(res == 0 && version != result.getVersion() && list != null && list.size() > 0) {
            // Deleting first leaves a single contact, instead of adding another one on every
            // change.
            this.this$0.delete();
            this.this$0.insertPhones(list);
            AppPrefs.getUserInstance().putInt("openphoneversion", result.getVersion());
        }

    }
}
