/*
 * Shows a floating caller card when a phone call's number matches a person in the contact
 * directory. onReceive normalizes the number from an outgoing-call or phone-state broadcast with
 * getStandardPhoneNum. handleBiz then looks the person up and, 400 ms after a match, creatView
 * inflates the card and adds it as an overlay window. If the incoming number is not in the
 * broadcast, a PhoneStateListener is registered so the later ringing callback can run the same
 * lookup. The idle state calls disappear, which removes every overlay and unregisters the
 * listener.
 */
package com.belrebex.framework.service.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.AppLogger;
import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.event.CallFinishEvent;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallBroadcastReceiver extends BroadcastReceiver {
    /**
     * Context of the latest onReceive; the listener's ringing branch passes it to handleBiz.
     */
    Context contextReceiver;
    /**
     * 垃圾机型集合
     */
    private static final Set<String> RUBBISH_MODEL = new HashSet<String>() {
        {
            add("vivo");
        }
    };
    private TelephonyManager tm;
    /**
     * Set when the phone-state broadcast already started a lookup for the ringing call, so the
     * listener is not registered and its ringing branch does not look the number up again.
     */
    boolean handleFlag = false;
    static WindowManager windowManager;
    WindowManager.LayoutParams wmParams;
    /**
     * Shared by every instance; handleBiz reads it when the lookup starts, so it must be set
     * before that call.
     */
    static String phoneNum;
    private TextView nameTV;
    private TextView titleTV;
    private TextView departTV;
    private TextView orgTV;
    private AvatarImageView avatarImg;
    /**
     * Static so that overlays added through one receiver instance can still be removed by another;
     * creatView and disappear empty it after removing each view.
     */
    private static List<CallContext> contextList = new ArrayList<CallContext>();

    /**
     * Pairs an overlay view with the WindowManager that added it, since removeView must go to that
     * manager.
     */
    private class CallContext {
        View layout;
        WindowManager windowManager;
    }

    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    AppLogger.info("tag", "TelephonyManager.CALL_STATE:CALL_STATE_RINGING");
                    // The listener receives the number later than the broadcast in some cases;
                    // null here means the number was empty or had an unaccepted length.
                    phoneNum = getStandardPhoneNum(phoneNumber);
                    if (phoneNum != null && !handleFlag) {
                        handleBiz(contextReceiver);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Picking up the call signals other components through the event bus but
                    // leaves the card on screen.
                    EventBus.getDefault().post(new CallFinishEvent());
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle means the call ended or was rejected, so the card and the listener are
                    // dropped together.
                    disappear();
                    break;
                default:
                    disappear();
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        contextReceiver = context;
        tm = (TelephonyManager) contextReceiver.getSystemService(Context.TELEPHONY_SERVICE);
        // Everything is skipped when the "CallAssistant" preference is off; it counts as on when
        // never stored.
        if (AppPrefs.getInstance().getBoolean("CallAssistant", true)) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                AppLogger.info("tag", "ACTION_NEW_OUTGOING_CALL");
                phoneNum = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                // An outgoing call is looked up straight away; handleFlag is not touched on this
                // path.
                phoneNum = getStandardPhoneNum(phoneNum);
                if (phoneNum != null) {
                    handleBiz(context);
                }
            } else {
                // Any other action is treated as a phone-state change, and the flag is reset for
                // each such broadcast.
                handleFlag = false;
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        phoneNum = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        phoneNum = getStandardPhoneNum(phoneNum);
                        if (phoneNum != null) {
                            // Marks the call as handled so the listener is not registered below.
                            handleFlag = true;
                            handleBiz(context);
                        }
                        break;

                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        EventBus.getDefault().post(new CallFinishEvent());
                        break;

                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                }
                try {
                    // Registration failures are ignored; the card then only appears when the
                    // broadcast carried the number.
                    if (!handleFlag) {
                        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                } catch (Exception e) {
                }

                AppLogger.info("tag", "TelephonyManager.CALL_STATE:" + tm.getCallState());
            }

            // Runs on both paths whenever the preference is on.
            YoubanService.startServiceSafely(contextReceiver);
        }
    }

    /**
     * Looks up the current phoneNum; only a non-empty result map leads to a card, an empty or null
     * one does nothing.
     */
    final void handleBiz(final Context context) {
        ServiceManager.getInstance().getContactManager()
                .getPersonDetail(phoneNum, new DataCallback<Map<String, List<UserVo>>>(context) {
                    @Override
                    public void onDataSuccess(final Map<String, List<UserVo>> data) {
                        // The card is built on the app handler 400 ms later, not inside this
                        // callback.
                        if (data != null && data.size() > 0) {
                            // 展示结果
                            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    creatView(context, data);
                                }
                            }, 400);
                            DataClick.onEvent(327);
                        }
                    }
                });
    }

    /**
     * Synchronized because it can be reached from the listener and from the card's close button.
     */
    final synchronized void disappear() {
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        try {
            // Any exception while removing stops the loop, but the list is still cleared
            // afterwards.
            for (CallContext callContext : contextList) {
                if (null != callContext && null != callContext.windowManager && null != callContext.layout) {
                    callContext.windowManager.removeView(callContext.layout);
                }
            }

        } catch (Exception e) {
        }
        contextList.clear();
    }

    /**
     * Prefers the first of the user's own organizations that has an entry in data, in the user's
     * list order; otherwise it takes the first key data iterates. For example, with user orgs [A,
     * B] and data keys {B, C}, it returns B.
     */
    private String displayOrgName(Map<String, List<UserVo>> data) {
        String resName = null;
        List<String> myOrgNames = AccountManager.getInstance().getOrgNames();
        if (null == myOrgNames || myOrgNames.size() <= 0) {
            // Relies on data being non-empty, which handleBiz checks before scheduling creatView.
            resName = data.keySet().iterator().next();
        } else {
            boolean flag = false;
            for (String orgName : myOrgNames) {
                if (null != data.get(orgName)) {
                    resName = orgName;
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                resName = data.keySet().iterator().next();
            }
        }
        return resName;
    }

    /**
     * 是否是垃圾机型
     */
    private boolean isRubbish() {
        // True when the lower-cased device model contains any entry of RUBBISH_MODEL.
        String model = Build.MODEL.toLowerCase();
        for (String value : RUBBISH_MODEL) {
            if (model.contains(value)) {
                return true;
            }
        }
        return false;
    }

    final void creatView(Context context, Map<String, List<UserVo>> data) {
        // Only one card is kept: earlier overlays are removed before the new one is added.
        for (CallContext callContext : contextList) {
            if (null != callContext && null != callContext.windowManager && null != callContext.layout) {
                callContext.windowManager.removeView(callContext.layout);
            }
        }
        contextList.clear();
        // Shows the first person listed under the chosen organization, so that list must not be
        // empty.
        UserVo userVo = data.get(displayOrgName(data)).get(0);
        View view = LayoutInflater.from(context).inflate(R.layout.incoming, null);
        fillData(view, userVo);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // Below API 19 the overlay uses the phone window type; from 19 on it uses the toast type.
        if (Build.VERSION.SDK_INT < 19) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        wmParams.format = 1;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // This assignment replaces the previous one, so these five flags are the ones in effect.
        wmParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // Half of the screen height left over after 168 dp; for example, a 1920 px tall screen
        // where 168 dp is 504 px gives (1920 - 504) / 2 = 708.
        int offsetHeight = (point.y - CommonUtils.dipToPixels(YbApplication.getInstance(), 168)) / 2;
        // Lets the user drag the card: the window moves so the finger keeps the same spot within
        // the view where the touch started.
        view.setOnTouchListener(new View.OnTouchListener() {
            float mTouchStartX = 0;
            float mTouchStartY = 0;
            float x = 0;
            float y = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                y = event.getRawY() - offsetHeight;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Offset of the touch inside the view, subtracted on every later move.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen position minus that offset; for y, offsetHeight has already
                        // been subtracted from the raw value.
                        wmParams.x = (int) (x - mTouchStartX);
                        wmParams.y = (int) (y - mTouchStartY);
                        windowManager.updateViewLayout(view, wmParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        wmParams.x = (int) (x - mTouchStartX);
                        wmParams.y = (int) (y - mTouchStartY);
                        windowManager.updateViewLayout(view, wmParams);
                        // Resets the start offset once the drag ends.
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }
                // Consumes every event, so child views get no touches from this listener.
                return true;
            }
        });

        windowManager.addView(view, wmParams);

        // Recorded so that disappear or the next creatView can remove this card.
        CallContext callContext = new CallContext();
        callContext.windowManager = windowManager;
        callContext.layout = view;
        contextList.add(callContext);
    }

    /**
     * Fills the card's text views and avatar from the user and wires the close button to
     * disappear.
     */
    private void fillData(View view, UserVo userVo) {
        nameTV = (TextView) view.findViewById(R.id.tv_name);
        titleTV = (TextView) view.findViewById(R.id.tv_title);
        departTV = (TextView) view.findViewById(R.id.tv_department);
        orgTV = (TextView) view.findViewById(R.id.tv_org);
        nameTV.setText(userVo.name);
        // A null title, department or organization is shown as empty text; the name is set as it
        // is.
        if (userVo.title != null) {
            titleTV.setText(userVo.title);
        } else {
            titleTV.setText("");
        }
        String deptName = userVo.departName == null ? "" : userVo.departName;
        departTV.setText(deptName);

        String orgName = userVo.orgName == null ? "" : userVo.orgName;
        orgTV.setText(orgName);
        avatarImg = (AvatarImageView) view.findViewById(R.id.img_avatar);
        avatarImg.setTextSize(14.0F);
        avatarImg.setAvatar(userVo.name, String.valueOf(userVo.uid));

        view.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disappear();
            }
        });
    }

    /**
     * Reduces a dialed or incoming number to a form used for lookup, or null. It strips a leading
     * "12593" or "17951", then, for lengths 10 to 12, a leading area code. For example,
     * "01012345678" becomes "12345678" and is kept with length 8, while "13800138000" is left
     * unchanged and kept with length 11.
     */
    public static String getStandardPhoneNum(String phoneNum) {
        // 需要检验的电话号码
        if (TextUtils.isEmpty(phoneNum)) {
            return null;
        }
        if (phoneNum.startsWith("12593")) {
            // replaceAll removes every occurrence of the prefix, not only the leading one.
            phoneNum = phoneNum.replaceAll("12593", "");
        } else if (phoneNum.startsWith("17951")) {
            phoneNum = phoneNum.replaceAll("17951", "");
        }
        if ((10 <= phoneNum.length()) && (phoneNum.length() <= 12)) {
            if (phoneNum.startsWith("010")) {
                phoneNum = phoneNum.replaceFirst("010", "");
            } else if (phoneNum.matches("^02[0-9]{8,9}")) {
                phoneNum = phoneNum.replaceFirst("02[0-9]", "");
            } else if (phoneNum.matches("^0[3-9][0-9]{9,10}")) {
                phoneNum = phoneNum.replaceFirst("0[3-9][0-9]{2}", "");
            }
        }

        // Only lengths 5, 6, 8 and 11 are accepted; any other length returns null, and the caller
        // then skips the lookup.
        if (phoneNum.length() != 11 && phoneNum.length() != 6 && phoneNum.length() != 5
                && phoneNum.length() != 8) {
            return null;
        }
        return phoneNum;
    }

}
