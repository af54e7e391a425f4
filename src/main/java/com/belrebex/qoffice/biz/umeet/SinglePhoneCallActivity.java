/*
 * Shows the outgoing screen for a one-to-one business call, with the avatar, name, a ripple
 * animation and a close button. onCreate exits at once when there is no network. Otherwise it
 * registers with EventBus, loads sessionId from UmeetSessionStore, builds the views and reads the
 * target from the intent; unless a meeting is already in progress, it shows the target and posts
 * timeoutRunnable one second later. The close button cancels through IPhoneCallManager when a
 * callId is known, or removes the pending runnable and sets cancelled when not, and a
 * CallFinishEvent closes the screen.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dragon.freeza.util.NetworkUtils;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.event.CallFinishEvent;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.umeet.IPhoneCallManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.RippleBackground;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

public class SinglePhoneCallActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_TARGET_UID = "targetUid";
    private static final String EXTRA_TARGET_NAME = "targetName";
    private static final String EXTRA_TARGET_PHONE = "targetPhone";
    private static final String EXTRA_TARGET_PROFILE_URL = "targetProfileUrl";
    private AvatarImageView avatarView;

    private TextView nameView;
    private RippleBackground rippleView;
    private Button closeButton;
    private TextView tipView;

    String targetUid;
    String targetName;
    String targetPhone;
    private String targetProfileUrl;

    IPhoneCallManager callManager;
    /**
     * onClick treats an empty callId as no call placed yet, and a non-empty one as a call to
     * cancel through callManager.
     */
    String callId;

    /**
     * Holds the organization id saved by OrgItemClickListener, read in onCreate; it is sent with
     * any cancel request.
     */
    long sessionId = 0;
    /**
     * Set when the user closes the screen before a callId exists.
     */
    boolean cancelled;
    /**
     * Built once with this activity, so postDelayed and removeCallbacks act on the same runnable
     * reference.
     */
    Runnable timeoutRunnable = new BusinessCallRunnable(SinglePhoneCallActivity.this);

    public static void start(Context context, String targetUid, String targetName,
                             String targetPhone) {
        Intent intent = new Intent(context, SinglePhoneCallActivity.class);
        intent.putExtra(EXTRA_TARGET_UID, targetUid);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_TARGET_PHONE, targetPhone);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument start, plus a profile URL that makes the avatar load from that
     * URL instead of from the uid.
     */
    public static void start(Context context, String targetUid, String targetName,
                             String targetPhone, String targetProfileUrl) {
        Intent intent = new Intent(context, SinglePhoneCallActivity.class);
        intent.putExtra(EXTRA_TARGET_UID, targetUid);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_TARGET_PHONE, targetPhone);

        intent.putExtra(EXTRA_TARGET_PROFILE_URL, targetProfileUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without network the activity finishes before its layout is set or it registers with
        // EventBus.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.net_error);
            finish();
            return;
        }

        setContentView(R.layout.activity_umeeting_in_progress_single);

        // sessionId is read here, before any close click can send it with a cancel.
        EventBus.getDefault().register(this);
        sessionId = UmeetSessionStore.getOrgVersion(this);
        logTopActivity();
        checkGestureLock();
    }

    private void logTopActivity() {

        tipView = (TextView) findViewById(R.id.tv_umeet_tip);
        // The tip is built by joining four string resources, including the app name.
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.reaching_bussiness_call))
                .append(getResources().getString(R.string.attention_to_pick))
                .append(getResources().getString(R.string.app_name)).append(getResources().getString(R.string.laidian));
        tipView.setText(sb.toString());
        rippleView = (RippleBackground) findViewById(R.id.wave);
        rippleView.startRipple();
        closeButton = (Button) findViewById(R.id.btn_umeet_close);
        closeButton .setOnClickListener(this);

        avatarView = (AvatarImageView) findViewById(R.id.umeet_inprogrss_image);
        avatarView.setRadius(0);
        nameView = (TextView) findViewById(R.id.showTextView);
    }

    private void checkGestureLock() {
        targetUid = getIntent().getStringExtra(EXTRA_TARGET_UID);
        targetName = getIntent().getStringExtra(EXTRA_TARGET_NAME);
        targetPhone = getIntent().getStringExtra(EXTRA_TARGET_PHONE);

        targetProfileUrl = getIntent().getStringExtra(EXTRA_TARGET_PROFILE_URL);


        callManager = ServiceManager.getInstance().getPhoneCallManager();

        // A meeting already in progress ends this screen with a conflict toast, so no target is
        // shown and no timeout is posted.
        if (UmeetSessionStore.isInProgress(this)) {
            showToast(getResources().getString(R.string.multi_call_on_conflict_tips));
            finish();
        } else {
            checkGestureOnStop();
            scheduleTimeout();
        }
    }

    private void checkGestureOnStop() {
        // A non-empty profile URL takes priority over the uid-based avatar. An empty name falls
        // back to showing the phone number.
        if (!TextUtils.isEmpty(targetProfileUrl)) {
            avatarView.setAvatarUrl(targetName, targetProfileUrl);
        } else {
            avatarView.setAvatar(targetName, targetUid);
        }
        if (TextUtils.isEmpty(targetName)) {
            nameView.setText(targetPhone);
        } else {
            nameView.setText(targetName);
        }
    }

    private void scheduleTimeout() {
        // timeoutRunnable runs one second later unless onClick removes it first.
        UiThreadPoster.postDelayed(timeoutRunnable, 1000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing, so the close button or a CallFinishEvent ends the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_umeet_close:
                // No callId yet: dropping the pending runnable keeps it from running after the
                // screen has closed.
                if (TextUtils.isEmpty(callId)) {
                    UiThreadPoster.handler.removeCallbacks(timeoutRunnable);
                    cancelled = true;
                    finish();
                } else {
                    if(!TextUtils.isEmpty(callId)){
                        // The null callback means the cancel result is not awaited, and finish
                        // follows straight away.
                        callManager.asyCancelBussinessCall(sessionId,callId,null);
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * Any CallFinishEvent closes this screen; EventBus's onEvent convention delivers it on the
     * posting thread.
     */
    public void onEvent(CallFinishEvent closeEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
