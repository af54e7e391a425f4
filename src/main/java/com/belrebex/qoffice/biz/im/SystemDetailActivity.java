/*
 * Settings screen for a system conversation: it shows the conversation's name and icon and lets
 * the user toggle mute and pin. onCreate binds the views, then closes the screen if the cid extra
 * is empty or no conversation matches it. Otherwise it loads the stored notification and pin flags
 * into the switches, and only then attaches their listeners. initAvatar chooses between a fixed
 * font icon and an image avatar from the cid.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.database.generator.Single;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.im.IConversationManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.FontIconWidget;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class SystemDetailActivity extends BaseActivity {

    IConversationManager conversationManager;
    Single singleConversation;
    /**
     * Looked up from the cid extra in onCreate. A null result closes the screen before initAvatar
     * reads it.
     */
    IConversation conversation;


    @Bind(R.id.head_image)
    AvatarImageView mAvatar;
    @Bind(R.id.tv_name)
    TextView mName;
    @Bind(R.id.msg_not_notify)
    SwitchButton mNotification;
    @Bind(R.id.set_top)
    SwitchButton mTop;

    @Bind(R.id.single_avatar)
    FontIconWidget mIconAvatar;

    public static void start(Context context, String cid) {
        Intent intent = new Intent(context, SystemDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_system_detail);
        // Binding must follow setContentView, because the binder finds the views in the inflated
        // layout.
        ButterKnife.bind(this);

        initBackButton();
        String cid = getIntent().getStringExtra("cid");
        // An empty or missing cid closes the screen before any conversation lookup.
        if (TextUtils.isEmpty(cid)) {
            finish();
            return;
        }
        conversationManager = ServiceManager.getInstance().getConversationManager();
        conversation = conversationManager.getConversation(cid);
        if (conversation == null) {
            finish();
            return;
        }
        mName.setText(conversation.getName());

        initAvatar();
        // The single-conversation record is only fetched once the conversation is known to exist.
        singleConversation = conversationManager.getSingleConversation(cid);
        // Null flags show as off.
        mNotification.setChecked(singleConversation.getIsNotification() == null ? false : singleConversation.getIsNotification());
        mTop.setChecked(singleConversation.getIsTop() == null ? false : singleConversation.getIsTop());

        // The listeners are attached after the initial setChecked calls, so restoring the stored
        // state cannot reach them.
        mNotification.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        mTop.setOnCheckedChangeListener(new TopSwitchListener(this));
    }

    /**
     * Each listed cid gets its own color and font icon in place of a photo avatar. Any other cid
     * hides the icon view and shows the image avatar built from the conversation's name and cid.
     */
    private void initAvatar() {
        mAvatar.setVisibility(View.GONE);
        mIconAvatar.setVisibility(View.VISIBLE);
        // The comparison is an exact string match on the cid.
        if (conversation.getCid().equals("1")) {
            mIconAvatar.setIcon(R.color.conversation_phone, R.string.icon_font_dianhua);
        } else if (conversation.getCid().equals("2")) {
            mIconAvatar.setIcon(R.color.conversation_announce, R.string.icon_font_youxiaozhushou);
        } else if (conversation.getCid().equals("10001")) {
            mIconAvatar.setIcon(R.color.conversation_assistant, R.string.icon_font_zhushou);
        } else if (conversation.getCid().equals("3")) {
            mIconAvatar.setIcon(R.color.conversation_mail, R.string.icon_font_fayoujian);
        } else if (conversation.getCid().equals("5")) {
            mIconAvatar.setIcon(R.color.conversation_schedule, R.string.icon_font_richeng);
        } else if (conversation.getCid().equals("6")) {
            mIconAvatar.setIcon(R.color.conversation_friends, R.string.icon_font_jiahaoyou);
        } else if (conversation.getCid().equals("10100")) {
            mIconAvatar.setIcon(R.color.icon_drawable_mutil_call, R.string.icon_font_qiandao);
        }else if (conversation.getCid().equals("10103")) {
            mIconAvatar.setIcon(R.color.task_im_icon, R.string.icon_font_renwu);
        } else {
            // Fallback for unlisted cids: the visibility set above is swapped back.
            mAvatar.setVisibility(View.VISIBLE);
            mIconAvatar.setVisibility(View.GONE);
            mAvatar.setAvatar(conversation.getName(), conversation.getCid());
        }
    }

}
