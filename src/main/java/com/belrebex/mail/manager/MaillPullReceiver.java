/*
 * Receives the repeating alarm broadcast set up by MailPullScheduler. For the ALARM_SLEEP_ACTION
 * action, it posts a MailPullEvent with a null argument on the default EventBus, so subscribers
 * can start the pull; other actions are ignored.
 */
package com.belrebex.mail.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrebex.framework.event.MailPullEvent;

import de.greenrobot.event.EventBus;

public class MaillPullReceiver extends BroadcastReceiver {
	
	private MailManager mMailManager = null;
	private int retryCount = 0; 
	
    @Override
    public void onReceive(Context context, Intent intent) {
        if (mMailManager == null) {
        	mMailManager = MailManager.getInstance();
        }
        String action = intent.getAction();
        if ("ALARM_SLEEP_ACTION".equals(action)) {
            EventBus.getDefault().post(new MailPullEvent(null));
        }
    }

}
