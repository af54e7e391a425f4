/*
 * Lets the user edit and send the verification message for a friend request. Callers start it with
 * REQUEST_CODE_INVITE, passing the target uid, mobile, source and group name as extras. onCreate
 * prefills the message with the user's own name. Sending falls back to a default text when the box
 * is empty, shows loading, and calls FriendManager.inviteFriendByUid. InviteFriendCallback then
 * either returns RESULT_OK with the uid or hides the progress.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.FriendManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

public class VerificationActivity extends MBaseActivity {
    @Bind(R.id.back)
    FontIcon back;
    @Bind(R.id.img_delete)
    View imgDelete;
    @Bind(R.id.send_tv)
    TextView sendTv;
    @Bind(R.id.msg_et)
    EditText msgEt;
    private int status;
    private String content;
    private String tribName;
    private SourceEnum sourceEnum;
    private String mobile;
    private FriendManager friendManager;
    private String uid;

    private String userName;

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final String TYPE_KEY = "type";

    public static final int REQUEST_CODE_INVITE = 10000;

    public static final int RESULT_CODE_OFFSET = -10000;

    /**
     * Both start overloads put the same four extras. With the Fragment overload, the result is
     * delivered to that fragment's onActivityResult instead of the activity's.
     */
    public static void start(Activity activity, String uid, String mobile, SourceEnum sourceEnum, String tribName) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("sourceEnum", sourceEnum);
        intent.putExtra("tribName", tribName);
        activity.startActivityForResult(intent, REQUEST_CODE_INVITE);
    }

    public static void start(Fragment fragment, String uid, String mobile, SourceEnum sourceEnum, String tribName) {
        Intent intent = new Intent(fragment.getActivity(), VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("sourceEnum", sourceEnum);
        intent.putExtra("tribName", tribName);
        fragment.startActivityForResult(intent, REQUEST_CODE_INVITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_verification);
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("uid");
        mobile = getIntent().getStringExtra("mobile");
        sourceEnum = (SourceEnum) getIntent().getSerializableExtra("sourceEnum");
        tribName = getIntent().getStringExtra("tribName");
        content = getIntent().getStringExtra("content");
        userName = AccountManager.getInstance().getName();

        String content;
        // Requests that come from a group mention the group name and the user's name; all other
        // sources mention only the user's name.
        if (sourceEnum == SourceEnum.SOURCE_TRIB) {
            content = getString(R.string.friend_verification_my_name_for_group, tribName, userName);
        } else {
            content = getString(R.string.friend_verification_my_name, userName);
        }

        msgEt.setText(content);
        // Places the cursor at the end of the prefilled text so typing continues after it.
        msgEt.setSelection(msgEt.getText().toString().length());
        // The watcher is added after setText, so the prefill does not update the clear icon; its
        // starting visibility comes from the layout.
        msgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box has text; for example, deleting the last
                // character hides it.
                if (TextUtils.isEmpty(s)) {
                    imgDelete.setVisibility(View.INVISIBLE);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (status == -1) {
            finish();
        }
        // Must be set before a send tap, since sendVerification calls inviteFriendByUid on it.
        friendManager = ServiceManager.getInstance().getFriendManager();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @OnClick({R.id.back, R.id.img_delete, R.id.send_tv, R.id.msg_et})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_delete:
                // Clearing the text fires the watcher, which hides the clear icon.
                msgEt.setText("");
                break;
            case R.id.send_tv:
                // sendVerification declares throws Exception. A failure is only printed and the
                // screen stays open.
                try {
                    sendVerification(uid, mobile, sourceEnum, tribName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void sendVerification(String uid, String mobile, SourceEnum sourceEnum, String tribName) throws Exception {
        content = msgEt.getText().toString();
        // An empty or cleared box sends the friend_verification_normal text in place of an empty
        // message.
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.friend_verification_normal);
        }
        showLoading();
        // The callback gets the uid so it can return it to the caller in the result Intent.
        friendManager.inviteFriendByUid(uid, mobile, sourceEnum, tribName, content, new InviteFriendCallback(this, this, uid));
    }
}
