/*
 * Ties the new-mail pull alarm to the lifetime of a started Android service. Each start command
 * starts pulling, and destroying the service stops it.
 */
package com.belrebex.mail.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belrebex.mail.manager.MailPullScheduler;

/**
 * Keeps the new-mail pull alarm (MailPullScheduler) set while it runs.
 */
public class MailPullService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, MailPullService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MailPullScheduler.getInstance().startPulling();
        // With START_STICKY the system recreates the service after killing it, so onStartCommand
        // runs again and pulling resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        MailPullScheduler.getInstance().stopPulling();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }
}
