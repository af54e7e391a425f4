/*
 * Lists the user's recent single and group chats, without secure or system chats, as targets for
 * the ForwardMessageVo passed in the intent. A tap stores the chat in target and opens a dialog.
 * The dialog's confirm callback then forwards the message at once, opens the chat carrying it, or
 * sends a shared link with a note and shows the share success dialog. The person button hands the
 * same flags to SelectPersonActivity, whose OK result closes this screen too. target must be set
 * by a tap before either confirm callback runs.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.im.IConversationManager;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ForwardDialogItem;
import com.belrebex.qoffice.widget.dialog.ForwardShareDialog;
import com.belrebex.qoffice.widget.dialog.ShareSuccessDialog;
import com.belrebex.qoffice.widget.groupavatar.CustomGridList;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the chat a message goes to: one of the recent single or group chats, or a person through
 * SelectPersonActivity. With "isSend" the message goes out at once and this screen closes;
 * otherwise the chosen chat opens and sends it. "fromOutside" marks a share from another app: a
 * link (type 10) then goes out with an optional note and the share success dialog.
 */
public class SelectChatActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ConfirmDialog.ConfirmListener, ForwardShareDialog.TextConfirmListener, ShareSuccessDialog.ShareSuccessListener {
    /**
     * Request code for the person picker, matched in onActivityResult.
     */
    private static final int REQUEST_SELECT_PERSON = 1;
    private ForwardMessageVo message;
    private boolean isSend;
    private boolean fromOutside;
    private final List<IConversation> chats = new ArrayList<IConversation>();
    /**
     * The chat tapped last. Both onConfirm methods act on it, so it must stay set while a dialog
     * is open.
     */
    private IConversation target;
    /**
     * Created on the first link tap and reused; later taps only change the target it shows.
     */
    private ForwardShareDialog shareDialog;

    public static void start(Context context, ForwardMessageVo message) {
        start(context, message, false);
    }

    /**
     * With isSend true, the confirm dialog sends the message from here; with false, it opens the
     * chosen chat, which sends it.
     */
    public static void start(Context context, ForwardMessageVo message, boolean isSend) {
        launch(context, message, isSend, false);
    }

    /**
     * Launches as from outside without sending at once, the same as startForward.
     */
    public static void startWithMessage(Context context, ForwardMessageVo message) {
        launch(context, message, false, true);
    }

    public static void startForward(Context context, ForwardMessageVo message) {
        launch(context, message, false, true);
    }

    /**
     * The extra keys here must match those read in onCreate.
     */
    private static void launch(Context context, ForwardMessageVo message, boolean isSend, boolean fromOutside) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("isSend", isSend);
        intent.putExtra("fromOutside", fromOutside);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chat);
        initBackButton();
        message = getIntent().getParcelableExtra("message");
        isSend = getIntent().getBooleanExtra("isSend", false);
        fromOutside = getIntent().getBooleanExtra("fromOutside", false);
        // Without a message there is nothing to forward, so the screen closes before any list is
        // built.
        if (message == null) {
            finish();
            return;
        }

        // Public accounts, system conversations and secure chats take no forwarded messages.
        IConversationManager manager = ServiceManager.getInstance().getConversationManager();
        // The conversations are read once. The list is not refreshed while the screen is open, and
        // ChatAdapter indexes into this filtered list, so a tapped position maps straight to
        // chats.
        for (IConversation chat : manager.syncGetConversations()) {
            int type = chat.getConversationType();
            if ((type == IConversation.TYPE_P2P || type == IConversation.TYPE_GROUP) && !chat.isSecurit()
                    && !manager.isSystem(chat.getCid())) {
                chats.add(chat);
            }
        }
        findViewById(R.id.select_chat_person).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.select_chat_list);
        listView.setAdapter(new ChatAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_chat_person) {
            // The person picker gets the same isSend and fromOutside, so it ends the flow the same
            // way this screen would.
            SelectPersonActivity.startForward(this, message, REQUEST_SELECT_PERSON, isSend, fromOutside);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The person picker has sent the message or opened the chat.
        if (requestCode == REQUEST_SELECT_PERSON && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        target = chats.get(position);
        // Only a link shared from outside goes through the note dialog. A forward from inside the
        // app, or any other message type, uses the plain confirm dialog.
        if (fromOutside && message.getType() == 10) {
            if (shareDialog == null) {
                shareDialog = new ForwardShareDialog(this, this, message);
            }
            // Cid and name are set on every tap; if the dialog is already showing, only these
            // change.
            shareDialog.setSourceLink(target.getCid());
            shareDialog.setComment(target.getName());
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        } else {
            // A dialog item serves one show method, so each tap builds a new one.
            ForwardDialogItem dialog = new ForwardDialogItem(this, this);
            // A group shows its member avatars in the dialog; a single chat shows the user's
            // avatar by cid.
            if (target.getConversationType() == IConversation.TYPE_GROUP) {
                dialog.showGroup(target.getCid(), target.getGroupAvatars(), target.getName());
            } else {
                dialog.showUser(target.getCid(), target.getName());
            }
            dialog.show();
        }
    }

    @Override
    public void onConfirm() {
        // Both branches close this screen. ChatDetailActivity receives fromOutside along with the
        // message.
        if (isSend) {
            target.forwardMessage(message, false);
            ToastUtils.show(this, getString(R.string.send_success));
        } else {
            ChatDetailActivity.startWithForward(this, target.getCid(), target.getName(),
                    target.getConversationType(), message, fromOutside);
        }
        finish();
    }

    /**
     * Confirm of the share dialog: the note, if any, follows the shared link as a text.
     */
    @Override
    public void onConfirm(String comment) {
        // This screen stays open after the share; it closes only through onStay or onBack of the
        // success dialog.
        target.forwardMessage(message, false);
        if (!TextUtils.isEmpty(comment)) {
            target.sendTxtMsg(comment, null, false);
        }
        // The link's assistant supplies the source shown by the success dialog, so getAssistant
        // must return a value for a shared link.
        new ShareSuccessDialog(this, this, message.getAssistant().getFrom()).show();
    }

    @Override
    public void onStay() {
        // Staying in the app opens the main screen before this one closes; onBack only closes it.
        MainActivity.start(this);
        finish();
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Rows mirror chats by index, which onItemClick relies on.
     */
    private class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chats.size();
        }

        @Override
        public Object getItem(int position) {
            return chats.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the visibility of its previous avatars, so both avatar views
            // are set again on every call below.
            View view = convertView != null ? convertView
                    : View.inflate(SelectChatActivity.this, R.layout.forward_dialog_item, null);
            IConversation chat = chats.get(position);
            AvatarImageView avatar = (AvatarImageView) view.findViewById(R.id.select_chat_item_avatar);
            CustomGridList groupAvatar = (CustomGridList) view.findViewById(R.id.select_chat_item_group_avatar);
            boolean group = chat.getConversationType() == IConversation.TYPE_GROUP;
            avatar.setVisibility(group ? View.GONE : View.VISIBLE);
            groupAvatar.setVisibility(group ? View.VISIBLE : View.GONE);
            if (group) {
                // A new group avatar adapter is built for every group row, including a recycled
                // one.
                GroupAvatarAdapter adapter = new GroupAvatarAdapter(SelectChatActivity.this);
                groupAvatar.setAdapter(adapter);
                adapter.setMembers(chat.getGroupAvatars());
                adapter.setGridList(groupAvatar);
                adapter.refresh();
            } else {
                avatar.setUserAvatar(chat.getName(), chat.getCid());
            }
            ((TextView) view.findViewById(R.id.select_chat_item_name)).setText(chat.getName());
            return view;
        }
    }
}
