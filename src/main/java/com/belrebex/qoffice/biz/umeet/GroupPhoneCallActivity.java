/*
 * Runs a multi-party phone meeting screen. Static starters pack the invitees and a mode into an
 * intent, and onCreate binds views, registers for EventBus and phone-state broadcasts, then lets
 * handleIntent choose the create or renew path. Progress is kept in callStage, which
 * changeCallStage only lets rise; each stage drives the UI, the UmeetSessionStore flags and
 * messages to CallHandler. CallHandler turns message codes into asynchronous IPhoneCallManager
 * requests. Status pushes arrive on the main thread, are filtered by meetingId, and refresh the
 * self header and the member grid. Leaving the screen while the call is still below STAGE_STOPPED
 * starts FloatService, and resuming stops it.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppLogger;
import com.dragon.freeza.util.NetworkUtils;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.protocol.umeet.HostAttendee;
import com.belrebex.framework.event.NetworkChangeEvent;
import com.belrebex.framework.event.UmeetStatusEvent;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.umeet.IPhoneCallManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.umeet.adapter.GridPagerAdapter;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.util.ActionDialog;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.NotificationHelper;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.ImageDotView;
import com.belrebex.qoffice.widget.RingProgressView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ConfirmOnlyDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 群组电话会议页面
 */
public class GroupPhoneCallActivity extends BaseActivity {

    /**
     * Bundle key for the launch mode. handleIntent acts only on CREATE_CALL_MODE or
     * RENEW_CALL_MODE and ignores any other value.
     */
    public static final String TYPE_MODE_EXTRA = "typeMode";
    public static final String CREATE_CALL_MODE = "createCall";
    public static final String RENEW_CALL_MODE = "renewCall";
    /**
     * Boolean extra read only on the renew path, where it defaults to false. Without it, a renew
     * launch leaves the stage unchanged.
     */
    public static final String UNDER_CALLING_EXTRA = "underCalling";
    public static final String CALL_MEMBERS_EXTRA = "callMembers";

    /**
     * Used both when posting the ongoing-call notification and when cancelling it on STAGE_ENDED,
     * so both sides share this single constant.
     */
    private static final int NOTIFICATION_ID = 100000;
    /**
     * Carried as arg1 of MSG_ADD_MEMBERS. onBatchMembersActionDone clears pendingMembers only when
     * it gets MODE_SINGLE back.
     */
    private static final int MODE_SINGLE = 1;
    private static final int MODE_MULTI = 2;

    /**
     * Resolves the ids to users through the contact manager, then continues through
     * startCallWithUsers into startCallWithMembers.
     */
    public static void startCallWithContactIds(Context context, List<Long> contactIds) {
        List<UserVo> userVos = ServiceManager.getInstance().getContactManager().getContactsAndFriend(contactIds);
        startCallWithUsers(context, userVos);
    }

    public static void startCallWithUsers(Context context, List<UserVo> userVos) {
        List<PhoneMemberVo> phoneMemberVos = PhoneMemberUtils.toPhoneMembers(userVos);
        startCallWithMembers(context, phoneMemberVos);
    }

    /**
     * While FloatService is running, a meeting is already shown, so only a toast appears.
     * handleIntent reads the member list back as an ArrayList, so callers should pass an
     * ArrayList; other list types fail at the Serializable cast or at that read.
     */
    public static void startCallWithMembers(Context context, List<PhoneMemberVo> callMember) {
        if (FloatService.isRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
        } else {
            Intent intent = new Intent(context, GroupPhoneCallActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(CALL_MEMBERS_EXTRA, (Serializable) callMember);
            bundle.putString(TYPE_MODE_EXTRA, CREATE_CALL_MODE);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Refuses with the same toast while a floating call window runs. Otherwise it opens the person
     * picker with 20 and no list.
     */
    public static void startCallFromSelection(Context context) {
        if (FloatService.isRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
        } else {
            SelectPersonActivity.startWithContext(context, 20, null);
        }
    }

    public static void inviteContactIds(Context context, List<Long> contactIds) {
        List<UserVo> userVos = ServiceManager.getInstance().getContactManager().getContactsAndFriend(contactIds);
        inviteUsers(context, userVos);
    }

    /**
     * Users go through PhoneMemberUtils.filterUsers before the picker receives them, and nothing
     * opens while FloatService runs.
     */
    public static void inviteUsers(Context context, List<UserVo> userVos) {
        if (FloatService.isRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
        } else {
            List<UserVo> filteredUsers = PhoneMemberUtils.filterUsers(userVos);
            SelectPersonActivity.startWithContext(context, 20, filteredUsers);
        }
    }

    /**
     * Renew intent that reopens an active call. UNDER_CALLING_EXTRA makes handleIntent restore the
     * timer and stage. FLAG_ACTIVITY_NEW_TASK lets it start from the notification's PendingIntent.
     */
    public static Intent createRenewIntent(Context context) {
        Intent intent = new Intent(context, GroupPhoneCallActivity.class);
        intent.putExtra(UNDER_CALLING_EXTRA, true);
        intent.putExtra(TYPE_MODE_EXTRA, RENEW_CALL_MODE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Stage values are ordered. changeCallStage only moves to a higher value, onStop tests for
     * values below STAGE_STOPPED, and handleCallInfo accepts only stages 2 to 4, so reordering
     * them changes all three.
     */
    public static final int STATE_IDLE = 0;
    private static final int STAGE_CREATING = 1;    // 从打开界面到收到通话成功消息
    private static final int STAGE_CONNECTED = 2;   // 从收到通话成功到用户主动取消通话
    private static final int STAGE_RENEWING = 3;    // 续呼中
    private static final int STAGE_STOPPED = 4;     // 从用户主动取消通话到网络请求结束
    private static final int STAGE_ENDED = 5;       // 通话结束，关闭界面

    private static final int MSG_RECONNECT = 6;
    /**
     * CallHandler code 7, which runs queryMeetingStatus.
     */
    private static final int MSG_NETWORK_CHECK = 7;
    /**
     * CallHandler code 8, which adds members. arg1 carries MODE_SINGLE or MODE_MULTI and obj
     * carries the member list.
     */
    private static final int MSG_ADD_MEMBERS = 8;

    private static final int CALL_STATE_IDLE = 0;
    private static final int CALL_STATE_CREATING = 1;
    private static final int CALL_STATE_CONNECTED = 2;
    private static final int CALL_STATE_RENEWING = 3;
    private static final int CALL_STATE_STOPPED = 4;
    private static final int CALL_STATE_ENDED = 5;

    /**
     * The current user's attendee entry from the latest matching status. While it is null,
     * buildSelfMember falls back to its defaults.
     */
    HostAttendee hostAttendee;
    /**
     * Set on entering STAGE_CREATING and cleared on STAGE_ENDED. While it is true, onKeyDown
     * swallows the back key.
     */
    private boolean backBlocked; // 是否阻止回退
    /**
     * Set when a member is made host through onMemberActionDone. It is cleared when the host role
     * is cancelled or when that member is hung up. showMemberMenu compares phones against it to
     * decide the host action.
     */
    PhoneMemberVo hostMember;   // 记录主持人
    /**
     * Empty until onMeetingCreated, the renew path or the first status push supplies it.
     * onActivityResult uses its emptiness to queue invitees instead of sending them.
     */
    private String meetingId;

    CallHandler callHandler;
    private PhoneStateReceiver phoneStateReceiver;

    GridPagerAdapter pagerAdapter;
    ActionDialog actionDialog;
    ConfirmOnlyDialog networkDialog;
    private MediaPlayer hintPlayer;

    /**
     * These dialog views are assigned only by checkGestureOnStop. They stay null until
     * showMemberMenu first builds the dialog.
     */
    TextView muteTv;
    TextView hostTv;
    TextView hangupOrInviteTv;

    private TextView closeDialogTv;

    /**
     * The same list instance is handed to GridPagerAdapter, so every change here must be followed
     * by notifyDataSetChanged to show up in the grid.
     */
    final List<PhoneMemberVo> members = new ArrayList<>();
    /**
     * Invitees picked before a meeting id exists. onMeetingCreated sends them in one
     * MSG_ADD_MEMBERS message.
     */
    private final List<PhoneMemberVo> pendingMembers = new ArrayList<>();
    int callStage = STATE_IDLE;

    @Bind(R.id.ringProgressView)
    RingProgressView ringProgressView;
    @Bind(R.id.host_avatar_view)
    AvatarImageView hostAvatarView;
    @Bind(R.id.host_phone_state_tv)
    TextView hostPhoneStateTv;
    @Bind(R.id.host_role_iv)
    ImageView hostRoleIv;
    @Bind(R.id.host_name_tv)
    TextView hostNameTv;
    @Bind(R.id.chronometer)
    Chronometer chronometer;
    @Bind(R.id.prompt_tv)
    TextView promptTv;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.image_dot_view)
    ImageDotView imageDotView;
    @Bind(R.id.close_iv)
    ImageView closeIv;
    @Bind(R.id.minimize_iv)
    ImageView minimizeIv;
    @Bind(R.id.connecting_tip_tv)
    TextView connectingTipTv;


    /**
     * Offline launches are refused only in create mode; a renew launch still opens so the running
     * call can be shown. getExtras is assumed non-null here and in handleIntent. The order
     * matters: views are bound before checkGestureLock, callHandler exists before the pager
     * adapter takes it, and handleIntent comes last because it uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.e("Float-oncreat", "" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        if (!NetworkUtils.isConnected(this)) {
            if (CREATE_CALL_MODE.equals(getIntent().getExtras().getString(TYPE_MODE_EXTRA))) {
                ToastUtils.show(this, R.string.net_error);
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_groupcalling);
        logTopActivity();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        callHandler = new CallHandler(this);
        checkGestureLock();
        handleIntent(getIntent());
        AppLogger.e("Float-oncreat-end", "" + System.currentTimeMillis());
    }

    /**
     * Any time the screen is visible, the floating call window is removed; onStop brings it back
     * while the call is active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopFloatService();
    }

    /**
     * A launch into the existing instance reruns handleIntent. On the renew path the member list
     * is refilled only when empty, and changeCallStage ignores any stage not above the current
     * one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        AppLogger.e("Float-onNewIntent", "" + System.currentTimeMillis());
        super.onNewIntent(intent);
        handleIntent(intent);
        AppLogger.e("Float-onNewIntent-end", "" + System.currentTimeMillis());
    }

    /**
     * Registers the phone-state receiver at the highest ordered-broadcast priority; onDestroy
     * unregisters it.
     */
    private void logTopActivity() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneStateFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }

    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String typeMode = bundle.getString(TYPE_MODE_EXTRA);

        if (CREATE_CALL_MODE.equals(typeMode)) {
            ArrayList<PhoneMemberVo> phoneMemberVos = (ArrayList<PhoneMemberVo>) bundle.getSerializable(CALL_MEMBERS_EXTRA);
            // A null or empty list still reaches STAGE_CREATING, so the create request then goes
            // out with an empty member list.
            if (phoneMemberVos != null && !phoneMemberVos.isEmpty()) {
                List<PhoneMemberVo> callMembers = PhoneMemberUtils.resetMemberRoles(phoneMemberVos);
                members.addAll(callMembers);
                // 因为在start的时候已经把自己插进来，在进入界面时去掉自己
                for (int i = 0; i < members.size(); i++) {
                    PhoneMemberVo phoneMemberVo = members.get(i);
                    if (!TextUtils.isEmpty(phoneMemberVo.getUserId()) && AccountManager.getInstance().getUserId().equals(phoneMemberVo.getUserId())) {
                        members.remove(i);
                    }
                }
            }
            changeCallStage(STAGE_CREATING);
        } else if (RENEW_CALL_MODE.equals(typeMode)) {
            meetingId = UmeetSessionStore.getMeetId(this);
            // Fills the list only when it is empty, so a repeated renew launch keeps the members
            // and states already shown.
            if (members.isEmpty()) {
                List<PhoneMemberVo> phoneMembers = PhoneMemberUtils.resetMemberRoles(
                        ServiceManager.getInstance().getPhoneCallManager().getAttenderList());
                members.addAll(phoneMembers);
            }

            boolean onCall = bundle.getBoolean(UNDER_CALLING_EXTRA, false);
            if (onCall) {
                // The chronometer base comes from the stored call start, so the timer continues
                // from the real elapsed time instead of zero.
                chronometer.setBase(PhoneMemberUtils.getCallElapsedTime(this));
                // With a stored meeting id, the call resumes and code 7 asks for a fresh status.
                // Without one, the meeting is treated as over unless a creation is in progress,
                // and the screen closes.
                if (!TextUtils.isEmpty(meetingId)) {
                    changeCallStage(STAGE_RENEWING);
                    Message message = callHandler.obtainMessage(MSG_NETWORK_CHECK);
                    callHandler.sendMessage(message);
                } else if (callStage != STAGE_CREATING) {
                    changeCallStage(STAGE_ENDED);
                }
            }
        }
    }

    /**
     * Shows the signed-in user's avatar and builds the pager over the shared members list. Must
     * run after ButterKnife.bind and after callHandler exists, since the adapter receives the
     * handler.
     */
    private void checkGestureLock() {
        hostAvatarView.setAvatar(AccountManager.getInstance().getName(), AccountManager.getInstance().getUserId());
        hostAvatarView.setRadius(0);

        pagerAdapter = new GridPagerAdapter(this, callHandler, members);
        pagerAdapter.setOnItemClickListener(new GridInviteClickListener(this));
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new PageChangeDotListener(this));
        imageDotView.setSelectBitmap(R.drawable.group_call_selected_dot);
        imageDotView.setmNormalBitmap(R.drawable.group_call_unselected_dot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 80 with a "userList" extra carries the picked users back. A cancelled pick
        // without data is ignored.
        if (requestCode == 80 && data != null) {
            List<UserVo> selectedUsers = (List<UserVo>) data.getSerializableExtra("userList");
            List<PhoneMemberVo> selectedMembers = PhoneMemberUtils.toPhoneMembers(selectedUsers);
            if (selectedMembers == null || selectedMembers.isEmpty()) {
                return;
            }

            // Removes already-present people by PhoneMemberVo.equals, so re-picking a current
            // member adds nothing.
            for (PhoneMemberVo member : members) {
                if (selectedMembers.contains(member)) {
                    selectedMembers.remove(member);
                }
            }

            // The size limit is checked before adding. With 19 members, a selection of 5 is still
            // added, giving 24; with 20 members, nothing is added.
            if (members.size() <= 19) {
                // New members go to the front of the grid, then the dot count and selection are
                // refreshed to match the new page count.
                members.addAll(0, selectedMembers);
                pagerAdapter.notifyDataSetChanged();
                imageDotView.setImageCount(pagerAdapter.getCount());
                imageDotView.setSelection(viewpager.getCurrentItem());
                // Before a meeting id exists, the invitees wait in pendingMembers. Afterwards they
                // are sent at once with MODE_SINGLE.
                if (TextUtils.isEmpty(meetingId)) {
                    pendingMembers.addAll(selectedMembers);
                } else {
                    Message message = callHandler.obtainMessage(MSG_ADD_MEMBERS, MODE_SINGLE, 0, selectedMembers);
                    callHandler.sendMessage(message);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the action sheet for one member from its state, role and mute flag. Certain account
     * types get no menu. State 3 also gets none, which includes the self entry buildSelfMember
     * makes before any status arrives.
     */
    void showMemberMenu(PhoneMemberVo vo) {
        com.umeng.analytics.MobclickAgent.onEvent(this, "callpage_heads_click");
        DataClick.onEvent(618);
        if (AccountManager.getInstance().isXiaoWo() || AccountManager.getInstance().isMasheng()) {
            return;
        }
        if (vo == null) {
            showToast(getString(R.string.RET_UNKNOWN));
            return;
        }

        if (vo.getState() == 3) {
            return;
        }

        // The dialog is built once and reused; only texts, drawables and listeners are reset on
        // each call.
        if (actionDialog == null) {
            checkGestureOnStop();
        }
        if (!vo.isForbidden()) {
            muteTv.setText(R.string.call_action_slient);
        } else {
            muteTv.setText(R.string.call_action_slient_cancel);
        }
        //静音
        Drawable drawableMuteIv = ContextCompat.getDrawable(this, R.drawable.uslient_btn_selector);
        drawableMuteIv.setBounds(0, 0, drawableMuteIv.getMinimumWidth(), drawableMuteIv.getMinimumHeight());
        muteTv.setCompoundDrawables(null, drawableMuteIv, null, null);
        muteTv.setClickable(true);

        //主持人
        Drawable drawableHostTv = ContextCompat.getDrawable(this, R.drawable.uhost_btn_selector);
        drawableHostTv.setBounds(0, 0, drawableHostTv.getMinimumWidth(), drawableHostTv.getMinimumHeight());
        hostTv.setCompoundDrawables(null, drawableHostTv, null, null);
        hostTv.setClickable(true);

        // The host entry, or the member matching hostMember by phone, gets a cancel-host action
        // and a disabled mute button.
        if (vo.getRole() == 2 || (hostMember != null && hostMember.getPhone().equals(vo.getPhone()))) {
            hostTv.setText(this.getString(R.string.call_action_canclehost));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_jy_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            muteTv.setCompoundDrawables(null, drawable, null, null);
            muteTv.setText(R.string.call_action_slient);
            muteTv.setClickable(false);
        } else {
            hostTv.setText(this.getString(R.string.call_action_sethost));
            // While another member is host, the set-host action is greyed out and disabled.
            if (hostMember != null) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_swzcr_unpress);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hostTv.setCompoundDrawables(null, drawable, null, null);
                hostTv.setClickable(false);
            }
        }
        // States 0 and 1 switch the last action to invite and disable both mute and host. Any
        // other state offers hang-up.
        if (vo.getState() != 1 && vo.getState() != 0) {
            //挂断
            hangupOrInviteTv.setText(this.getString(R.string.call_action_finish));
            Drawable drawableHangupOrInviteTv = ContextCompat.getDrawable(this, R.drawable.uclose_phone_btn_selector);
            drawableHangupOrInviteTv.setBounds(0, 0,
                    drawableHangupOrInviteTv.getMinimumWidth(),
                    drawableHangupOrInviteTv.getMinimumHeight());
            hangupOrInviteTv.setCompoundDrawables(null, drawableHangupOrInviteTv, null, null);
        } else {
            hangupOrInviteTv.setText(this.getString(R.string.umeeting_phone_tip));
            Drawable drawableHangupOrInviteTv = ContextCompat.getDrawable(this, R.drawable.call_bg_selector);
            drawableHangupOrInviteTv.setBounds(0, 0,
                    drawableHangupOrInviteTv.getMinimumWidth(),
                    drawableHangupOrInviteTv.getMinimumHeight());
            hangupOrInviteTv.setCompoundDrawables(null, drawableHangupOrInviteTv, null, null);

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_jy_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            muteTv.setCompoundDrawables(null, drawable, null, null);
            muteTv.setText(R.string.call_action_slient);
            muteTv.setClickable(false);

            drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_swzcr_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hostTv.setCompoundDrawables(null, drawable, null, null);
            hostTv.setText(this.getString(R.string.call_action_sethost));
            hostTv.setClickable(false);
        }

        // Listeners are replaced on every call so they act on the member passed this time.
        actionDialog.findViewById(R.id.dialog_background).setOnClickListener(new DismissDialogClickListener(this));

        muteTv.setOnClickListener(new MemberSilentClickListener(this, vo));

        hostTv.setOnClickListener(new MemberHostClickListener(this, vo));

        hangupOrInviteTv.setOnClickListener(new MemberHangUpClickListener(this, vo));

        closeDialogTv.setOnClickListener(new DismissClickListener(this));

        actionDialog.show();
    }

    /**
     * 创建成员操作对话框
     */
    private void checkGestureOnStop() {
        // Inflates the action dialog and caches its four text views into fields that
        // showMemberMenu then fills and wires.
        actionDialog = new ActionDialog(this, R.style.PedometerMore);
        actionDialog.getWindow().setWindowAnimations(R.style.groupCallDialog); // 添加动画
        actionDialog.setContentView(R.layout.dialog_view_group_call_action);
        hangupOrInviteTv = (TextView) actionDialog.findViewById(R.id.hangup_or_invite_tv);
        hostTv = (TextView) actionDialog.findViewById(R.id.host_tv);
        muteTv = (TextView) actionDialog.findViewById(R.id.mute_tv);
        closeDialogTv = (TextView) actionDialog.findViewById(R.id.close_dialog_tv);
    }

    /**
     * Account types that get no menu also get no prompts, and empty text is ignored. The text
     * rises 80 pixels, fades out and shrinks from 1.2 to 0.6 scale around its centre over 800 ms.
     * fillAfter is false, so the view snaps back when the animation ends.
     */
    private void showPrompt(String prompt) {
        if (!AccountManager.getInstance().isXiaoWo() && !AccountManager.getInstance().isMasheng()) {
            if (TextUtils.isEmpty(prompt)) return;

            promptTv.setText(prompt);

            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -80.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 0.6f, 1.2f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(translateAnimation);
            set.addAnimation(alphaAnimation);
            set.addAnimation(scaleAnimation);
            set.setDuration(800);
            set.setFillAfter(false);
            set.setAnimationListener(new PromptAnimationListener(this));
            promptTv.startAnimation(set);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stage below STAGE_STOPPED, including idle, starts the floating window when the
        // screen leaves view.
        if (callStage < STAGE_STOPPED) {
            FloatService.start(this);
        }

        // The catch also covers hintPlayer still being null when no hint has been played, which
        // throws a NullPointerException.
        try {
            if (hintPlayer.isPlaying()) {
                hintPlayer.stop();
                hintPlayer.release();
            }
        } catch (RuntimeException e) {

        }
    }

    /**
     * 播放语音播报
     */
    private void playHintSound() {
        // A new player is created each time the creating stage starts. The completion listener
        // receives the activity.
        hintPlayer = MediaPlayer.create(this, R.raw.group_meet_voice_hint);
        hintPlayer.start();
        hintPlayer.setOnCompletionListener(new ReleasePlayerListener(this));
    }

    private void stopFloatService() {
        // Exceptions while stopping are printed and swallowed, so resuming the screen continues
        // either way.
        try {
            if (FloatService.isRunning(this)) {
                Intent intent = new Intent(this, FloatService.class);
                stopService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.host_avatar_layout, R.id.close_iv, R.id.minimize_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv: {
                com.umeng.analytics.MobclickAgent.onEvent(this, "callpage_hangupbotton_click");
                DataClick.onEvent(619);
                // Once connected or renewing, ending needs confirmation. In earlier stages, ending
                // is immediate. For example, pressing close during STAGE_CREATING goes straight to
                // STAGE_ENDED, and onMeetingCreated later sends a close request.
                if (callStage == STAGE_CONNECTED || callStage == STAGE_RENEWING) {
                    showCloseDialog();
                } else {
                    changeCallStage(STAGE_ENDED);
                }
                break;
            }
            case R.id.minimize_iv: {
                com.umeng.analytics.MobclickAgent.onEvent(this, "callpage_shrinkbotton_click");
                DataClick.onEvent(620);
                // The stage is left unchanged, so the call continues while only the floating
                // window shows.
                FloatService.start(this);
                finish();
                break;
            }
            case R.id.host_avatar_layout: {
                // Tapping your own avatar opens the same member menu, built from the account and
                // the latest self attendee entry.
                PhoneMemberVo self = buildSelfMember();
                showMemberMenu(self);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a member for the signed-in user. Before any status push, it uses state 3, role 1 and
     * not muted, which makes showMemberMenu return without showing anything.
     */
    private PhoneMemberVo buildSelfMember() {
        PhoneMemberVo self = new PhoneMemberVo(AccountManager.getInstance().getPhone());
        self.setUserId(AccountManager.getInstance().getUserId());
        self.setName(AccountManager.getInstance().getName());
        if (hostAttendee == null) {
            self.setState(3);
            self.setRole(1);
            self.setisForbidden(false);
        } else {
            self.setState(hostAttendee.getState());
            self.setRole(hostAttendee.getRole());
            self.setisForbidden(hostAttendee.isForbidden());
        }
        return self;
    }

    /**
     * 通知用户关闭通话
     */
    private void showCloseDialog() {
        // Confirming is handled by ConfirmAction4Listener, which receives the activity.
        ConfirmDialog confirmDialog = new ConfirmDialog(GroupPhoneCallActivity.this,
                new ConfirmAction4Listener(this));
        confirmDialog.setTitleText(getString(R.string.close_meeting_tips));
        TextView contentTv = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        contentTv.setText(getString(R.string.close_meeting_details));
        confirmDialog.setConfirmText(getString(R.string.close_meeting_dialog));
        confirmDialog.setBodyView(contentTv);
        confirmDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While backBlocked is true, back is consumed. Otherwise the screen finishes, and the key
        // still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backBlocked) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so the error is printed and
        // ignored.
        if (phoneStateReceiver != null) {
            try {
                unregisterReceiver(phoneStateReceiver);
            } catch (Exception e) {
                //重复注册或者没有注册情况不处理
                e.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Moves the call forward only. A target not above the current stage does nothing; for example,
     * asking for CREATING (1) while at CONNECTED (2) is ignored. So each stage's side effects run
     * at most once per screen instance.
     */
    void changeCallStage(int toStage) {
        if (callStage < toStage) {
            callStage = toStage;
            switch (callStage) {
                case STAGE_CREATING: {
                    // Starting fresh: the store is marked in progress with an empty meeting id and
                    // no cached session, so stale status from a previous meeting is dropped.
                    UmeetSessionStore.setSessionInProgress(false);
                    UmeetSessionStore.setInProgress(this, true);
                    UmeetSessionStore.saveMeetId(this, "");
                    UmeetSessionStore.setCachedSession(null);
                    backBlocked = true;
                    promptTv.setVisibility(View.INVISIBLE);
                    minimizeIv.setVisibility(View.GONE);
                    pagerAdapter.setShowStatus(true);
                    pagerAdapter.notifyDataSetChanged();
                    imageDotView.setImageCount(pagerAdapter.getCount());
                    imageDotView.setSelection(viewpager.getCurrentItem());
                    chronometer.start();
                    // 播放拨号音提示
                    playHintSound();
                    // Code 1 asks CallHandler to create the meeting with the shared members list
                    // after 3 seconds, while the dialling hint plays.
                    callHandler.sendMessageDelayed(callHandler.obtainMessage(1, members), 3000);
                    break;
                }
                case STAGE_CONNECTED: {
                    // Only certain account types switch from the connecting tip to the minimize
                    // button here. For other accounts, updateHostAttendee does it once the user's
                    // own line connects.
                    if (AccountManager.getInstance().isXiaoWo() || AccountManager.getInstance().isMasheng()) {
                        connectingTipTv.setVisibility(View.GONE);
                        minimizeIv.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case STAGE_RENEWING: {
                    // Resumes the timer and rebuilds the self header and grid from the cached
                    // session.
                    chronometer.start();
                    updateHostState();
                    imageDotView.setImageCount(pagerAdapter.getCount());
                    imageDotView.setSelection(viewpager.getCurrentItem());
                    break;
                }
                case STAGE_STOPPED: {
                    chronometer.stop();
                    minimizeIv.setVisibility(View.GONE);
                    // Code 2 makes CallHandler close the meeting on the server.
                    callHandler.sendMessage(callHandler.obtainMessage(2));
                    break;
                }
                case STAGE_ENDED: {
                    // Clearing the id makes later pushes set it again, but handleCallInfo rejects
                    // them anyway because the stage is now ENDED.
                    meetingId = "";
                    UmeetSessionStore.setInProgress(this, false);
                    UmeetSessionStore.setSessionInProgress(false);
                    callHandler.sendMessage(callHandler.obtainMessage(0, getString(R.string.call_end)));
                    // Every member is shown with state 1 before the screen closes.
                    for (PhoneMemberVo member : members) {
                        member.setState(1);
                    }
                    pagerAdapter.notifyDataSetChanged();
                    backBlocked = false;
                    NotificationHelper.cancelNotification(NOTIFICATION_ID, GroupPhoneCallActivity.this);
                    // The finish is delayed 1 second so the "call end" prompt and the updated grid
                    // can be seen.
                    UiThreadPoster.postDelayed(new FinishActivityRunnable(this), 1000);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Restores the header from the cached session when it belongs to this meeting. For a missing
     * or mismatched session, it only refreshes the grid. The self entry is matched with
     * PhoneMemberUtils.isSamePhone, and the header views change only while the store reports the
     * session in progress.
     */
    private void updateHostState() {
        UmeetStatusEvent umeetCallInfo = UmeetSessionStore.getCachedSession();
        if (umeetCallInfo == null || umeetCallInfo.attendees == null) {
            pagerAdapter.notifyDataSetChanged();
            return;
        }
        if (TextUtils.equals(umeetCallInfo.meetId, meetingId)) {
            ArrayList<HostAttendee> attenders = umeetCallInfo.attendees;
            for (HostAttendee attender : attenders) {
                if (PhoneMemberUtils.isSamePhone(AccountManager.getInstance().getPhone(), attender.getPhone())) {
                    hostAttendee = attender;
                    if (UmeetSessionStore.isSessionInProgress()) {
                        pagerAdapter.setShowStatus(false);
                        if (!AccountManager.getInstance().isXiaoWo() && !AccountManager.getInstance().isMasheng()) {
                            promptTv.setVisibility(View.VISIBLE);
                        }
                        connectingTipTv.setVisibility(View.GONE);
                        minimizeIv.setVisibility(View.VISIBLE);
                        ringProgressView.setAlpha(1);
                        // States 0 and 1 show the over label, state 2 shows the dimmed ring, and
                        // state 3 shows the ringing label.
                        switch (hostAttendee.getState()) {
                            case 0:
                            case 1:
                                ringProgressView.setVisibility(View.GONE);
                                hostPhoneStateTv.setVisibility(View.VISIBLE);
                                hostPhoneStateTv.setText(R.string.call_over);
                                hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                                break;
                            case 2:
                                ringProgressView.setVisibility(View.VISIBLE);
                                ringProgressView.setAlpha(0.8f);
                                hostPhoneStateTv.setVisibility(View.GONE);
                                hostNameTv.setTextColor(getResources().getColor(R.color.c_cc));
                                break;
                            case 3:
                                ringProgressView.setVisibility(View.GONE);
                                hostPhoneStateTv.setVisibility(View.VISIBLE);
                                hostPhoneStateTv.setText(R.string.ringing);
                                hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            }
            // The second argument is true here; handleCallInfo calls the one-argument form.
            pagerAdapter.applyCallStates(attenders, true);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    void updateCallStatus(int value) {
        // A value of 0 means the server reports the meeting has finished.
        if (value == 0) {
            showToast(this.getString(R.string.umeet_has_finished));
            changeCallStage(STAGE_ENDED);
        }
    }

    void onBatchMembersActionDone(ArrayList<PhoneMemberVo> members, int mode) {
        // Only MODE_SINGLE batches clear the queue; after MODE_MULTI, pendingMembers keeps its
        // entries.
        if (mode == MODE_SINGLE && !pendingMembers.isEmpty()) {
            pendingMembers.clear();
        }
    }

    void onMemberHangup(PhoneMemberVo contact) {
        // Hanging up the current host clears hostMember, so showMemberMenu no longer greys out
        // set-host for the others.
        if (hostMember != null && contact.equals(hostMember)) {
            hostMember = null;
        }
    }

    void onMemberActionDone(PhoneMemberVo contact, int role) {
        String result;
        // Role 2 records the member as host. Any other role clears hostMember. In both cases a
        // prompt goes out through code 0.
        if(role == 2) {
            result = contact.getDisplayName() + GroupPhoneCallActivity.this.getString(R.string.call_action_sethost_success);
            hostMember = contact;
        }else {
            result = contact.getDisplayName() + GroupPhoneCallActivity.this.getString(R.string.call_action_cancelhost_success);
            hostMember = null;
        }
        callHandler.sendMessage(callHandler.obtainMessage(0, result));
    }

    void onCheckSuccess(PhoneMemberVo contact) {
        String result = contact.getDisplayName() + GroupPhoneCallActivity.this.getString(R.string.call_action_mute);
        callHandler.sendMessage(callHandler.obtainMessage(0, result));
    }

    void notifyUnmuted(PhoneMemberVo contact) {
        String result = contact.getDisplayName() + GroupPhoneCallActivity.this.getString(R.string.call_action_unmute);
        callHandler.sendMessage(callHandler.obtainMessage(0, result));
    }

    /**
     * Static, holding the activity only through a WeakReference, so delayed messages do not keep
     * the screen alive. Each request helper drops the request when the activity is gone.
     * orgVersion and meetId are read from UmeetSessionStore once, when the handler is constructed.
     */
    public static class CallHandler extends Handler {
        private long orgVersion;
        String meetId;
        WeakReference<GroupPhoneCallActivity> activityRef;
        private IPhoneCallManager phoneCallManager;

        private CallHandler(GroupPhoneCallActivity activity) {
            activityRef = new WeakReference<>(activity);

            phoneCallManager = ServiceManager.getInstance().getPhoneCallManager();
            orgVersion = UmeetSessionStore.getOrgVersion(activity);
            meetId = UmeetSessionStore.getMeetId(activity);
        }

        private void createUmeet(List<PhoneMemberVo> list) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
                // The result goes to GroupCallDataCallback, which receives this handler.
                phoneCallManager.asyCreateUmeet(list, new GroupCallDataCallback(this));
            }
        }

        private void closeUmeet() {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
                // The manager's local closeMeet runs before the asynchronous server close for the
                // same meeting.
                phoneCallManager.closeMeet();
                phoneCallManager.asyCloseUmeet(orgVersion, meetId, new GroupCallEndCallback(this));
            }
        }
        private void muteMember(PhoneMemberVo contact) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
                // The server mute call takes a list of phones, so one member is sent as a
                // single-element list.
                ArrayList<String> members = new ArrayList<>(1);
                members.add(contact.getPhone());
                phoneCallManager.asyUmeetPsnMute(orgVersion, meetId, members, new GroupCallCheckCallback(this, contact));
            }
        }

        private void unmuteMember(PhoneMemberVo contact) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
                ArrayList<String> members = new ArrayList<>(1);
                members.add(contact.getPhone());
                phoneCallManager.asyUmeetPsnUnMute(orgVersion, meetId, members, new MemberListCallback(this, contact));
            }
        }

        private void setMemberRole(PhoneMemberVo contact, int role) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
                phoneCallManager.asySetUserRole(orgVersion, meetId, contact.getPhone(), role, new MemberActionCallback(this, contact, role));
            }
        }

        private void decreaseMember(PhoneMemberVo contact) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
                phoneCallManager.asyUmeetDecrPsn(orgVersion, meetId, contact.getPhone(), new MemberHangupCallback(this, contact));
            }
        }

        private void addMembers(ArrayList<PhoneMemberVo> members, int mode) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
                phoneCallManager.asyUmeetAddPsn(orgVersion, meetId, members, new MemberListActionCallback(this, members, mode));
            }
        }

        private void queryMeetingStatus() {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
                phoneCallManager.asyGetMeeetingStatus(meetId, new CallStatusCallback(this));
            }
        }

        // 0 提示, 1 创建会议, 2 结束会议, 3 静音, 4 取消静音, 5 设置角色, 6 挂断成员, 7 查询会议状态, 8 添加成员
        @Override
        public void handleMessage(Message msg) {
            // With the activity collected, the message is ignored, including a delayed create
            // request.
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        String description = (String) msg.obj;
                        activity.showPrompt(description);
                        break;
                    case 1:
                        List<PhoneMemberVo> inviteList = (List<PhoneMemberVo>) msg.obj;
                        createUmeet(inviteList);
                        break;
                    case 2:
                        closeUmeet();
                        break;
                    case 3:
                        PhoneMemberVo muteAttendee = (PhoneMemberVo) msg.obj;
                        muteMember(muteAttendee);
                        break;
                    case 4:
                        PhoneMemberVo unmuteAttendee = (PhoneMemberVo) msg.obj;
                        unmuteMember(unmuteAttendee);
                        break;
                    case 5:
                        PhoneMemberVo member = (PhoneMemberVo) msg.obj;
                        int role = msg.arg1;
                        setMemberRole(member, role);
                        break;
                    case 6:
                        PhoneMemberVo hangupAttendee = (PhoneMemberVo) msg.obj;
                        decreaseMember(hangupAttendee);
                        break;
                    case 7:
                        queryMeetingStatus();
                        break;
                    case 8:
                        ArrayList<PhoneMemberVo> invitedAttendee = (ArrayList<PhoneMemberVo>) msg.obj;
                        int mode = msg.arg1;
                        addMembers(invitedAttendee, mode);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    final void finishCall() {
        changeCallStage(STAGE_ENDED);
    }

    private void showCallNotification() {
        // Request code 1 with FLAG_UPDATE_CURRENT, so reposting updates the existing
        // PendingIntent. Tapping the notification reopens the screen in renew mode.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, createRenewIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationHelper.buildNotification(getApplicationContext(),
                contentIntent,
                R.mipmap.logo,
                null,
                getString(R.string.app_name),
                getString(R.string.app_name),
                getString(R.string.call_notify_tip),
                true);
        NotificationHelper.showNotification(this, NOTIFICATION_ID, notification);
    }

    /**
     * Applies the creation result only while still creating. If the user has already moved on,
     * code 2 closes the freshly created meeting instead. Any invitees queued meanwhile go out as
     * one MODE_SINGLE batch.
     */
    final void onMeetingCreated(String meetId) {
        if (callStage == STAGE_CREATING) {
            meetingId = meetId;
            changeCallStage(STAGE_CONNECTED);
            showCallNotification();
            if (!pendingMembers.isEmpty()) {
                Message message = callHandler.obtainMessage(MSG_ADD_MEMBERS, MODE_SINGLE, 0, pendingMembers);
                callHandler.sendMessage(message);
            }
        } else {
            callHandler.sendMessage(callHandler.obtainMessage(2));
        }
    }

    void showMessageDlg(int which) {
        // 1 ends the call, 2 reports a close failure, and other values do nothing.
        switch (which) {
            case 1: {
                changeCallStage(STAGE_ENDED);
                break;
            }
            case 2: {
                showCloseFailureDialog();
                break;
            }
            default:
                break;
        }
    }

    private void showCloseFailureDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(GroupPhoneCallActivity.this, new ConfirmAction5Listener(this));
        confirmDialog.setTitleText(this.getString(R.string.wifi_notice));
        TextView contentTv = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        contentTv.setText(getString(R.string.close_umeet_failure_content));
        confirmDialog.setConfirmText(getString(R.string.close_note_title));
        confirmDialog.setBodyView(contentTv);
        confirmDialog.show();
    }

    class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only phone-state broadcasts lead to handling; other actions are ignored.
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                handlePhoneState(context, intent);
            }
        }


        public void handlePhoneState(Context context, Intent intent) {
            String strIncomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);//来电的手机号码
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only the off-hook state reacts. It reopens this screen in renew mode.
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    GroupPhoneCallActivity.this.startActivity(createRenewIntent(GroupPhoneCallActivity.this));
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(NetworkChangeEvent part) {
        checkNetworkState();
    }

    private void checkNetworkState() {
        // Network changes are ignored while creating. Otherwise losing the network shows one
        // non-cancelable dialog, without stacking repeats. Regaining it dismisses that dialog and
        // asks for a fresh meeting status with code 7.
        if (callStage != STAGE_CREATING) {
            if (!CommonUtils.isNetworkAvailable()) {
                if (networkDialog == null || !networkDialog.isShowing()) {
                    networkDialog = new ConfirmOnlyDialog(GroupPhoneCallActivity.this,
                            new ExitConfirmListener(this));
                    networkDialog.setCancelable(false);
                    TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
                    tv.setText(getString(R.string.umeet_no_network_long_text));
                    networkDialog.setBodyView(tv);
                    networkDialog.show();
                }
            } else {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                    callHandler.sendMessage(callHandler.obtainMessage(7));
                }
            }
        }
    }

    public void onEventMainThread(UmeetStatusEvent umeetCallInfo) {
        handleCallInfo(umeetCallInfo);
    }

    private void handleCallInfo(UmeetStatusEvent umeetCallInfo) {
        if (umeetCallInfo == null) return;
        // Only stages 2 to 4 accept pushes: connected, renewing or stopped.
        if (callStage >= STAGE_ENDED || callStage <= STAGE_CREATING) return;
        // The first push fills an empty meeting id. Pushes for any other meeting are dropped.
        if (TextUtils.isEmpty(meetingId)) {
            meetingId = umeetCallInfo.meetId;
        } else if (!meetingId.equals(umeetCallInfo.meetId)) {
            return;
        }
        // Status 0 ends the meeting. An empty attendee list is ignored, so the grid is not wiped.
        if (umeetCallInfo.status == 0) {
            changeCallStage(STAGE_ENDED);
            showToast(this.getString(R.string.umeet_has_finished));
        } else if (umeetCallInfo.attendees == null || umeetCallInfo.attendees.isEmpty()) { //防止极端状况下返回的与会人为空
        } else {

            // The push is cached so updateHostState can rebuild the screen after a renew.
            UmeetSessionStore.setCachedSession(umeetCallInfo);
            for (HostAttendee temp : umeetCallInfo.attendees) {
                if (temp.getPhone().equals(AccountManager.getInstance().getPhone())) {
                    updateHostAttendee(temp);
                    break;
                }
            }
            pagerAdapter.applyCallStates(umeetCallInfo.attendees);
        }
    }

    void updateHostAttendee(HostAttendee hostAttendee) {
        boolean showAnimation = false;
        // Marks the session as in progress the first time your own line connects (state 2). It
        // also does so when the previous entry was in a state other than 2. This reveals the
        // prompt and minimize views and hides the connecting tip.
        if (!UmeetSessionStore.isSessionInProgress() && (hostAttendee.getState() == 2 ||
                this.hostAttendee != null && this.hostAttendee.getState() != 2)) {
            UmeetSessionStore.setSessionInProgress(true);
            pagerAdapter.setShowStatus(false);
            if (!AccountManager.getInstance().isXiaoWo() && !AccountManager.getInstance().isMasheng()) {
                promptTv.setVisibility(View.VISIBLE);
            }
            connectingTipTv.setVisibility(View.GONE);
            minimizeIv.setVisibility(View.VISIBLE);
        }

        if (this.hostAttendee == null) {
            this.hostAttendee = hostAttendee;
            // The animation plays only when your own line reaches state 2, either on the first
            // entry or on a change from any other state. For example, going from 3 to 2 animates,
            // while going from 2 to 2 does not.
            if (this.hostAttendee.getState() == 2) {
                showAnimation = true;
            }
            notifyHostStateChange();
        } else {
            if (hostAttendee.getState() == 2) {
                if (this.hostAttendee.getState() != 2) {
                    showAnimation = true;
                }
            }
            // The prompt goes out only on a real state change; otherwise just the entry is
            // refreshed.
            if (this.hostAttendee.getState() != hostAttendee.getState()) {
                this.hostAttendee = hostAttendee;
                notifyHostStateChange();
            } else {
                this.hostAttendee = hostAttendee;
            }
        }

        ringProgressView.setAlpha(1);
        if (showAnimation) {
            PhoneMemberUtils.playRingAnimation(ringProgressView, hostPhoneStateTv);
            hostNameTv.setTextColor(getResources().getColor(R.color.c_cc));
        } else if (UmeetSessionStore.isSessionInProgress()) {
            switch (this.hostAttendee.getState()) {
                case 0:
                case 1:
                    ringProgressView.setVisibility(View.GONE);
                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setText(R.string.call_over);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                    break;
                case 2:
                    ringProgressView.setAlpha(0.8f);
                    ringProgressView.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setVisibility(View.GONE);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_cc));
                    break;
                case 3:
                    ringProgressView.setVisibility(View.GONE);
                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setText(R.string.ringing);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_88));
                    break;
                default:
                    break;
            }
        }

        // With a connected line, the host badge takes priority over the muted badge. Any other
        // state hides the badge.
        if (this.hostAttendee.getRole() == 2 && this.hostAttendee.getState() == 2) {
            hostRoleIv.setImageResource(R.drawable.dfth_thmb_zcr);
            hostRoleIv.setVisibility(View.VISIBLE);
        } else if (this.hostAttendee.isForbidden() && this.hostAttendee.getState() == 2) {
            hostRoleIv.setImageResource(R.drawable.dfth_thmb_yjy);
            hostRoleIv.setVisibility(View.VISIBLE);
        } else {
            hostRoleIv.setVisibility(View.GONE);
        }
    }

    private void notifyHostStateChange() {
        // Reads this.hostAttendee through buildSelfMember, so callers assign it first. State 2
        // gives a join prompt, states 0 and 1 give an exit prompt, and other states give none. The
        // prompt is sent with a 1-second delay.
        PhoneMemberVo vo = buildSelfMember();
        StringBuilder prompt = new StringBuilder();
        switch (vo.getState()) {
            case 2: {
                prompt.append(vo.getDisplayName() + GroupPhoneCallActivity.this.getString(R.string.call_action_join_in_metting));
                break;
            }
            case 0:
            case 1: {
                prompt.append(vo.getDisplayName() + GroupPhoneCallActivity.this.getString(R.string.call_action_exit_metting));
                break;
            }
            default:
                break;
        }
        if (!prompt.toString().isEmpty()) {
            callHandler.sendMessageDelayed(callHandler.obtainMessage(0, prompt.toString()), 1000);
        }
    }
}
