/*
 * Runs the chat screen for one conversation, chosen by the cid, type and chatname extras that the
 * static start methods write. onCreate enters the conversation through ConversationManager and
 * finishes when that fails. It then builds the add menu, message list, background, title and input
 * fragment, in that order. MessageListEvent refills the messages list that MessageAdapter renders,
 * and ConversationChangeEvent handles membership, name and background changes. A long-press sets
 * contextMessage for onContextItemSelected and the disk-upload result. onResume and onPause switch
 * and restore audio routing, and onDestroy leaves the conversation and reports the selected unread
 * messages as read.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ToastUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.Single;
import com.belrebex.framework.event.AudioUnreadEvent;
import com.belrebex.framework.event.ChatRefreshEvent;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.event.MessageListEvent;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.appcenter.AppCenterManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.vote.model.VoteMember;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.clouddisk.DiskOrgVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.Articles;
import com.belrebex.framework.vo.im.AssistantMessageVo;
import com.belrebex.framework.vo.im.AssistantVo;
import com.belrebex.framework.vo.im.AudioMessageVo;
import com.belrebex.framework.vo.im.AudioVo;
import com.belrebex.framework.vo.im.BonusVo;
import com.belrebex.framework.vo.im.CardMessageVo;
import com.belrebex.framework.vo.im.CardVo;
import com.belrebex.framework.vo.im.DiskMessageVo;
import com.belrebex.framework.vo.im.DiskVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.framework.vo.im.ImageMessageVo;
import com.belrebex.framework.vo.im.LogMessageVo;
import com.belrebex.framework.vo.im.MailMessageVo;
import com.belrebex.framework.vo.im.MailVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.MultiImageTxtMessage;
import com.belrebex.framework.vo.im.OpenMessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.framework.vo.im.ScheduleMessageVo;
import com.belrebex.framework.vo.im.SmileMessageVo;
import com.belrebex.framework.vo.im.SmileVo;
import com.belrebex.framework.vo.im.VoteMessageVo;
import com.belrebex.framework.vo.im.VoteVo;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.manager.MailShareManager;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.qoffice.biz.YbCameraBaseActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.im.adapter.AddMenuAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojView.BaseEmojFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojBigSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.im.fragment.OpenAccountInputFragment;
import com.belrebex.qoffice.biz.im.model.AtMemberEntry;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.schedule.AddOrShowScheduleActivity;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.qoffice.util.PictureLoader;
import com.belrebex.qoffice.util.stat.EventStatistics;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.ImageDotView;
import com.belrebex.qoffice.widget.TextViewTouchFilter;
import com.belrebex.qoffice.widget.WatermarkView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.qoffice.widget.inputbar.AudioView;
import com.belrebex.qoffice.widget.inputbar.SmileBar;
import com.belrebex.qoffice.widget.refreshlist.PullToRefreshListView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Chat types used throughout: 1 is a single chat keyed by a user id, 2 a group whose cid parses to
 * a Long group id, and 3 a public account with its own input fragment and reduced menus.
 */
public class ChatDetailActivity extends YbCameraBaseActivity {
    /**
     * Context-menu item ids. onCreateContextMenu and onContextItemSelected use the same values as
     * the literals 1 to 8.
     */
    private static final int MENU_SAVE_DISK = 8;
    private static final int MENU_SAVE_ALBUM = 7;
    private static final int MENU_SEND_MAIL = 6;
    private static final int MENU_TO_CALENDAR = 5;
    private static final int MENU_REVOKE = 4;
    private static final int MENU_DELETE = 3;
    private static final int MENU_FORWARD = 2;
    private static final int MENU_COPY = 1;
    /**
     * Sentinel for savedAudioMode meaning no audio mode was captured; restoreAudioMode then leaves
     * the AudioManager alone.
     */
    public static final int NO_AUDIO_MODE = -123;
    /**
     * Request codes for started activities. onActivityResult switches on these together with the
     * literal codes 999 and 10000 to 10002.
     */
    private static final int REQUEST_AT_MEMBER = 100;
    private static final int REQUEST_SHARE_DISK = 101;
    private static final int REQUEST_GROUP_CALL = 102;
    private static final int REQUEST_CREATE_VOTE = 103;
    private static final int REQUEST_SHARE_CARD = 104;
    private static final int REQUEST_SEND_BONUS = 105;
    private static final int REQUEST_FORWARD = 106;

    /**
     * Ten minutes in milliseconds. A gallery photo taken within this window is offered as a send
     * shortcut when the add panel opens.
     */
    private static final long RECENT_PHOTO_WINDOW_MS = 600000L;
    /**
     * Static, so all instances share it. Holds the index into messages of the next unread incoming
     * voice message, or -1. Reset in onPause and on each AudioUnreadEvent.
     */
    public static int unreadAudioPosition = -1;
    /**
     * Static hand-off for a mail waiting to be shared into a chat. refreshMailShare shows it;
     * cancelling the share or onPause drops it.
     */
    public static MailShareVO sharedMailShare;
    @Bind(R.id.im_chat_detail_pic_shortcut)
    SimpleDraweeView im_pic_shortcut;
    @Bind(R.id.ll_chat_detail_pic_shortcut)
    LinearLayout ll_pic_shortcut;
    @Bind(R.id.chat_detail_gridview)
    GridView mAddGridView;
    @Bind(R.id.chat_smile_layout)
    View mFaceLayout;
    @Bind(R.id.chat_smile_viewpage)
    ViewPager mFaceViewPage;
    @Bind(R.id.chat_smile_dot)
    ImageDotView mFaceDotView;
    @Bind(R.id.audio)
    AudioView audioView;
    @Bind(R.id.cd_switchlayout)
    KPSwitchPanelLinearLayout mPanelLy;
    @Bind(R.id.chat_list)
    PullToRefreshListView mPullRefreshListView;
    @Bind(R.id.chat_detail_title)
    TextView mTitleView;
    @Bind(R.id.chat_detail_right)
    TextView mDetailView;
    @Bind(R.id.chat_detail_phone)
    TextView mPhoneView;
    @Bind(R.id.chat_detail_security)
    TextView mSecurityView;
    @Bind(R.id.chat_detail_backgroud)
    ViewGroup mBackgroudView;
    @Bind(R.id.smileBar)
    SmileBar mSmileBar;
    @Bind(R.id.unread_select)
    TextView mNewChatTextView;
    @Bind(R.id.chat_refer)
    View mChatRefer;
    @Bind(R.id.mail_layout)
    View mailLayout;
    @Bind(R.id.tv_mail_subject)
    TextView mailSubjectTV;
    @Bind(R.id.tv_mail_content)
    TextView mailContentTV;
    @Bind(R.id.chat_detail_title_layout)
    RelativeLayout titleRelativeLayout;  //聊天标题部分

    /**
     * Refilled in place by onEventMainThread(MessageListEvent). MessageAdapter is given this same
     * list object, so it must be cleared and refilled rather than replaced.
     */
    List<MessageVo> messages = new ArrayList<MessageVo>();
    /**
     * Messages collected for read receipts. Passed to MessageAdapter and drained by
     * markMessagesRead when the activity is destroyed.
     */
    Set<MessageVo> selectedMessages = new HashSet<MessageVo>();
    /**
     * Each entry keeps a mentioned uid and the text span it occupies in the input. sendText sends
     * only the uids, and sendInputText clears the list after every send attempt.
     */
    ArrayList<AtMemberEntry> atMembers = new ArrayList<>();  //用于记录需要At的成员

    String currentUserId;
    IConversation conversation;
    String chatId;
    private String chatName;
    int chatType;
    /**
     * Path of the newest gallery image found by showRecentPicShortcut. Result code 10002 sends it.
     */
    String latestPicturePath;
    boolean scrollPending;
    /**
     * Number of rows on screen. onEvent(AudioUnreadEvent) uses it to decide whether to scroll.
     */
    int visibleItemCount;
    private boolean securityMode = false;
    /**
     * Pixel offset taken before older messages load. scrollToPosition subtracts a row's height
     * from it to keep that row where it was.
     */
    int headerOffset = 0;
    private Integer[] addMenuIcons;
    private Integer[] addMenuColors;
    private String[] addMenuTitles;

    private InputFragment.InputCallback inputListener = new InputPanelListener(this);

    private Timer picDismissTimer;
    private TimerTask picDismissTask;
    ListView listView;
    private AddMenuAdapter addMenuAdapter;
    EmojAdapter emojAdapter;
    MessageAdapter messageAdapter;
    private boolean earPhoneMode;
    ConfirmDialog activeDialog;
    private ConfirmDialog sendFailDialog;
    private ConfirmDialog quitDialog;
    private ConfirmDialog securityCreateDialog;
    /**
     * Set by the first MessageListEvent that has unread messages, so the history marker is placed
     * only once per screen.
     */
    private boolean historyShown = false;  //历史消息是否显示
    UserVo chatUser;
    Dialog callDialog;
    Button sendButton;
    private FontIcon emojIcon;
    FontIcon faceIcon;
    private FontIcon audioIcon;
    TextViewTouchFilter selectionState = new TextViewTouchFilter();
    EditText inputEdit;
    /**
     * Unread count from the latest event, capped at the list size. clickUnread uses it to jump to
     * the first unread row.
     */
    int unreadCount;
    MailShareManager mailShareManager;
    /**
     * Stops startVote from requesting group members again while a request is pending.
     */
    boolean membersLoading;
    /**
     * Message with the highest messageId seen. onDestroy clears group unread state up to its id.
     */
    private MessageVo lastMessage;
    /**
     * Passed with every outgoing message; when on, the input uses the red theme. Restored from the
     * conversation state and saved when leaving.
     */
    boolean importantMode;

    InputFragment inputFragment;  //输入区域

    /**
     * Panel height in pixels. showSmilePanel compares it with the current keyboard height to
     * decide whether to rebuild the emoji pager.
     */
    private int keyboardHeight = 0;
    private AudioManager audioManager;
    private boolean savedSpeakerOn;
    private int savedAudioMode;
    /**
     * Set by onCreateContextMenu. Read by onContextItemSelected, saveImageToAlbum and the 999
     * disk-upload result.
     */
    private MessageVo contextMessage;  // 用于存放要被操作的消息

    /**
     * Article index of the long-pressed multi-article bubble. Read from the view's
     * multi_image_layout tag and used when forwarding type 19.
     */
    private int multiImageIndex;
    /**
     * Page count shown by the dot indicator. Starting at -1 makes the first page selection set it.
     */
    private int dotImageCount = -1;
    /**
     * The title bar's back icon, restyled in security mode.
     */
    View securityIcon;
    private EmojAdapter.EmojType emojType = EmojAdapter.EmojType.SMILE;
    private View.OnLongClickListener contextLongClick = new BubbleLongClickListener(this);
    private View.OnLongClickListener contextLongClickAlt = new MentionLongClickListener(this);

    /**
     * Every launcher writes the cid, type and chatname extras. This one also puts a
     * ForwardMessageVo under message, which handleForwardIntent sends once the conversation state
     * is set up.
     */
    public static void startWithForward(Context from, String cid, String name, int type, ForwardMessageVo forwardMessage, boolean fromOutside) {
        Intent intent = new Intent(from, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", name);
        intent.putExtra("message", forwardMessage);
        intent.putExtra("fromOutside", fromOutside);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing instance of this
        // screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    public static void startWithType(Context from, String cid, String name, int type) {
        Intent intent = new Intent(from, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", name);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    /**
     * This launcher sets no CLEAR_TOP. fromOutside makes leaving the chat just finish instead of
     * opening MainActivity.
     */
    public static void startFromOutside(Context from, String cid, String name, int type) {
        Intent intent = new Intent(from, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", name);
        intent.putExtra("fromOutside", true);
        from.startActivity(intent);
    }

    /**
     * 跳转到单聊界面，并发送一条接受授权的消息
     *
     * @param from
     * @param cid
     * @param name
     * @param msg
     */
    public static void startAccept(Context from, String cid, String name, String msg) {
        // Type is fixed at 1. onCreate sends msg through sendAcceptMsg right after the views are
        // bound.
        Intent intent = new Intent(from, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", 1);
        intent.putExtra("chatname", name);
        intent.putExtra("isAccept", true);
        intent.putExtra("msg", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    /**
     * Passes no chatname extra, so onCreate falls back to conversation.getName().
     */
    public static void startByCid(Context from, String cid, int type) {
        Intent intent = new Intent(from, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    /**
     * A forward with picture paths is re-sent as new images from those paths. Any other forward
     * goes through conversation.forwardMessage with the current importantMode. An intent without a
     * message extra does nothing.
     */
    private void handleForwardIntent(Intent intent) {
        ForwardMessageVo forwardMessage = intent.getParcelableExtra("message");
        if (forwardMessage != null) {
            String[] pictures = forwardMessage.getPaths();
            if (pictures != null && pictures.length > 0) {
                sendImages(pictures);
            } else {
                conversation.forwardMessage(forwardMessage, importantMode);
            }
        }
    }

    // 应用聊天背景，如果当前是保密模式，会以保密模式的聊天背景展示
    private void applyChatBackground() {
        // Security mode overrides any saved background.
        if (securityMode) {
            getWindow().getDecorView().setBackgroundResource(R.color.security_bg);
        } else {
            // Only single (1) and group (2) chats look up a stored background. Other types keep
            // back empty, and the window background is left unchanged.
            String back = "";
            if (chatType == 1) {
                Single single = ServiceManager.getInstance().getConversationManager().getSingleConversation(chatId);
                if (single != null && !TextUtils.isEmpty(single.getChatBackgroud())) {
                    back = single.getChatBackgroud();
                }
            } else if (chatType == 2) {
                GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
                if (group != null && !TextUtils.isEmpty(group.chatBackgroud)) {
                    back = group.chatBackgroud;
                }
            }

            // A built-in background is stored as a string starting with local, and its last
            // character picks the drawable: local3 selects hhbj_3. Digits 8 and 9 reach default
            // and change nothing.
            if (!TextUtils.isEmpty(back) && back.startsWith("local")) {
                switch (Integer.valueOf(back.substring(back.length() - 1, back.length()))) {
                    case 0:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_0);
                        break;
                    case 1:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_1);
                        break;
                    case 2:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_2);
                        break;
                    case 3:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_3);
                        break;
                    case 4:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_4);
                        break;
                    case 5:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_5);
                        break;
                    case 6:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_6);
                        break;
                    case 7:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_7);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any panel opens so showSmilePanel has a height to compare against.
        keyboardHeight = cn.dreamtobe.kpswitch.util.KeyboardUtil.getValidPanelHeight(this);

        chatName = getIntent().getStringExtra("chatname");
        chatId = getIntent().getStringExtra("cid");
        chatType = getIntent().getIntExtra("type", 0);
        currentUserId = AccountManager.getInstance().getUserId();
        // With no cid there is no chat to open, so the activity closes before inflating its
        // layout.
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }

        // Registers this screen with the conversation manager; onDestroy pairs it with
        // quit(chatId).
        conversation = ServiceManager.getInstance().getConversationManager().enter(chatId, chatName, chatType);

        if (conversation == null) {
            finish();
            return;
        }

        setContentView(R.layout.chat_detail);
        // Registered before loadMessages, so a MessageListEvent posted during loading reaches this
        // screen.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        initButtons();

        // 处理接受邮箱授权请求，会先发送一条消息
        if (getIntent().getBooleanExtra("isAccept", false)) {
            String msg = getIntent().getStringExtra("msg");
            conversation.sendAcceptMsg(msg);
        }

        // A group with neither a conversation record nor a group record closes here, after the
        // layout is bound. The group cid must parse as a long for getGroup.
        if (chatType == 2
                && ServiceManager.getInstance().getConversationManager().getConversation(chatId) == null
                && ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(chatId)) == null) {
            finish();
            return;
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // securityMode must be set before loadAddMenu and initListViews, which build the menu and
        // the MessageAdapter from it.
        securityMode = conversation.isSecurit();
        if (TextUtils.isEmpty(chatName)) {
            chatName = conversation.getName();
        }

        conversation.loadMessages();

        // Fills the three menu arrays that initListViews hands to AddMenuAdapter, so it must run
        // first.
        loadAddMenu();

        initListViews();

        applyChatBackground();

        updateTitle();

        refreshMailShare();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Public accounts get an input fragment built from the account's menus. An unknown account
        // closes the screen.
        if (chatType == 3) {  //公众号
            OpenAccountVo vo = ServiceManager.getInstance().getOpenAccountManager().getDetail(chatId);
            if (vo == null) {
                finish();
                return;
            }
            inputFragment = OpenAccountInputFragment.newInstance(chatId, vo.menus, inputListener);
            //更新公众号信息
            ServiceManager.getInstance().getOpenAccountManager().updateAccount(vo, new OpenAccountUpdateCallback(this, this));
        } else {
            inputFragment = InputFragment.newInstance(inputListener);
        }
        // The fragment is only added here. Fields such as inputEdit and sendButton stay null until
        // initInputFragment reads them from it.
        transaction.add(R.id.input_fragmemt, inputFragment);
        transaction.commit();
    }

    private void initButtons() {
        securityIcon = findViewById(R.id.back);
    }

    /**
     * The bottom of the row at position, measured from the list top; 0 if it is not on screen.
     * Taken before older messages are loaded, so scrollToPosition can keep that row in place.
     */
    final int getHeaderOffset(int position) {
        // The child index counts from the first visible row: position 12 with first visible row 10
        // reads child 2. A row scrolled off screen gives null, so the result is 0.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return row == null ? 0 : row.getBottom();
    }

    private void initListViews() {
        // The inner ListView receives the adapter and the scroll and touch listeners; the pull
        // wrapper adds the refresh header around it.
        listView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setDisableScrollingWhileRefreshing(false);
        mPullRefreshListView.setNeedAutoSetSelection(false);
        //init list
        mPullRefreshListView.setOnRefreshListener(new PullRefreshListener(this));

        //init audioview
        audioView.setAutoSend(true);
        audioView.setRecordCompleteListener(audioListener);
        listView.setOnTouchListener(new PanelTouchListener(this));

        listView.setOnScrollListener(new ListScrollListener(this));

        // The adapter receives the same messages and selectedMessages objects this activity
        // updates. securityMode is fixed when the adapter is built.
        messageAdapter = new MessageAdapter(this, messages, conversation, securityMode,
                contextLongClick, contextLongClickAlt, selectionState, selectedMessages);
        listView.setAdapter(messageAdapter);

        addMenuAdapter = new AddMenuAdapter(this, addMenuIcons, addMenuColors, addMenuTitles);
        mAddGridView.setAdapter(addMenuAdapter);
        mAddGridView.setOnItemClickListener(new AddMenuItemClickListener(this));

        // Public accounts show one smile tab and one emoji fragment slot. Other chats show five
        // tabs and one slot per EmojType value.
        if (chatType == 3) {  //公众号只显示一组表情
            int[] smileBarResId = {R.drawable.smile_bar_1};
            mSmileBar.setResIds(smileBarResId);
            emojFragments = new BaseEmojFragment[1];
        } else {
            int[] smileBarResId = {R.drawable.smile_bar_1, R.drawable.smile_bar_2, R.drawable.smile_bar_3,
                    R.drawable.smile_bar_4, R.drawable.smile_bar_5};
            mSmileBar.setResIds(smileBarResId);
            emojFragments = new BaseEmojFragment[EmojAdapter.EmojType.values().length];
        }
        mSmileBar.setSmileSelectListener(new SmileSelectListener(this));

        // Sets the title-bar icon by conversation type. Type 3 also hides the phone and security
        // buttons.
        if (conversation.getConversationType() == 1) {
            mDetailView.setText(R.string.icon_font_wo);
        } else if (conversation.getConversationType() == 2) {
            mDetailView.setText(R.string.icon_font_haoyou);
        } else if (conversation.getConversationType() == 3) {
            mDetailView.setText(R.string.icon_font_wo);
            mPhoneView.setVisibility(View.GONE);
            mSecurityView.setVisibility(View.GONE);
        }
        // Lets the kpswitch library size mPanelLy to the soft keyboard and report keyboard changes
        // to KeyboardPanelListener.
        cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(this, mPanelLy, new KeyboardPanelListener(this));
    }

    /**
     * 初始化输入区域的控件与监听
     */
    final void initInputFragment() {
        // These controls live in the input fragment, so this must run after its views exist.
        // faceIcon holds the add button and emojIcon the smile button.
        faceIcon = inputFragment.getAddButton();
        emojIcon = inputFragment.getSmileButton();
        sendButton = inputFragment.getSendButton();
        inputEdit = inputFragment.getInputText();
        audioIcon = inputFragment.getVoiceButton();

        String draft = conversation.getDraft();
        if (!TextUtils.isEmpty(draft)) {
            // The stored draft is shown through DraftFormatter. The caret goes to the raw draft's
            // length.
            inputEdit.setText(DraftFormatter.format(ChatDetailActivity.this, draft));
            inputEdit.setSelection(draft.length());
        }

        // Important mode resumes as saved by saveDraftAndState. It picks the red or normal input
        // theme, each adjusted for security mode.
        importantMode = conversation.isStateOpen();
        if (importantMode) {
            inputFragment.applyRedTheme(securityMode);
        } else {
            inputFragment.applyNormalTheme(securityMode);
        }

        // System conversations show a settings entry and hide the input bar.
        if (ServiceManager.getInstance().getConversationManager().isSystem(chatId)) {
            showSettingsEntry();
        }

        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        inputEdit.setOnTouchListener(new InputTouchListener(this));

        //init smile(face)
        emojIcon.setOnClickListener(new FaceButtonClickListener(this));

        audioIcon.setOnClickListener(new VoiceButtonClickListener(this));

        //init add
        faceIcon.setOnClickListener(new AddButtonClickListener(this));
    }

    /**
     * 显示表情面板
     */
    final void showSmilePanel() {
        mFaceLayout.setVisibility(View.VISIBLE);

        // The emoji pager is rebuilt only on first use or when the keyboard height has changed,
        // because the adapter is given that height.
        if (keyboardHeight != cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(this) || emojAdapter == null) {
            keyboardHeight = cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(this);

            emojAdapter = new EmojAdapter(getSupportFragmentManager(), EmojAdapter.EmojType.SMILE, emojFragments, smileListener, bigSmileListener, cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(this));

            // The dot indicator starts with the page count reported for page 0.
            mFaceDotView.setImageCount(emojAdapter.getPageCount(0));
            mFaceViewPage.setAdapter(emojAdapter);
            mFaceViewPage.addOnPageChangeListener(new PagerListener());
        }

        // switchPanel hides the audio and add panels, so only the emoji panel stays visible in
        // mPanelLy.
        switchPanel(mFaceLayout.getId());

        updateVoiceButtonForEmoj();
    }

    final void showAudioPanel() {
        audioView.setVisibility(View.VISIBLE);
        switchPanel(audioView.getId());
        updateVoiceButtonForEmoj();
    }

    final void showAddPanel() {
        mAddGridView.setVisibility(View.VISIBLE);

        // Spreads two rows of 65dp icons over the keyboard height: scale is a third of the height
        // left over. At density 3 with an 800px keyboard, dp65 is 195 and dp20 is 60. scale = (800
        // - 390) / 3 = 136, giving top padding 76, row spacing 76 and bottom padding 136.
        int dp20 = CommonUtils.dpToPx(this, 20.0F);
        int dp65 = CommonUtils.dpToPx(this, 65.0F);
        int scale = (cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(this) - dp65 * 2) / 3;
        int dp12 = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        mAddGridView.setPadding(dp12, scale - dp20, dp12, scale);
        mAddGridView.setVerticalSpacing(scale - dp20);

        switchPanel(mAddGridView.getId());
        updateVoiceButtonForEmoj();

        // The photo check runs every time the add panel opens.
        showRecentPicShortcut();
    }

    /**
     * 更新邮件信息暂存处
     */
    private void refreshMailShare() {
        // A pending share shows the mail strip with its subject and preview and creates a
        // MailShareManager. Without one the strip is hidden.
        if (sharedMailShare != null) {
            mailShareManager = new MailShareManager();
            mailLayout.setVisibility(View.VISIBLE);
            mailSubjectTV.setText(sharedMailShare.emailShareReq.getSubject());
            mailContentTV.setText(sharedMailShare.preview);
        } else {
            mailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 分享邮件
     */
    @OnClick(R.id.tv_send_mail)
    public void sendMail() {
        // Starts EmailShareTask under the name clickShare.
        startTask("clickShare", new EmailShareTask(this));
    }

    /**
     * 发送邮件分享消息
     *
     * @param mailShareVO
     * @param url
     */
    void sendMailShare(MailShareVO mailShareVO, String url) {
        // Copies preview, send time and sender from the shared mail into a MailVo with the given
        // URL. Sends it with the mail subject; the final true goes straight to sendMailMsg.
        MailVo vo = new MailVo();
        vo.setUrl(url);
        vo.setContent(mailShareVO.preview);
        vo.setSendTime(mailShareVO.sendTime);
        vo.setSender(mailShareVO.emailShareReq.getSender());
        conversation.sendMailMsg(mailShareVO.emailShareReq.getSubject(), vo, true);
    }

    @OnClick(R.id.tv_share_cancel)
    public void cancleShareMail() {
        mailLayout.setVisibility(View.GONE);
        // Clearing the static share keeps refreshMailShare from showing it again.
        sharedMailShare = null;
    }

    private void loadAddMenu() {
        // Security chats offer only the picture entry.
        if (securityMode) {
            addMenuTitles = new String[1];
            addMenuIcons = new Integer[1];
            addMenuColors = new Integer[1];
            addMenuTitles[0] = getString(R.string.chat_picture);
            addMenuIcons[0] = R.string.icon_font_tupian;
            addMenuColors[0] = R.color.chat_pic;
        } else {
            AppCenterManager appCenterManager = ServiceManager.getInstance().getAppCenterManager();
            List<String> titles = new ArrayList<String>();
            List<Integer> icons = new ArrayList<Integer>();
            List<Integer> colors = new ArrayList<Integer>();
            titles.add(getString(R.string.chat_picture));
            icons.add(R.string.icon_font_tupian);
            colors.add(R.color.chat_pic);
            // Each optional entry needs haveApp with its id. A group whose app center has 1 and 8
            // gets picture, disk and card. The three lists grow together, so index n in each
            // describes the same entry.
            if (chatType != 3) {  //公众号只提供图片
                if (appCenterManager.haveApp("1")) {
                    titles.add(getString(R.string.chat_disk));
                    icons.add(R.string.icon_font_youcun);
                    colors.add(R.color.chat_disk);
                }
                if (appCenterManager.haveApp("6")) {
                    titles.add(getString(R.string.chat_vote));
                    icons.add(R.string.icon_font_toupiao);
                    colors.add(R.color.chat_vote);
                }
                if (appCenterManager.haveApp("8")) {
                    titles.add(getString(R.string.chat_card));
                    icons.add(R.string.icon_font_mingpianjia);
                    colors.add(R.color.chat_business_card);
                }
            }

            // toArray with a zero-length array returns a new array of exactly the list's size.
            addMenuTitles = titles.toArray(new String[0]);
            addMenuIcons = icons.toArray(new Integer[0]);
            addMenuColors = colors.toArray(new Integer[0]);
        }
    }

    final void initConversationState() {
        // For group chats, a missing group record hides all actions; otherwise the group detail is
        // requested from the manager.
        if (conversation.getConversationType() == 2) {
            GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
            if (group == null) {
                hideBottomActions();
            } else {
                ServiceManager.getInstance().getConversationManager().getGroupDetail(chatId);
            }

            // Security groups restyle the title bar. The right button becomes an exit icon that
            // differs for the creator. The phone button becomes a member-list icon unless exactly
            // two members remain. With only this user left, the input is hidden too.
            if (securityMode && group != null) {
                findViewById(R.id.chat_detail_title_devide).setVisibility(View.GONE);
                mSecurityView.setVisibility(View.GONE);

                if (currentUserId.equals(group.createId)) {
                    mDetailView.setText(R.string.icon_font_tuichu);
                } else {
                    mDetailView.setText(R.string.icon_font_tuichu1);
                }

                if (group.memberCount == 2) {
                    mPhoneView.setVisibility(View.GONE);
                } else {
                    mPhoneView.setText(R.string.icon_font_haoyou);
                }

                if (group.memberCount == 1) {
                    hideCallButton();
                }

                messageAdapter.setMemberCount(group.memberCount);
                // Gives the title bar a dark background and white icons. A WatermarkView with the
                // account's watermark is added to the background container.
                titleRelativeLayout.setBackgroundColor(Color.parseColor("#2f3337"));
                // 水印背景添加
                WatermarkView watermarkView = new WatermarkView(this, AccountManager.getInstance().getWatermark());
                mBackgroudView.addView(watermarkView);
                mTitleView.setTextColor(0xFFFFFFFF);
                ((FontIcon) securityIcon).setTextColor(0xFFFFFFFF);
                mDetailView.setTextColor(0xFFFFFFFF);
                mPhoneView.setTextColor(0xFFFFFFFF);
                securityIcon.setBackgroundResource(R.drawable.title_security_bg);
                mDetailView.setBackgroundResource(R.drawable.title_security_bg);
                mPhoneView.setBackgroundResource(R.drawable.title_security_bg);

                inputFragment.applySecurityTheme();
            }
        } else if (!ServiceManager.getInstance().getConversationManager().isSystem(chatId) && chatType == 1) {

            // Single chats other than system ones ask isCanChat whether messaging is allowed.
            // chatId must parse as a long user id here.
            long uid = Long.valueOf(chatId);
            ServiceManager.getInstance().getConversationManager().isCanChat(uid, new FriendCheckCallback(this, uid));
        }

        // Forward extras from the launching intent are sent only after the conversation state is
        // set up. Later intents for the same chat go through onNewIntent.
        handleForwardIntent(getIntent());
        scrollToBottomDelayed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posts a ChatRefreshEvent with this cid as cancelCid on every resume.
        ChatRefreshEvent event = new ChatRefreshEvent();
        event.cancelCid = chatId;
        EventBus.getDefault().post(event);

        setupAudioMode();
    }

    private void setupAudioMode() {
        savedAudioMode = -2;
        savedSpeakerOn = audioManager.isSpeakerphoneOn();

        // When the EarPhone preference is on, playback goes to the earpiece via
        // MODE_IN_COMMUNICATION with the speaker off. Otherwise MODE_NORMAL is set.
        earPhoneMode = AppPrefs.getInstance().getBoolean("EarPhone");

        if (savedAudioMode != NO_AUDIO_MODE) {
            // Saves the mode in effect before switching, so restoreAudioMode can put it back along
            // with savedSpeakerOn.
            savedAudioMode = audioManager.getMode();
            if (earPhoneMode) {
                // A SecurityException from the audio service is ignored; the routing then stays as
                // it was.
                try {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                } catch (SecurityException e) {
                    // ignore
                }
            } else {
                try {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } catch (SecurityException e) {
                    // ignore
                }
            }
        }
    }

    private void restoreAudioMode() {
        // restore the old audio mode
        try {
            // A value still at -2 means no mode was captured: it becomes NO_AUDIO_MODE and nothing
            // is restored. Otherwise the saved mode and speaker state are put back.
            if (savedAudioMode == -2) {
                savedAudioMode = NO_AUDIO_MODE;
            } else {
                audioManager.setMode(savedAudioMode);
                audioManager.setSpeakerphoneOn(savedSpeakerOn);
            }
        } catch (SecurityException e) {
            // ignore
        }
    }

    final void startVote() {
        ArrayList<VoteMember> modelList = new ArrayList<VoteMember>();
        // A single chat's vote has one member, the other party, so no lookup is needed.
        if (1 == chatType) {  //单聊
            VoteMember model = new VoteMember();
            model.u = chatId;
            model.n = chatName;
            modelList.add(model);
            ActCreateNewVote.startFromIm(this, REQUEST_CREATE_VOTE, modelList);
        } else {  //群组
            // Group votes need the member list first. membersLoading blocks repeat requests, and
            // VoteMembersCallback receives modelList.
            if (!membersLoading) {
                membersLoading = true;
                ServiceManager.getInstance().getConversationManager().getMembers(chatId, new VoteMembersCallback(this, this, modelList));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On leaving, this drops a pending mail share and the unread-voice index, flushes
        // statistics, restores audio routing and hides the photo shortcut.
        sharedMailShare = null;
        unreadAudioPosition = -1;
        EventStatistics.getInstance().flush();
        restoreAudioMode();
        hidePicShortcut();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String cid = intent.getStringExtra("cid");
        // An intent for the chat already open only sends its forward message. An intent for
        // another chat is started as a new activity and this one finishes.
        if (!TextUtils.isEmpty(cid) && cid.equals(chatId)) {
            if (intent.getParcelableExtra("message") != null) {
                handleForwardIntent(intent);
            }
        } else {
            startActivity(intent);
            finish();
        }
    }

    // 测量指定位置条目的高度
    private int measureItemHeight(int position) {
        int measuredHeight;
        if (listView.getAdapter() != null && position >= 0
                && position < listView.getAdapter().getCount() + listView.getHeaderViewsCount()) {
            // getView with a null convertView inflates a detached row, so measuring it leaves the
            // visible rows untouched.
            View view = listView.getAdapter().getView(position, null, null);
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
            // Rows with no layout params get MATCH_PARENT width and WRAP_CONTENT height.
            if (layoutParams == null) {
                layoutParams = new AbsListView.LayoutParams(-1, -2, 0);
                view.setLayoutParams(layoutParams);
            }
            int widthSpec = ViewGroup.getChildMeasureSpec(0, layoutParams.width, -2);
            int height = layoutParams.height;
            // Height is measured exactly when the params give a fixed height, and unconstrained
            // otherwise, so wrap-content rows report their natural height. Positions outside the
            // adapter measure as 0.
            view.measure(widthSpec,
                    height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        } else {
            measuredHeight = 0;
        }
        return measuredHeight;
    }

    public void scrollToPosition(int position) {
        if (listView != null && listView.getAdapter() != null) {
            // Places the row so its bottom lands at headerOffset. With headerOffset 300 and a
            // 120px row, the row's top goes to 180, plus the pull header's height.
            int top = headerOffset - measureItemHeight(position);
            listView.setSelectionFromTop(position, top + mPullRefreshListView.getHeaderHeight());
        }
    }

    private void noop() {
    }

    void showEmojPage(EmojAdapter.EmojType type, int position) {
        // With no adapter yet, one is created for the requested type. Otherwise the type is
        // switched, the pager moves to position and the pages reload.
        if (emojAdapter == null) {
            emojAdapter = new EmojAdapter(getSupportFragmentManager(), type, emojFragments, smileListener, bigSmileListener, keyboardHeight);
        } else {
            emojAdapter.setCurrentType(type);
            mFaceViewPage.setCurrentItem(position);
            emojAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the dot indicator and the smile bar in step with the emoji pager.
     */
    public class PagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // All emoji types share one pager. The dots are reset whenever getPageCount(i) differs
            // from the count now shown.
            if (dotImageCount != emojAdapter.getPageCount(i)) {
                dotImageCount = emojAdapter.getPageCount(i);
                mFaceDotView.setImageCount(dotImageCount);
            }

            emojAdapter.selectPage(i);
            // The dot index is i minus getStartPosition(i): if that start is 3, page 5 lights dot
            // 2.
            mFaceDotView.setSelection(i - emojAdapter.getStartPosition(i));
            // Moving into another type's pages moves the smile bar highlight: SMILE to tab 0, up
            // to BIGSMILE4 to tab 4.
            if (emojType != emojAdapter.getCurrentType()) {
                // 表情button也需要变化
                emojType = emojAdapter.getCurrentType();
                switch (emojType) {
                    case SMILE:
                        mSmileBar.setCurSelectedItem(0);
                        break;
                    case BIGSMILE:
                        mSmileBar.setCurSelectedItem(1);
                        break;
                    case BIGSMILE2:
                        mSmileBar.setCurSelectedItem(2);
                        break;
                    case BIGSMILE3:
                        mSmileBar.setCurSelectedItem(3);
                        break;
                    case BIGSMILE4:
                        mSmileBar.setCurSelectedItem(4);
                        break;
                    default:
                        break;
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    void sendInputText() {
        // Whitespace-only input sends nothing, but mentions are cleared either way.
        String text = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            sendText(text);
        }
        atMembers.clear();
    }

    void toggleImportantMode() {
        // Each toggle is reported to both analytics services before the input is re-themed.
        importantMode = !importantMode;
        com.umeng.analytics.MobclickAgent.onEvent(this, "importantmessagebutton_click");
        DataClick.onEvent(114);

        if (importantMode) {
            inputFragment.applyRedTheme(securityMode);
        } else {
            inputFragment.applyNormalTheme(securityMode);
        }
    }

    /**
     * 将已经被选择过的消息设置为已读
     */
    final void markMessagesRead() {
        // Sorts the selected messages. Unread and unacknowledged ones go to readMessage.
        // Acknowledged ones (isReadSuccess) leave the set. Read ones still awaiting acknowledgment
        // stay.
        if (selectedMessages.size() > 0) {
            List<MessageVo> unreadList = new ArrayList<MessageVo>(selectedMessages.size());
            List<MessageVo> removedList = new ArrayList<MessageVo>(selectedMessages.size());
            for (MessageVo mVo : selectedMessages) {
                if (!mVo.isRead && !mVo.isReadSuccess) {
                    unreadList.add(mVo);
                } else {
                    if (mVo.isReadSuccess) {
                        removedList.add(mVo);
                    }
                }
            }

            // Called even when unreadList is empty.
            conversation.readMessage(unreadList);

            for (MessageVo mId : removedList) {
                selectedMessages.remove(mId);
            }
        }
    }

    //更新title
    private void updateTitle() {
        String name = conversation.getName();
        if (TextUtils.isEmpty(name)) {
            name = chatName;
        }

        //更新群组title
        if (conversation.getConversationType() == 2 && !securityMode) {
            GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
            if (group != null) {
                mTitleView.setText(name + "(" + group.memberCount + ")");
            } else {
                mTitleView.setText(name);
            }
        } else {
            mTitleView.setText(name);
        }
    }

    /**
     * Resets the unread banner state; clickUnread does the same after jumping.
     */
    final void clearUnreadCount() {
        unreadCount = 0;
        mNewChatTextView.setVisibility(View.GONE);
    }

    final void scrollToBottomDelayed() {
        // Waits 300 ms so new rows and panel changes have laid out before scrolling.
        AppContext.getInstance().getHandler().postDelayed(new ScrollToBottomTask(this), 300L);
    }

    public void refreshMessages() {
        messageAdapter.notifyDataSetChanged();
        scrollToBottomDelayed();
    }

    /**
     * 消息列表更新
     *
     * @param event
     */
    public void onEventMainThread(MessageListEvent event) {
        // Events for other chats are ignored, as in the other handlers.
        if (TextUtils.isEmpty(event.cid) || !event.cid.equals(chatId)) {
            return;
        }

        if (event.messages != null) {
            // Cleared and refilled rather than reassigned, which keeps the list object that
            // MessageAdapter holds.
            messages.clear();
            messages.addAll(event.messages);
        }

        if (event.unreadCount > 0) {
            // Capped at the list size: 5 unread with 3 loaded becomes 3.
            unreadCount = event.unreadCount;
            if (unreadCount > messages.size()) {
                unreadCount = messages.size();
            }

            // The history marker goes on the first incoming message in the unread tail, and only
            // on the first such event. With 20 messages and 4 unread the scan starts at 16. If 16
            // is the user's own and 17 is not, 17 is marked. A match at index 0, or no match,
            // marks nothing.
            if (!historyShown) {
                int startIndex = messages.size() - unreadCount;
                int showPos = messages.size();
                for (int i = startIndex; i < messages.size(); i++) {
                    if (!messages.get(i).sendId.equals(currentUserId)) {
                        showPos = i;
                        break;
                    }
                }

                if (showPos > 0 && showPos < messages.size()) {
                    messages.get(showPos).isShowHistory = true;
                }

                historyShown = true;
            }
        }

        // Exactly one refresh path runs: jump to the last row; refresh after one second through
        // NotifyDataTask; refresh in place; or refresh and scroll if a scroll is pending.
        if (event.scrollToBottom) {
            messageAdapter.notifyDataSetChanged();
            listView.setSelection(listView.getCount() - 1);
        } else if (event.delayRefresh) {
            AppContext.getInstance().getHandler().postDelayed(new NotifyDataTask(this, event), 1000L);
        } else if (event.refreshOnly) {
            messageAdapter.notifyDataSetChanged();
        } else {

            messageAdapter.notifyDataSetChanged();

            if (scrollPending) {
                scrollToBottomDelayed();
            }
        }

        // Error code 610 shows the send_no_member dialog, only in security mode. The dialog is
        // built once and not shown again while it is open.
        if (event.errorCode != 0 && securityMode && event.errorCode == 610) {
            if (sendFailDialog == null) {
                sendFailDialog = new ConfirmDialog(ChatDetailActivity.this, new ConfirmDialogListener(this));
                sendFailDialog.setCancelListener(new CancelDialogListener(this));
                sendFailDialog.setContent("", getString(R.string.send_no_member));
            }
            if (!sendFailDialog.isShowing()) {
                sendFailDialog.show();
            }
        }

        if (messages.size() > 0) {
            // Tracks the largest messageId across events, starting from the last list element, for
            // the unread clear in onDestroy.
            if (lastMessage == null) {
                lastMessage = messages.get(messages.size() - 1);
            }

            for (MessageVo message : messages) {
                if (message.messageId > lastMessage.messageId) {
                    lastMessage = message;
                }
            }
        }
    }

    /**
     * 更新聊天状态，比如解散群  退群
     *
     * @param event
     */
    public void onEventMainThread(ConversationChangeEvent event) {
        if (TextUtils.isEmpty(event.cid) || !event.cid.equals(chatId)) {
            return;
        }

        // A closed conversation ends the screen.
        if (event.closed) {
            finish();
        } else {
            if (!TextUtils.isEmpty(event.memberId)) {
                // When the changed member is this user, actions are hidden and the event's other
                // flags are not handled.
                if (event.memberId.equals(currentUserId)) {  //自己已经不再群内
                    hideBottomActions();
                    return;
                }

                // A security group left with only this user loses its call button and input.
                if (securityMode) {
                    GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
                    if (group != null && group.memberCount == 1) {  //保密会话  只剩自己一个人时 禁掉电话按钮
                        hideCallButton();
                    }
                }

                updateTitle();
            }

            if (event.removed) {
                hideBottomActions();
            }

            // Removal hides actions for every type but closes only single and public-account
            // chats; groups stay open with actions hidden.
            if (event.removed && (chatType == 1 || chatType == 3)) {
                finish();
            }

            if (event.backgroundChanged) {
                applyChatBackground();
            }

            if (event.nameChanged) {  //更新群组名称
                updateTitle();
            }
        }
    }

    /**
     * 更新消息状态
     *
     * @param message
     */
    public void onEventMainThread(MessageVo message) {
        // Each posted MessageVo is passed to conversation.refreshMessage.
        conversation.refreshMessage(message);
    }

    /**
     * Looks for the first incoming voice message after event.position. Only that message is
     * checked: if it is already read, unreadAudioPosition stays -1.
     */
    public void onEvent(AudioUnreadEvent event) {
        unreadAudioPosition = -1;

        int size = messages.size();
        int offset = event.position;
        if (size - offset > 1) {
            for (int i = offset + 1; i < size; i++) {
                MessageVo mVo = messages.get(i);
                if (mVo.type == 3 && !mVo.sendId.equals(currentUserId)) {
                    AudioMessageVo mmv = (AudioMessageVo) mVo;
                    if (mmv.audio != null && !mmv.audio.isRead()) {
                        unreadAudioPosition = i;
                        // aimPosition adds the header rows to the message index. Scrolling happens
                        // only when the target is past the last three visible rows. Example: first
                        // visible row 0, 8 rows visible and one header turn index 7 into 8, and 8
                        // > 5 schedules the scroll.
                        final int aimPosition = unreadAudioPosition + listView.getHeaderViewsCount();
                        if (aimPosition > listView.getFirstVisiblePosition() + visibleItemCount - 3) {
                            listView.postDelayed(new ScrollToPositionTask(this, aimPosition), 200L);
                        }

                        messageAdapter.notifyDataSetChanged();
                    }

                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. Each case reads the extras its request returns.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AT_MEMBER:
                    String content = inputEdit.getText().toString();
                    boolean isAll = data.getBooleanExtra("isAll", false);  //是否是@全部人员
                    ArrayList<GroupMemberVo> members = data.getParcelableArrayListExtra("data");
                    StringBuilder sb;
                    // The input already ends with the @ typed to open the picker, so that @ is
                    // dropped before names are appended. For example, hi @ becomes hi, then hi
                    // @Ann followed by two spaces.
                    sb = new StringBuilder(content.substring(0, content.length() - 1)); //在输入@的时候，已经在结尾输入了@，所以需要切割掉，然后在拼接上@全部或者是@人员
                    ArrayList<AtMemberEntry> tmp = new ArrayList<>();
                    for (GroupMemberVo member : members) {
                        AtMemberEntry entry = new AtMemberEntry();
                        entry.uid = member.uid;
                        entry.text = "@" + member.name + " ";

                        // Members already mentioned are skipped, so picking the same person twice
                        // adds no second entry.
                        boolean isAdded = false;
                        for (AtMemberEntry atMemberEntry : atMembers) {
                            // 看看有没有重复
                            if (atMemberEntry.uid.equals(entry.uid)) {
                                isAdded = true;
                            }
                        }
                        if (!isAdded) {
                            tmp.add(entry);
                        }
                    }

                    // Choosing everyone appends one all-members tag instead of the individual
                    // names.
                    if (isAll) {
                        sb.append("@").append(getString(R.string.all_member2)).append(" ");
                    } else {
                        for (AtMemberEntry member : tmp) {
                            // Each mention records its span. Appending @Ann and a space to hi
                            // (length 3) gives start 3 and end 8, the position of the extra
                            // separating space.
                            member.start = sb.length();
                            sb.append(member.text).append(" ");
                            member.end = sb.length() - 1;
                        }
                    }

                    atMembers.addAll(tmp);
                    inputEdit.setText(sb.toString());
                    inputEdit.setSelection(sb.length());
                    break;
                case REQUEST_SHARE_DISK:
                    String result = data.getStringExtra("content");
                    DiskVo info = data.getParcelableExtra("info");
                    sendDisk(result, info);
                    break;
                case REQUEST_GROUP_CALL:
                    long[] uids = data.getLongArrayExtra("uids");
                    List<Long> longs = new ArrayList<Long>();
                    // The picker returns primitive longs; they are boxed into a list for the group
                    // call screen.
                    for (long uid : uids) {
                        longs.add(uid);
                    }
                    GroupPhoneCallActivity.startCallWithContactIds(ChatDetailActivity.this, longs);
                    break;
                case REQUEST_CREATE_VOTE:
                    result = data.getStringExtra("content");
                    VoteVo vote = data.getParcelableExtra("vote");
                    sendVote(result, vote);
                    break;
                case REQUEST_SHARE_CARD:
                    result = data.getStringExtra("content");
                    CardVo card = data.getParcelableExtra("card");
                    sendCard(result, card);
                    break;
                case REQUEST_SEND_BONUS:
                    BonusVo bonusVo = data.getParcelableExtra("bonusvoForIm");
                    String greetings = data.getStringExtra("greeting");
                    sendBonus(bonusVo, greetings);
                    break;
                case REQUEST_FORWARD:
                    // 转发消息  选取不同人或群组时
                    handleForwardIntent(data);
                    break;
                case 999:   //保存图片至网盘
                    // Uploads the image of the message picked in the context menu to the chosen
                    // disk folder. Local paths become file URIs; remote ones get auth parameters.
                    // Fresco fetches the encoded bytes, and UploadImageSubscriber receives them on
                    // the UI thread with the folder id and path.
                    if (contextMessage != null) {
                        Bundle b = data.getExtras();
                        String diskId = b.getString("upload_image_to_udisk_id");
                        String diskPath = b.getString("upload_image_to_udisk_path");
                        ToastUtils.show(this, R.string.file_uploading);
                        String localPath = contextMessage.getContent();

                        if (!TextUtils.isEmpty(localPath)) {
                            Uri localUri;
                            if (!localPath.startsWith("http")) {
                                localUri = Uri.parse("file://" + localPath);
                            } else {
                                String url = CommonUtils.appendAuthParams(localPath);
                                localUri = Uri.parse(url);
                            }
                            ImageRequest request = ImageRequest.fromUri(localUri);
                            Fresco.getImagePipeline().fetchEncodedImage(request, this)
                                    .subscribe(new UploadImageSubscriber(this, diskId, diskPath), UiThreadImmediateExecutorService.getInstance());
                        }
                    }
                    break;
                case 10000:
                    // photoUri holds the camera output; sendCameraImage sends it and clears it.
                    if (photoUri != null) {
                        sendCameraImage();
                    }

                    break;
                case 10001:
                    // bitmapUrls carries the chosen image paths. An empty or missing array sends
                    // nothing.
                    String[] pictures = data.getStringArrayExtra("bitmapUrls");

                    if (pictures != null && pictures.length > 0) {
                        sendImages(pictures);
                    }
                    break;
                case 10002:
                    // Sends the gallery photo last found by showRecentPicShortcut.
                    if (latestPicturePath != null) {
                        sendImages(new String[]{latestPicturePath});
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发送多张图片
     *
     * @param pictures
     */
    private void sendImages(String[] pictures) {
        // Each path gets one array slot and one latch count. The notify task starts first with the
        // latch and the shared array, then one LoadPictureTask runs per index. An empty array
        // gives a zero-count latch and no loaders.
        int size = pictures.length;
        final PictureVo[] spicList = new PictureVo[size];
        CountDownLatch latch = new CountDownLatch(size);

        Task.executeNow(new NotifyPicturesAfterLatchTask(this, latch, spicList));

        for (int i = 0; i < size; i++) {
            Task.executeNow(new LoadPictureTask(this, pictures, i, spicList, latch));
        }
    }

    /**
     * 发送拍照得到的图片
     */
    private void sendCameraImage() {
        PictureVo img = PictureLoader.fromUri(this, photoUri);
        // Cleared before sending, so a later result without a new photo cannot send this one
        // again.
        photoUri = null;
        sendPicture(img);
    }

    /**
     * 发送选择的图片
     *
     * @param img
     */
    void sendPicture(PictureVo img) {
        conversation.sendImageMsg(img, importantMode);
    }

    /**
     * 发送文本消息
     *
     * @param content
     */
    private void sendText(String content) {
        // Mentions are sent as uids only, and as null rather than an empty list when there are
        // none.
        List<String> atMembers = null;
        if (this.atMembers.size() > 0) {
            atMembers = new ArrayList<>();
            for (AtMemberEntry entry : this.atMembers) {
                atMembers.add(entry.uid);
            }
        }
        conversation.sendTxtMsg(content, atMembers, importantMode);
        // Clearing the input after sending also leaves nothing to save as a draft.
        inputEdit.setText("");
    }

    /**
     * 发送语音消息
     *
     * @param duration
     * @param path
     */
    void sendVoice(int duration, String path) {
        // A duration under 1, such as 0 from a tap, shows a toast instead of sending.
        if (duration < 1) {
            ToastUtils.show(this, R.string.record_too_short);
        } else {
            AudioVo audio = new AudioVo();
            audio.setDuration(duration);
            audio.setPath(path);
            conversation.sendVoiceMsg(audio, importantMode);
        }
    }

    /**
     * 发送表情消息
     *
     * @param identifier
     */
    final void sendSmile(String identifier) {
        conversation.sendSmileMsg(identifier, importantMode);
    }

    /**
     * 发送新表情消息
     *
     * @param filePath
     */
    void sendNewSmile(String filePath, String smileName, String url) {
        // Unlike sendSmile, this sends the sticker's local file path together with its name and
        // URL.
        SmileVo vo = new SmileVo(smileName, url);
        conversation.sendNewSmileMsg(filePath, vo, importantMode);
    }

    private void sendDisk(String content, DiskVo info) {
        conversation.sendDiskMsg(content, info, importantMode);
    }

    private void sendVote(String content, VoteVo vote) {
        conversation.sendVoteMsg(content, vote, importantMode);
    }

    private void sendCard(String content, CardVo card) {
        conversation.sendCardMsg(content, card, importantMode);
    }

    private void sendBonus(BonusVo bonusVo, String greeting) {
        // Bonus messages are sent without importantMode.
        conversation.sendBonusMsg(bonusVo, greeting);
    }

    @Override
    public void onBackPressed() {
        //已选择面板处于展示的状态
        if (mPanelLy != null && mPanelLy.getVisibility() == View.VISIBLE) {
            hideSwitchPanel();
        } else {
            saveDraftAndState();
            leaveChat();
        }
    }

    private void leaveChat() {
        // Chats started from outside return to whatever launched them; others go to MainActivity.
        if (getIntent().getBooleanExtra("fromOutside", false)) {
            finish();
        } else {
            openMainActivity();
        }
    }

    final void hideBottomActions() {
        // Used when this user can no longer post: title actions, input bar, mail strip and
        // keyboard are all hidden.
        mDetailView.setVisibility(View.GONE);
        mPhoneView.setVisibility(View.GONE);
        inputFragment.hideInputBar();
        mSecurityView.setVisibility(View.GONE);
        mailLayout.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * System chats keep only the right button, shown as a settings icon, and have no input bar.
     */
    private void showSettingsEntry() {
        mDetailView.setVisibility(View.VISIBLE);
        mPhoneView.setVisibility(View.GONE);
        inputFragment.hideInputBar();
        mSecurityView.setVisibility(View.GONE);
        mailLayout.setVisibility(View.GONE);
        mDetailView.setText(getResources().getString(R.string.icon_font_shezhi));
    }

    /**
     * 隐藏电话播出按钮
     */
    final void hideCallButton() {
        mPhoneView.setVisibility(View.GONE);
        inputFragment.hideInputBar();
        hideKeyboard();
    }

    /**
     * 跳转至main界面
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // launch_type 5 is passed on unchanged. CLEAR_TOP removes the screens stacked above
        // MainActivity.
        intent.putExtra("launch_type", 5);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 保密退出时确认
     */
    private void showQuitSecurityDialog() {
        // Shows nothing if the group record is gone. The dialog and its text are built once, so
        // the owner or member wording is fixed at first use.
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
        if (group != null) {
            if (quitDialog == null) {
                quitDialog = new ConfirmDialog(this, new GroupDeleteConfirmCallback(this, group));
                if (group.createId.equals(currentUserId)) {
                    quitDialog.setContent(getString(R.string.security_quit_owner),
                            getString(R.string.security_quit_owner_desc));
                } else {
                    quitDialog.setContent(getString(R.string.security_quit),
                            getString(R.string.security_quit_desc));
                }
            }

            if (!quitDialog.isShowing()) {
                quitDialog.show();
            }
        }
    }

    /**
     * 解散当前群组
     */
    final void destroyGroupNow() {
        ServiceManager.getInstance().getConversationManager().destroyGroup(chatId, new QuitGroupCallback(this, this));
    }

    /**
     * 退出当前群组
     */
    final void quitGroupNow() {
        ServiceManager.getInstance().getConversationManager().quitGroup(chatId, new ExitGroupCallback(this, this));
    }

    /**
     * Non-empty trimmed text is saved as the draft. Empty text replaces a previously saved draft
     * with an empty string. Otherwise no draft call is made, while importantMode is saved every
     * time.
     */
    private void saveDraftAndState() {
        String draft = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(draft)) {
            ServiceManager.getInstance().getConversationManager().saveDraft(chatId, chatType, chatName, draft);
        } else if (!TextUtils.isEmpty(conversation.getDraft())) {  //check whether draft message is empty
            ServiceManager.getInstance().getConversationManager().saveDraft(chatId, chatType, chatName, "");
        }
        ServiceManager.getInstance().getConversationManager().saveState(chatId, importantMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases any task the app context reports as active before leaving the conversation.
        if (AppContext.getInstance().getActiveTask() != null) {
            AppContext.getInstance().getActiveTask().release();
        }
        ServiceManager.getInstance().getConversationManager().quit(chatId);
        EventBus.getDefault().unregister(this);

        cancelPicTimers();
        // For groups, unread state is cleared up to the highest messageId received.
        if (chatType == 2 && lastMessage != null) {
            ServiceManager.getInstance().getConversationManager().clearUnreadMessage(chatId, lastMessage.messageId);
        }
        markMessagesRead();
    }

    @OnClick(R.id.back)
    void clickBack() {
        saveDraftAndState();
        leaveChat();
    }

    @OnClick(R.id.chat_detail_right)
    void clickRight() {
        // The checks run in order: security mode, then system chats, then conversation type. A
        // security group therefore opens the exit dialog, not the group details.
        if (securityMode) {
            showQuitSecurityDialog();
            com.umeng.analytics.MobclickAgent.onEvent(this, "securechatarea_exit");
        } else if (ServiceManager.getInstance().getConversationManager().isSystem(chatId)) {
            SystemDetailActivity.start(this, chatId);
        } else if (conversation.getConversationType() == 1) {
            SingleChatDetailActivity.start(this, chatId, chatName);
        } else if (conversation.getConversationType() == 2) {
            GroupChatDetailActivity.start(this, chatId);
        } else if (conversation.getConversationType() == 3) {
            OpenAccountDetailActivity.startByOpenId(this, chatId);
        }
    }

    /**
     * 查看未读信息
     */
    @OnClick(R.id.unread_select)
    void clickUnread() {
        com.umeng.analytics.MobclickAgent.onEvent(this, "messagereaddetail_click");
        DataClick.onEvent(115);
        mNewChatTextView.setVisibility(View.GONE);
        // Jumps to the first unread row: 30 messages with 5 unread selects row 25. An out-of-range
        // position only hides the banner.
        int pos = messages.size() - unreadCount;
        if (pos >= 0 && pos < messages.size()) {
            listView.setSelection(pos);
        }
        unreadCount = 0;
    }

    /**
     * 保密模式下查看群成员，否则拨打电话
     */
    @OnClick(R.id.chat_detail_phone)
    void clickPhone() {
        // In security mode the phone button lists members. Otherwise single chats call directly,
        // and groups pick callees first, with the result returning through REQUEST_GROUP_CALL.
        if (securityMode) {
            ChatMemberActivity.start(ChatDetailActivity.this, Long.valueOf(chatId), true);
        } else {
            com.umeng.analytics.MobclickAgent.onEvent(this, "conversationcallbutton_click");
            DataClick.onEvent(113);

            if (conversation.getConversationType() == 1) {
                callUser(chatId);
            } else {
                SelectMemberActivity.startForResult(ChatDetailActivity.this, chatId, 2, REQUEST_GROUP_CALL);
            }
        }
    }

    @OnClick(R.id.chat_detail_security)
    void clickSecurity() {
        com.umeng.analytics.MobclickAgent.onEvent(this, "chatarea_securechat");
        DataClick.onEvent(122);

        // If a security group already exists, the user is asked about it first; otherwise a new
        // one is created.
        GroupVo group = ServiceManager.getInstance().getGroupManager().getSecurityGroup();
        if (group != null) {
            showSecurityCreateDialog(group);
        } else {
            createSecurityConversation();
        }
    }

    @OnClick(R.id.chat_refer)
    void clickUnActive() {
        // Needs chatUser. An orgId of 0 or an empty org name ends without a request.
        long orgId = DatabaseManager.getInstance().getContactManager().queryOrgIdByUid(chatUser.uid);
        if (orgId != 0) {
            String orgName = AccountManager.getInstance().getOrgNameByOid(orgId);
            if (!TextUtils.isEmpty(orgName)) {
                showLoading();
                ServiceManager.getInstance().getContactManager().getInstallSms(orgName, new ShowResultCallback(this, this, orgName));
            }
        }
    }

    private void switchPanel(int panelId) {
        noop();

        // Each panel id hides the other two panels. Any other id only schedules the scroll.
        if (panelId == mFaceLayout.getId()) {
            hideAudioPanel();
            hideAddPanel();
        } else if (panelId == audioView.getId()) {
            hideEmojPanel();
            hideAddPanel();
        } else if (panelId == mAddGridView.getId()) {
            hideEmojPanel();
            hideAudioPanel();
        }

        scrollToBottomDelayed();
    }

    void showActiveDialog(final String mobile, String count) {
        // Builds a new dialog on each call. Confirming goes to SmsInviteConfirmCallback with the
        // mobile number.
        activeDialog = new ConfirmDialog(this, new SmsInviteConfirmCallback(this, mobile));
        activeDialog.setContent(getString(R.string.active_message), count);
        activeDialog.setConfirmText(getString(R.string.send));
        activeDialog.show();
    }

    /**
     * 创建保密会话
     */
    final void createSecurityConversation() {
        // A single chat becomes a security conversation whose only member is the other party,
        // named after both users, for example A&B. Groups open the member picker with 3 as its
        // mode argument.
        if (chatType == 1) {
            ArrayList<ConversationMember> members = new ArrayList<>();
            ConversationMember member = new ConversationMember();
            member.setUid(conversation.getCid());
            member.setName(conversation.getName());
            members.add(member);

            showLoading();
            String groupName = AccountManager.getInstance().getName() + "&" + conversation.getName();
            ServiceManager.getInstance().getConversationManager().createConversation(members, groupName, true, new ForwardResultCallback(this, this));
        } else {
            SelectMemberActivity.start(this, chatId, conversation.getName(), 3);
        }
    }

    private void showSecurityCreateDialog(final GroupVo group) {
        // Built once with the group's name in its text. Later calls reuse it and do not show it
        // twice.
        if (securityCreateDialog == null) {
            securityCreateDialog = new ConfirmDialog(this, new GroupCidConfirmCallback(this, group));
            securityCreateDialog.setContent("", getString(R.string.security_create_conversation, group.name));
        }

        if (!securityCreateDialog.isShowing()) {
            securityCreateDialog.show();
        }
    }

    /**
     * 解散指定群组
     *
     * @param groupCid
     */
    final void destroyGroupById(final String groupCid) {
        showLoading();
        // Disbands the given group, which need not be this chat, after showing a loading
        // indicator.
        ServiceManager.getInstance().getConversationManager().destroyGroup(groupCid, new ClearHistoryCallback(this, this));
    }

    /**
     * 普通电话播出
     */
    private void callUser(final String userId) {
        UserVo userVo;
        boolean isFriend = false;
        // Contacts are checked first; a friend record is used only when the contact database has
        // no entry. Only friends are called without the options dialog.
        userVo = DatabaseManager.getInstance().getContactManager().getUserByUid(Long.valueOf(userId));
        if (userVo == null) {
            Friend friend = ServiceManager.getInstance().getFriendManager().getFriend(userId);
            if (friend != null) {
                userVo = new UserVo();
                userVo.setFromFriend(friend);
                isFriend = true;
            }
        }

        // No user, or no mobile number, shows a toast instead.
        if (userVo != null && !TextUtils.isEmpty(userVo.mobile)) {  //如果用户不为好友  弹出dialog提示
            if (isFriend) {
                ClipboardHelper.callPhone(ChatDetailActivity.this, userVo.mobile);
            } else {
                callDialog = new ListDialog(ChatDetailActivity.this, getResources().getStringArray(R.array.call_array),
                        new ContactActionItemClickListener(this, userVo));
                if (!callDialog.isShowing()) {
                    callDialog.show();
                }
            }
        } else {
            ToastUtils.show(ChatDetailActivity.this, R.string.call_no_phone);
        }
    }

    private void showRecentPicShortcut() {
        long currentTime = System.currentTimeMillis();
        String lastTime = AppPrefs.getInstance().getString("picLastSave");

        // Sorts images newest first by DATE_TAKEN and reads only the first row.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN}, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    // Stored even when the shortcut stays hidden, because result code 10002 sends
                    // this path.
                    latestPicturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // The shortcut appears once if the photo is inside the ten-minute window
                    // (taken 4 minutes ago is 240000 ms) and is not the path stored last time
                    // under picLastSave. It then hides itself when the timer fires.
                    if (currentTime - dateTaken <= RECENT_PHOTO_WINDOW_MS) {
                        if (!lastTime.equals(latestPicturePath)) {
                            ll_pic_shortcut.setVisibility(View.VISIBLE);
                            im_pic_shortcut.setImageURI(Uri.parse("file://" + latestPicturePath));
                            schedulePicDismiss();
                            AppPrefs.getInstance().putString("picLastSave", latestPicturePath);
                            im_pic_shortcut.setOnClickListener(new PickPictureClickListener(this));
                        }
                    }
                }
            } finally {
                // Closed in finally, so a failing column lookup does not leak the cursor.
                cursor.close();
            }
        }
    }

    private void schedulePicDismiss() {
        // Each shortcut gets its own Timer thread. The task fires once after 10 s, and
        // cancelPicTimers cancels it if the shortcut is hidden first.
        picDismissTimer = new Timer("PictureDismiss");
        picDismissTask = new ScheduledRefreshTimerTask(this);
        picDismissTimer.schedule(picDismissTask, 10000L);
    }

    final void hidePicShortcut() {
        // Timers are cancelled only when the shortcut was visible.
        if (ll_pic_shortcut.getVisibility() == View.VISIBLE) {
            ll_pic_shortcut.setVisibility(View.GONE);
            cancelPicTimers();
        }
    }

    private void cancelPicTimers() {
        if (picDismissTimer != null) {
            // Both the Timer and its task are cancelled and dropped, so a later schedulePicDismiss
            // starts fresh.
            picDismissTimer.cancel();
            picDismissTimer = null;
        }

        if (picDismissTask != null) {
            picDismissTask.cancel();
            picDismissTask = null;
        }
    }

    final void hideEmojPanel() {
        mFaceLayout.setVisibility(View.GONE);
    }

    final void hideAddPanel() {
        mAddGridView.setVisibility(View.GONE);
        hidePicShortcut();
    }

    final void hideSwitchPanel() {
        // Hides mPanelLy and the soft keyboard together through kpswitch.
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
    }

    /**
     * 显示表情面板时设置语音图标为普通状态
     */
    private void updateVoiceButtonForEmoj() {
        // The voice icon colour follows the input theme's priority: red in important mode, then
        // white in security mode, then the normal sub-text colour.
        if (importantMode) {
            audioIcon.setText(R.string.icon_font_yuyin);
            audioIcon.setTextColor(getResources().getColor(R.color.s_red_color));
        } else if (securityMode) {
            audioIcon.setText(R.string.icon_font_yuyin);
            audioIcon.setTextColor(getResources().getColor(R.color.s_white_color));
        } else {
            audioIcon.setText(R.string.icon_font_yuyin);
            audioIcon.setTextColor(getResources().getColor(R.color.s_text_sub_main_color));
        }
    }

    final void hideAudioPanel() {
        audioView.setVisibility(View.GONE);

        if (importantMode) {
            audioIcon.setText(R.string.icon_font_yuyin);
            audioIcon.setTextColor(getResources().getColor(R.color.s_red_color));
        } else if (securityMode) {
            audioIcon.setText(R.string.icon_font_yuyin);
            audioIcon.setTextColor(getResources().getColor(R.color.s_white_color));
        } else {
            audioIcon.setText(R.string.icon_font_yuyin);
            audioIcon.setTextColor(getResources().getColor(R.color.s_text_sub_main_color));
        }
    }

    private AudioView.AudioRecordListener audioListener = new AudioSendListener(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the recording view is shown, touches reaching the activity are forwarded to it and
        // then handled normally.
        if (audioView.getVisibility() == View.VISIBLE) {
            audioView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private EmojBigSmileFragment.OnBigSmileClickListener bigSmileListener = new EmojiSendListener(this);

    private EmojSmileFragment.OnSmileClickListener smileListener = new EmojiKeyListener(this);

    BaseEmojFragment[] emojFragments = null;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Each bubble's tag holds its MessageVo.
        MessageVo message = (MessageVo) v.getTag();
        //处于分享状态的消息不出现菜单
        if (message instanceof AssistantMessageVo && ((AssistantMessageVo) message).assistantVo.getIsShare() != 0) {
            return;
        }
        if (message instanceof MailMessageVo && ((MailMessageVo) message).mMailVo.getIsShare() != 0) {
            return;
        }

        // 公众号的时候不出现复制和转发
        if (chatType != 3) {
            // Revoke is offered only for the user's own messages with status 0, sent under 60 s
            // ago by server time, excluding type 13. A delta of 45000 qualifies, 61000 does not,
            // and a non-positive delta never does.
            long delta = AccountManager.getInstance().getNowTime() - message.sendTime;

            if (delta > 0 && delta < 60000l && message.sendId.equals(currentUserId) && message.status == 0
                    && message.type != 13) {
                menu.add(0, 4, 1, R.string.chat_back);
            }

            // Outside security mode, copy is offered for type 1 only. Forward is offered for the
            // user's own messages with status 0 and for anyone else's, except types 13 and 18.
            if (!securityMode) {
                if (message.type == 1) {
                    menu.add(0, 1, 1, R.string.copy);
                }

                if ((message.status == 0 || !message.getSendId().equals(currentUserId))
                        && (message.type != 13)
                        && (message.type != 18)) {
                    menu.add(0, 2, 1, R.string.forward);
                }
            }
        }

        // Delete is always offered once the share checks pass.
        menu.add(0, 3, 1, R.string.delete);

        if (chatType != 3) {
            if (!securityMode) {
                if (message.type == 1) {
                    menu.add(0, 6, 1, R.string.operation_send_mail);
                }

                if (message.type == 1 || message.type == 3) {
                    menu.add(0, 5, 1, R.string.to_calendar);
                }
            }

            // Type 19 bubbles carry the tapped article index in a second tag, used when
            // forwarding.
            if (message.type == 19) {
                multiImageIndex = (int) v.getTag(R.id.multi_image_layout);
            }
        }

        // Type 2 images can be saved to the album, and to the disk only when app 1 is present.
        if (message.type == 2) {
            menu.add(0, 7, 1, getString(R.string.save_to_album));
            if (ServiceManager.getInstance().getAppCenterManager().haveApp("1")) {  //具有工作云入口可保存图片至网盘
                menu.add(0, 8, 1, getString(R.string.save_to_disk));
            }
        }

        // Saved here because onContextItemSelected does not receive the view; the disk-upload
        // result reads it too.
        contextMessage = message;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        MessageVo message = contextMessage;

        // Defaults to the message text; type 19 replaces it with the article title.
        String forwardContent = message.content;
        switch (item.getItemId()) {
            case 1:
                ClipboardHelper.copy(message.content);
                ToastUtils.show(this, R.string.copy_success);
                com.umeng.analytics.MobclickAgent.onEvent(this, "chatbubble_longpress_copy");
                break;
            case 2:
                ForwardMessageVo forwardMessage = new ForwardMessageVo();
                int messageType = message.type;
                // Each listed type copies its payload into the ForwardMessageVo. Types not listed
                // forward their content only.
                switch (message.getType()) {
                    case 2:
                        forwardMessage.setPicture(((ImageMessageVo) message).picture);
                        break;
                    case 3:
                        forwardMessage.setAudio(((AudioMessageVo) message).audio);
                        break;
                    case 5:
                        forwardMessage.setDisk(((DiskMessageVo) message).disk);
                        break;
                    case 6:
                        forwardMessage.setVote(((VoteMessageVo) message).voteVo);
                        break;
                    case 7:
                        forwardMessage.setCard(((CardMessageVo) message).cardVo);
                        break;
                    case 8:
                    // Types 8 and 10 are both forwarded as type 10.
                    case 10:
                        forwardMessage.setAssistant(((AssistantMessageVo) message).assistantVo);
                        messageType = 10;
                        break;
                    case 12:
                        forwardMessage.setSmile(((SmileMessageVo) message).smileVo);
                        break;
                    case 16:
                        forwardMessage.setMailVo(((MailMessageVo) message).mMailVo);
                        break;
                    case 17:
                        forwardMessage.setScheduleVo(((ScheduleMessageVo) message).scheduleVo);
                        break;
                    case 19:  //多图文消息转发选中的那条图文
                        MultiImageTxtMessage multiMessage = (MultiImageTxtMessage) message;
                        if (multiMessage.imageTxtVo != null) {
                            List<Articles> articleList = multiMessage.imageTxtVo.getArticles();
                            // No article list, or an index outside it, cancels the forward.
                            if (articleList == null || this.multiImageIndex < 0 || this.multiImageIndex >= articleList.size()) { // 安全检查
                                return super.onContextItemSelected(item);
                            }
                            Articles articles = articleList.get(this.multiImageIndex);
                            AssistantVo assistantVo = new AssistantVo();
                            assistantVo.setContent(articles.getDescription());
                            assistantVo.setImage(articles.getPicUrl());
                            assistantVo.setUrl(articles.getUrl());
                            assistantVo.setTitle(articles.getTitle());

                            forwardMessage.setAssistant(assistantVo);
                            forwardContent = articles.getTitle();
                            messageType = 10;
                            break;
                        } else {
                            return super.onContextItemSelected(item);
                        }
                    case 21:
                        forwardMessage.setOpenVo(((OpenMessageVo) message).openVo);
                        break;
                    case 22:
                        forwardMessage.setLogVo(((LogMessageVo) message).logVo);
                        break;
                    default:
                        break;
                }

                forwardMessage.setContent(forwardContent);
                forwardMessage.setType(messageType);
                SelectChatActivity.start(ChatDetailActivity.this, forwardMessage);
                com.umeng.analytics.MobclickAgent.onEvent(this, "chatbubble_longpress_forwarding");
                break;
            case 3:
                // Delete and revoke both go through the conversation by messageId; revoke passes
                // an EmptyCallback.
                conversation.deleteMessage(message.messageId);
                com.umeng.analytics.MobclickAgent.onEvent(this, "chatbubble_longpress_delete");
                break;
            case 4:
                conversation.revoke(message.messageId, new EmptyCallback(this, this));
                com.umeng.analytics.MobclickAgent.onEvent(this, "chatbubble_longpress_withdraw");
                break;
            case 5:
                // Calendar entries carry the text for type 1, and the content plus duration for
                // type 3 audio.
                if (message.getType() == 1) {
                    AddOrShowScheduleActivity.startWithContent(this, message.getContent());
                } else if (message.getType() == 3) {
                    AddOrShowScheduleActivity.startWithAudio(this, message.getContent(), ((AudioMessageVo) message).audio.getDuration());
                }
                break;
            case 6:
                MailWriteActivity.start(this, message.content);
                break;
            case 7:
                saveImageToAlbum();
                break;
            case 8:
                saveImageToDisk();
                break;
            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * 保存图片至网盘
     */
    private void saveImageToDisk() {
        DiskOrgVo vo = AccountManager.getInstance().getCurrentDiskOrg();
        // Saving to disk needs a current disk org with a top directory; otherwise a toast says it
        // cannot be saved.
        if (vo != null && !TextUtils.isEmpty(vo.getTopDirId())) {
            DiskSelectDirActivity.startForSave(this, true);
        } else {
            ToastUtils.show(this, R.string.cannot_save_disk);
        }
    }

    private void saveImageToAlbum() {
        String localPath = contextMessage.getContent();

        if (!TextUtils.isEmpty(localPath)) {
            Uri localUri;
            // Splits local and remote paths as the disk upload does, but remote images get the
            // thumbnail parameter instead of auth parameters. ImageBytesSubscriber receives the
            // encoded bytes on the UI thread.
            if (!localPath.startsWith("http")) {
                localUri = Uri.parse("file://" + localPath);
            } else {
                String url = CommonUtils.appendThumbParam(localPath);
                localUri = Uri.parse(url);
            }
            ImageRequest request = ImageRequest.fromUri(localUri);
            Fresco.getImagePipeline().fetchEncodedImage(request, this)
                    .subscribe(new ImageBytesSubscriber(this), UiThreadImmediateExecutorService.getInstance());
        }
    }

    @Override   //重写dispatchKeyEvent事件处理
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Consuming the back key-up while a panel is open stops onBackPressed from also
                // running, so the draft is not saved and the chat is not left.
                if (mPanelLy.getVisibility() == View.VISIBLE) {
                    cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
