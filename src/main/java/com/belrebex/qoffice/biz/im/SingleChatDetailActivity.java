/*
 * Settings screen for a one-to-one conversation. The code uses the conversation id as the peer's
 * uid. It shows both avatars, toggles mute and pin, and opens the add-member, background, picture,
 * file, chat_judge and clear-history actions. onCreate registers with EventBus, checks the cid
 * extra and calls init, which sets the layout and then runs initViews and initData in that order.
 * The fields and setup methods are protected so that overrides can share them. A removal event
 * arriving while memberCount is 1 closes the screen.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.framework.database.generator.Single;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversationManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Single 详情界面
 */
public class SingleChatDetailActivity extends BaseActivity {
    protected IConversationManager conversationManager;

    protected ViewGroup avatarLayout;
    protected View addMemberView;
    protected SwitchButton notifySwitch;
    protected SwitchButton topSwitch;
    protected View clearMessageView;
    protected View changeBackgroundView;
    protected View picManagerView;
    protected View fileManagerView;
    protected View chatJudgeView;

    protected ConfirmDialog clearDialog;

    protected String conversationId;
    protected String conversationName;
    /**
     * createAvatarView reads this flag, so it must be set before initData builds the avatars.
     */
    protected boolean avatarClickable;

    private Single singleConversation;
    /**
     * Set to 1 in initData. It is checked by the removal event handler and passed to the picture
     * manager.
     */
    protected int memberCount;

    /**
     * The name extra becomes conversationName, which is used both as the peer's label and when
     * pinning.
     */
    public static void start(Context context, String cid, String name) {
        Intent intent = new Intent(context, SingleChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before the cid check. Calling finish in onCreate still leads to
        // onDestroy, so the unregister there stays paired with it.
        EventBus.getDefault().register(this);

        conversationManager = ServiceManager.getInstance().getConversationManager();
        conversationId = getIntent().getStringExtra("cid");
        // A missing or empty cid closes the screen before any view is built.
        if (TextUtils.isEmpty(conversationId)) {
            finish();
            return;
        }

        init();
    }

    protected void init() {
        avatarClickable = true;
        conversationName = getIntent().getStringExtra("name");

        // The layout is set inside init rather than onCreate, so init holds all of the screen's
        // setup.
        setContentView(R.layout.chat_single_detail);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this method on the main thread because of its onEventMainThread name. The
     * screen only closes when the event reports a removal and memberCount is 1.
     */
    public void onEventMainThread(ConversationChangeEvent event) {
        if (event.removed && memberCount == 1) {
            finish();
        }
    }

    protected void initViews() {
        initBackButton();

        addMemberView = findViewById(R.id.add_new_member);
        addMemberView.setOnClickListener(this);

        notifySwitch = (SwitchButton) findViewById(R.id.msg_not_notify);
        notifySwitch.setOnCheckedChangeListener(new NotifyCheckedListener(this));

        topSwitch = (SwitchButton) findViewById(R.id.set_top);
        topSwitch.setOnCheckedChangeListener(new TopCheckedListener(this));

        clearMessageView = findViewById(R.id.clear_message);
        clearMessageView.setOnClickListener(this);

        changeBackgroundView = findViewById(R.id.change_backgroud);
        changeBackgroundView.setOnClickListener(this);

        picManagerView = findViewById(R.id.pic_manager);
        picManagerView.setOnClickListener(this);

        View line = findViewById(R.id.line);
        fileManagerView = findViewById(R.id.file_manager);
        fileManagerView.setOnClickListener(this);

        // The file manager entry and its divider line are shown or hidden together, based on the
        // app center's haveApp("1") check.
        if(ServiceManager.getInstance().getAppCenterManager().haveApp("1")) {
            line.setVisibility(View.VISIBLE);
            fileManagerView.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            fileManagerView.setVisibility(View.GONE);
        }

        chatJudgeView = findViewById(R.id.chat_judge);
        chatJudgeView.setOnClickListener(this);

        avatarLayout = (ViewGroup) findViewById(R.id.avatar_layout);
    }

    protected void initData() {
        String name = AccountManager.getInstance().getName();
        String uid = AccountManager.getInstance().getUserId();
        // The two avatars added below are the current user and the peer.
        memberCount = 1;

        //初始化成员Layout
        avatarLayout.addView(createAvatarView(uid, name));
        // The peer avatar uses the conversation id as its uid and the name extra as its label.
        avatarLayout.addView(createAvatarView(conversationId, conversationName));

        //初始化免打扰
        singleConversation = conversationManager.getSingleConversation(conversationId);
        // This must follow the getSingleConversation lookup, because updateNotificationSwitch
        // reads singleConversation. A null flag shows as off.
        updateNotificationSwitch();

        //初始化置顶
        topSwitch.setChecked(singleConversation.getIsTop() == null ? false : singleConversation.getIsTop());
    }
    /**
     * Inflates one avatar item with wrap_content size, a right margin from group_avatar_margin and
     * horizontal centering. It attaches an AvatarClickListener only when avatarClickable is set.
     */
    protected View createAvatarView(String uid, String name) {
        View view = View.inflate(this, R.layout.avatar_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.group_avatar_margin);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);

        //设置头像
        AvatarImageView avatarImageView = (AvatarImageView) view.findViewById(R.id.user_avatar);
        avatarImageView.setAvatar(name, uid);

        //设置点击头像后动画,打开个人名片
        if (avatarClickable) {
            avatarImageView.setOnClickListener(new AvatarClickListener(this, name, uid));
        }

        ((TextView) view.findViewById(R.id.user_name)).setText(name);

        return view;
    }


    protected void setNotificationEnabled(boolean checked) {
        // The switch state is sent to the conversation manager, and SetNotificationCallback
        // receives the outcome with a reference to this activity.
        conversationManager.setSingleNotification(conversationId, checked, new SetNotificationCallback(this, this));
    }

    private void updateNotificationSwitch() {
        // A null isNotification flag is treated as false.
        notifySwitch.setChecked(singleConversation.getIsNotification() == null ? false : singleConversation.getIsNotification());
    }

    /**
     * 开关信息置顶功能
     */
    protected void setTopEnabled(boolean checked) {
        // The conversation name is passed along with the pin state.
        conversationManager.setSingleTop(conversationId, conversationName, checked);
    }

    /**
     * 打开添加成员切换群组
     */
    protected void openAddMember() {
        // Preselects the peer and the current user. Both uids must parse as long, so a non-numeric
        // conversation id throws NumberFormatException here.
        List<UserVo> selectedVos = new ArrayList<UserVo>();
        UserVo userVo = new UserVo();
        userVo.uid = Long.valueOf(conversationId);
        userVo.name = conversationName;
        selectedVos.add(userVo);

        userVo = new UserVo();
        userVo.uid = Long.valueOf(AccountManager.getInstance().getUserId());
        userVo.name = AccountManager.getInstance().getName();
        selectedVos.add(userVo);

        SelectPersonActivity.startWithCid(this, 1, conversationId, selectedVos);
    }

    /**
     * 打开更换背景Activity
     */
    protected void openChangeBackground() {
        SelectBackgroudActivity.start(this, conversationId, 1);
    }

    /**
     * 打开添加聊天评论Activity
     */
    protected void openChatJunge() {
        ChatJungeActivity.start(this, conversationId, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.add_new_member:
                openAddMember();
                break;
            case R.id.change_backgroud:
                // Logs an analytics event before the background picker opens.
                com.umeng.analytics.MobclickAgent.onEvent(this, "chatbackgroundchange_click");
                openChangeBackground();
                break;
            case R.id.pic_manager:
                // The current memberCount is passed along with the conversation id.
                ChatPictureManagerActivity.start(this, conversationId,memberCount);
                break;
            case R.id.file_manager:
                ChatFileManagerActivity.start(this, conversationId);
                break;
            case R.id.clear_message:
                com.umeng.analytics.MobclickAgent.onEvent(this, "chatrecords_clear");
                // The dialog is created once and reused, and it is not shown again while it is
                // already visible.
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog(this, new ClearMessageListener(this));
                    clearDialog.setMessage(getString(R.string.clear_all_message));
                }
                if (!clearDialog.isShowing()) {
                    clearDialog.show();
                }
                break;
            case R.id.chat_judge:
                openChatJunge();
                break;
            default:
                break;
        }
    }
}
