/*
 * A service that, on every start, enters the foreground under the same notification ID
 * YoubanService uses and then stops itself at once; on destruction it leaves the foreground and
 * removes its notification.
 */
package com.belrebex.qoffice.push;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class FakeService extends Service {
    public static final int NOTIFICATION_ID = 1001;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, new Notification());
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy(){
        stopForeground(true);
        super.onDestroy();
    }
}
