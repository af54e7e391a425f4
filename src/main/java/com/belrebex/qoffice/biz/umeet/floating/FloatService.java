/*
 * Keeps a floating meeting-timer button on screen while a phone meeting runs, and mirrors meeting
 * status pushes into local state. onCreate registers on the EventBus and builds the FloatButton at
 * the position saved in "Setting", with its chronometer based on the meeting's recorded start.
 * onDestroy stops and removes the view and unregisters. A tap on the button reopens
 * GroupPhoneCallActivity and stops the service, and a UmeetStatusEvent with status 0 also stops
 * it. Other statuses cache the session and copy role, state and forbidden flag onto matching
 * attendees of the phone call manager.
 */
package com.belrebex.qoffice.biz.umeet.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dragon.freeza.util.AppLogger;
import com.belrebex.framework.event.UmeetStatusEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.UmeetSessionStore;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class FloatService extends Service implements OnClickListener {

    //悬浮窗参数对象
    public static LayoutParams layoutParams = null;

    private FloatButton floatButton = null;

    private WindowManager windowManager = null;

    private SharedPreferences preferences;

    /**
     * startService on a service that is already running does not rerun onCreate, so a running
     * service builds its button only once.
     */
    public static void start(Context context) {
        final Intent serviceIntent = new Intent(context, FloatService.class);
        context.startService(serviceIntent);
    }


    public static void stop(Context ctx) {
        try {
            Intent intent = new Intent();
            intent.setClass(ctx, FloatService.class);
            ctx.stopService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isRunning(Context ctx) {
        return CommonUtils.isServiceRunning(ctx, FloatService.class.getName());
    }

    @Override
    public void onCreate() {
        preferences = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Paired with unregister in onDestroy; events then reach onEventMainThread on the main
        // thread.
        EventBus.getDefault().register(this);
        setupFloatButton();
        super.onCreate();
    }

    /**
     * 获取计时器的起始时间
     *
     * @param meetId
     * @return
     */
    private long getElapsedTime(String meetId) {
        long min = 0;
        long secs = 0;
        String czsj = UmeetSessionStore.getCurrentUmeetTime(this, meetId);
        if (czsj != null) {
            min = (new Date().getTime() - Long.parseLong(czsj)) / 1000 / 60;
            secs = (new Date().getTime() - Long.parseLong(czsj)) / 1000 % 60;
        }
        return SystemClock.elapsedRealtime() - min * 60 * 1000 - secs * 1000;
    }

    private void setupFloatButton() {

        String meetId = UmeetSessionStore.getMeetId(this);

        floatButton = new FloatButton(getApplicationContext());
        floatButton.setOnClickListener(this);
        floatButton.setBackgroundResource(R.drawable.umeeting_action_selector);
        floatButton.setTextSize(10);
        floatButton.setTextColor(getResources().getColor(R.color.s_white_color));
        floatButton.setGravity(Gravity.CENTER);
        Drawable drawable = getResources().getDrawable(R.drawable.dfth_lbfh);
        // The icon keeps its intrinsic size but is shifted down by a third of its width. Example:
        // a 60x60 icon gets bounds 0,20,60,80.
        drawable.setBounds(0, drawable.getMinimumWidth()/3, drawable.getMinimumWidth(), drawable.getMinimumHeight()+drawable.getMinimumWidth()/3);
        floatButton.setCompoundDrawables(null, drawable, null, null);

        // This 0.8 applies until the first touch; after that FloatButton switches between 1.0
        // while pressed and 0.3 after release.
        floatButton.setAlpha(0.8f);
        floatButton.setBase(getElapsedTime(meetId));

        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;

        // NOT_FOCUSABLE leaves key input with the window below, and NOT_TOUCH_MODAL lets touches
        // outside the button pass to other windows.
        layoutParams.flags= LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The defaults 1000 and 250 apply until a drag has saved a position; with LEFT|TOP gravity
        // they are offsets from the top-left corner.
        layoutParams.x = preferences.getInt("x",1000);//初始用户设置的坐标
        layoutParams.y = preferences.getInt("y",250);//初始用户设置的坐标
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // The overlay window type is chosen by API level: TYPE_PHONE below KitKat, TYPE_TOAST from
        // KitKat on.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            layoutParams.type = LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = LayoutParams.TYPE_TOAST;
        }

        // The button must hold these params before addView, so that its drags update this same
        // window.
        floatButton.setWindowManagerLayout(layoutParams);
        windowManager.addView(floatButton, layoutParams);
        // The chronometer is started only after its base was set above, so the first tick already
        // shows the meeting's elapsed time.
        floatButton.start();
    }

    @Override
    public void onDestroy() {
        // Clearing floatButton after removal keeps a repeated call from removing the view twice.
        if (floatButton != null) {
            floatButton.stop();
            windowManager.removeView(floatButton);
            floatButton = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        this.startActivity(GroupPhoneCallActivity.createRenewIntent(this));
        // Stopping the service leads to onDestroy, which removes the bubble while the call screen
        // opens.
        stopSelf();
        AppLogger.error("Float-click",""+System.currentTimeMillis());
    }

    /**
     * EventBus calls this on the main thread for each posted UmeetStatusEvent, such as those from
     * UmeetPushReceiver.
     */
    public void onEventMainThread(UmeetStatusEvent event) {

        if (event.status == 0) {
            stopSelf();
        } else {
            UmeetSessionStore.setCachedSession(event);
            List<PhoneMemberVo> attenderList = ServiceManager.getInstance().getPhoneCallManager().getAttenderList();
            // Attendees are matched by phone number, and the break keeps the first match in the
            // event. Local attendees with no match keep their previous role, state and flag.
            for (int i = 0; i < attenderList.size(); i++) {
                for (int j = 0; j < event.attendees.size(); j++) {
                    if (attenderList.get(i).getPhone().equals(event.attendees.get(j).getPhone())) {
                        attenderList.get(i).setRole(event.attendees.get(j).getRole());
                        attenderList.get(i).setState(event.attendees.get(j).getState());
                        attenderList.get(i).setisForbidden(event.attendees.get(j).isForbidden());
                        break;
                    }
                }
            }
        }

    }
}
