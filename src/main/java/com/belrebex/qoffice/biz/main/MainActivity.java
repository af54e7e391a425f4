/*
 * Hosts the app's four bottom tabs (message, youban, contacts, center) in a FragmentTabHost and
 * routes launch intents, forced-logout signals and activity results. onCreate sends a user who is
 * not logged in to the login screen. Otherwise it registers for EventBus events, binds views,
 * builds the tabs, starts background services and data syncs, and then handles the launching
 * intent. The shown tab lives in currentTab, which each of the four select...Tab methods checks
 * and updates; the tag is saved in preferences on pause and restored on the next create. The
 * onEventMainThread handlers keep the message, youban and center badges current, and refreshBanner
 * fetches a banner image when the stored customize item changes.
 */
package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ToastUtils;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.framework.event.CustomizeUpdatedEvent;
import com.belrebex.framework.event.ChatRefreshEvent;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.event.AppCenterEvent;
import com.belrebex.framework.event.RefreshScheduleEvent;
import com.belrebex.framework.event.ShowToastEvent;
import com.belrebex.framework.event.NoteCountEvent;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.service.MailPullService;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.announcement.AnnouncementListActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.friends.FriendsRequestActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.fragment.CenterFragment;
import com.belrebex.qoffice.biz.main.fragment.ContactsFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.fragment.NoteAndScheduleFragment;
import com.belrebex.qoffice.biz.note.NoteFromMeDetailsActivity;
import com.belrebex.qoffice.biz.note.NoteFromOthersDetailsActivity;
import com.belrebex.qoffice.biz.rolodex.ActUploadList;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.schedule.AddOrShowScheduleActivity;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatServiceRestart;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.util.NotificationHelper;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.FragmentTabHost;
import com.belrebex.qoffice.widget.dialog.BannerDialog;
import com.belrebex.qoffice.widget.dialog.ConfirmOnlyDialog;
import com.belrebex.qoffice.widget.dialog.HwDialog;
import com.belrebex.qoffice.widget.dialog.IntroDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes checked in onActivityResult. A RESULT_OK for either posts a sticky
     * RefreshScheduleEvent (0 for notes, 1 for schedule) and switches to the youban tab.
     */
    public static final int REQUEST_REFRESH_NOTES = 200;
    public static final int REQUEST_REFRESH_SCHEDULE = 201;

    /**
     * launch type
     */
    public static final String EXTRA_LAUNCH_TYPE = "launch_type";

    /**
     * 启动会话页面
     */
    public static final int LAUNCH_CHAT = 1;

    /**
     * 启动笔记详情页面
     */
    public static final int LAUNCH_NOTE = 2;

    /**
     * Makes handleLaunchIntent post a ChatRefreshEvent flagged as coming from a notification, then
     * show the message tab.
     */
    public static final int LAUNCH_NOTIFY_MESSAGE = 3;

    /**
     * 启动日程管理
     */
    public static final int LAUNCH_SCHEDULE = 4;

    public static final int LAUNCH_MESSAGE_TAB = 5;

    /**
     * LAUNCH_TYPE_SIX and LAUNCH_TYPE_ELEVEN have no case in handleLaunchIntent, so an intent
     * carrying either opens nothing.
     */
    public static final int LAUNCH_TYPE_SIX = 6;

    public static final int LAUNCH_VOTE = 7;

    public static final int LAUNCH_DISK = 8;

    public static final int LAUNCH_ROLODEX = 9;

    public static final int LAUNCH_UPLOAD_LIST = 10;

    public static final int LAUNCH_TYPE_ELEVEN = 11;

    public static final int LAUNCH_MAIL_WAIT_SEND = 12;

    public static final int LAUNCH_FRIEND_REQUEST = 13;

    /**
     * Tab tags. They name the tab specs, are the values currentTab takes and are what gets stored
     * under PREF_USER_TAB.
     */
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_YOUBAN = "youban";
    private static final String TAG_CONTACTS = "contacts";
    private static final String TAG_CENTER = "center";

    /**
     * Preference key for the tag of the last shown tab; onPause writes it and initTabs reads it.
     */
    public static final String PREF_USER_TAB = "user_tab";

    /**
     * Preference key for the UUID of the last banner customize item fetched, so refreshBanner
     * fetches each item only once.
     */
    public static final String PREF_USER_BANNER_UUID = "user_banner_uuid";

    /**
     * Tab glyphs. resetTabSelection sets all of them to their normal form, and updateTabIcons may
     * then swap in a selected form.
     */
    @Bind(R.id.tab_message_icon)
    FontIcon tabMessageIcon;
    @Bind(R.id.tab_youban_icon)
    FontIcon tabYoubanIcon;
    @Bind(R.id.tab_contacts_icon)
    FontIcon tabContactsIcon;
    @Bind(R.id.tab_center_icon)
    FontIcon tabCenterIcon;

    private FragmentTabHost tabHost;

    private View messageTab;
    private View youbanTab;
    private View contactsTab;
    private View centerTab;

    /**
     * Numeric unread badge of the message tab; messageDotNone is the plain dot used when only
     * dot-style conversations have unread items.
     */
    private TextView messageDotText;

    private ImageView messageDotNone;

    /**
     * Plain dot and numeric badge of the youban tab, both driven by NoteCountEvent.
     */
    private ImageView youbanDot;

    /**
     * Dot on the center tab, set by updateContactsDot.
     */
    private ImageView centerDot;

    private TextView youbanDotText;

    /**
     * Tag of the shown tab. It starts empty, so the first select call always passes its guard and
     * runs fully.
     */
    private String currentTab = "";

    /**
     * Every attached fragment is kept here so onActivityResult can forward results to it; nothing
     * in this class removes entries.
     */
    private Set<Fragment> attachedFragments = new HashSet<Fragment>();
    /**
     * Set to this activity in onCreate; used for analytics events and handed to
     * ChatMailConfirmListener and UpgradeInfoSubscriber.
     */
    Context context;

    /**
     * Starts this activity, or returns to it; FLAG_ACTIVITY_CLEAR_TOP clears any activities above
     * an existing instance.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        //标记位, 系统会将这个Activity推送到Stack的顶端
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Without a login, the account is logged out, the login screen opened and this activity
        // finished. Nothing below runs in that case, including EventBus registration and tab
        // setup.
        if (!AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().logout();
            Intent intent = new Intent(this,
                    LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        } else {
            // Registers the onEventMainThread handlers; onDestroy unregisters them.
            EventBus.getDefault().register(this);
            setContentView(R.layout.activity_main);
            // Views must be bound before initTabs, because initTabs selects a tab and
            // resetTabSelection writes to the bound tab icons.
            ButterKnife.bind(this);
            initTabs();
            YoubanService.startServiceSafely(this);
            MailPullService.start(this);
            // The service managers are initialized for the logged-in user before syncAllData,
            // which calls into many of them.
            ServiceManager.getInstance().init(AccountManager.getInstance().getUserId());
            syncAllData();
            // Runs after initTabs because several launch types switch tabs through the views set
            // up there.
            handleLaunchIntent(getIntent());
            logTopActivity();
            placeholder();
            checkGestureOnStop();
            // Sets the message badge from the current conversations at once; later changes arrive
            // through ConversationChangeEvent.
            updateMessageBadge();
            DataClick.uploadToServer();
            ServiceManager.getInstance().getCustomizeManager().queryCustomizes(-1, null);
        }
    }

    /**
     * Shows a one-time intro dialog when the stored firstNewVersion is missing (-1) or below 323,
     * then stores 323 so it does not show again. The dialog takes the first entries of the intro
     * title, detail and image arrays, and its confirm opens the mail help page through
     * ChatMailConfirmListener.
     */
    private void checkGestureLock() {
        if (AppPrefs.getInstance().getInt("firstNewVersion", -1) < 323) {
            IntroDialog firstInDialog = new IntroDialog(this,
                new ChatMailConfirmListener(this));

            firstInDialog.setTitle(getResources().getStringArray(R.array.intro_titles)[0]);
            firstInDialog.setDetail(getResources().getStringArray(R.array.intro_details)[0]);
            TypedArray typedArray = getResources().obtainTypedArray(R.array.intro_images);
            // Copies each image resource id out of the typed array, using -1 for an entry that is
            // not a resource; only index 0 is used below.
            int resourceIDs[] = new int[typedArray.length()];
            for (int i = 0; i < typedArray.length(); i++) {
                resourceIDs[i] = typedArray.getResourceId(i, -1);
            }
            firstInDialog.setPlaceholder(resourceIDs[0]);
            firstInDialog.show();
            // The detail is replaced after show(), so the dialog ends up showing intro_detail
            // instead of the first intro_details entry.
            firstInDialog.setDetail(getResources().getString(R.string.intro_detail));
            AppPrefs.getInstance().putInt("firstNewVersion", 323);
        }
    }

    private void checkGestureOnStop() {
        FloatServiceRestart.restoreIfInMeeting(this);
    }

    /**
     * Adds the service numbers for the build's AppConfig.appType to the address book rather than
     * dialing them. Type 1 adds two numbers, types 2 and 3 add the same single number, and any
     * other type adds none.
     */
    final void dialServiceHotline() {
        switch (AppConfig.appType) {
            case 0:
                addPhoneToAddressBook("4000000001");
                break;
            case 1:
                addPhoneToAddressBook("057100000002");
                addPhoneToAddressBook("4000000001");
                break;
            case 2:
                addPhoneToAddressBook("02100000003");
                break;
            case 3:
                addPhoneToAddressBook("02100000003");
                break;
            default:
                break;
        }
    }

    /**
     * Looks up raw contacts whose primary display name equals name, and acts only when more than
     * two match. For each match it deletes all raw contacts with that name, plus the data rows of
     * that match's id. Example: four matches with ids 5 to 8 remove the named raw contacts on the
     * first pass and the data rows of 5, 6, 7 and 8 across the passes.
     */
    public void deleteContactsByName(String name) {
        String[] projection = new String[]{ContactsContract.RawContacts._ID};
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.RawContacts.CONTENT_URI,
            projection, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[]{name}, null);
        if (cur != null) {
            if (cur.getCount() > 2 && cur.moveToFirst()) {
                do {
                    int id = cur.getInt(0);
                    cr.delete(ContactsContract.RawContacts.CONTENT_URI,
                        ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[]{name});
                    cr.delete(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[]{id + ""});
                } while (cur.moveToNext());
            }
            // The cursor is closed whether or not anything was deleted.
            cur.close();
        }
    }

    /**
     * Inserts the number, as a one-element list tagged with the app logo, only when the local
     * check reports it absent, so repeated calls add no duplicates.
     */
    private void addPhoneToAddressBook(String phone) {
        if (!DatabaseManager.getInstance().getContactManager().isPhoneExistInAddressBook(this, phone)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(phone);
            ServiceManager.getInstance().getOpenPhoneManager().insertPhones(arrayList, R.mipmap.logo);
        }
    }

    private void placeholder() {

    }

    private void saveUserTab(String tab) {
        AppPrefs.getInstance().putString(PREF_USER_TAB, tab);
    }

    /**
     * Falls back to the message tab when no tag has been saved yet.
     */
    private String loadUserTab() {
        return AppPrefs.getInstance().getString(PREF_USER_TAB, TAG_MESSAGE);
    }

    /**
     * An intent with isLogout true handles a forced logout; any other intent is handled as a
     * launch request, the same way onCreate does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getBooleanExtra("isLogout", false)) {
            String msg = intent.getStringExtra("errorMsg");
            // Without an error message, the user goes straight to login and this activity
            // finishes. The phone is prefilled only when both fromWhere and phone are present.
            if (TextUtils.isEmpty(msg)) {
                String fromWhere = intent.getStringExtra("fromWhere");
                String phone = intent.getStringExtra("phone");
                if (TextUtils.isEmpty(fromWhere) || TextUtils.isEmpty(phone)) {
                    LoginActivity.start(this);
                } else {
                    LoginActivity.startWithPhone(this, fromWhere, phone);
                }
                finish();
            } else {
                // With an error message, the user must first confirm a dialog; the prepared login
                // intent carries the message along.
                Intent mIntent = new Intent(this,
                    LoginActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("errorMsg", msg);
                // The dialog is built only once per activity. A later logout with a different
                // message reuses the first dialog, with its text and login intent.
                if (logoutDialog == null) {
                    logoutDialog = new ConfirmOnlyDialog(MainActivity.this, new StartIntentAndFinishListener(this, mIntent));
                    TextView tv = (TextView) View.inflate(MainActivity.this, R.layout.dialog_text_view, null);
                    // A message containing the other_device string is replaced by a fixed notice
                    // that includes the current date and time; any other message is shown as it
                    // is.
                    if (intent.getStringExtra("errorMsg").contains(getResources().getString(R.string.other_device))) {
                        String str = getResources().getString(R.string.your_device_in) + "\n" + DateUtils.nowDateTime() + getResources().getString(R.string.advice_relogin);
                        tv.setText(str);
                    } else {
                        tv.setText(intent.getStringExtra("errorMsg"));
                    }
                    logoutDialog.setContent(tv);
                    // Not cancelable, so back cannot dismiss it and the confirm action is the only
                    // way out.
                    logoutDialog.setCancelable(false);
                }
                // Keeps the same dialog from being shown twice when several logout intents arrive.
                if (logoutDialog != null && !logoutDialog.isShowing()) {
                    logoutDialog.show();
                }
            }
        } else {
            handleLaunchIntent(intent);
        }
    }

    /**
     * Routes by EXTRA_LAUNCH_TYPE. A missing extra gives 0, which, like LAUNCH_TYPE_SIX and
     * LAUNCH_TYPE_ELEVEN, matches no case and does nothing.
     */
    private void handleLaunchIntent(Intent intent) {
        switch (intent.getIntExtra(EXTRA_LAUNCH_TYPE, 0)) {
            case MainActivity.LAUNCH_CHAT:
                String chatId = intent.getStringExtra("cid");
                int chatType = intent.getIntExtra("type", 0);
                ChatDetailActivity.startWithType(this, chatId, intent.getStringExtra("chatname"), chatType);
                break;
            case MainActivity.LAUNCH_NOTE:
                long noteId = intent.getLongExtra("taskId", 0);
                int noteType = intent.getIntExtra("note_type", -1);
                // note_type 2 opens the from-me detail, 1 the from-others detail and 20002 the
                // announcement list. Any other value, including the -1 default, opens nothing.
                if (noteType == 2) {
                    NoteFromMeDetailsActivity.start(this, noteId);
                } else if (noteType == 1) {
                    NoteFromOthersDetailsActivity.start(this, noteId);
                } else if (noteType == 20002) {
                    AnnouncementListActivity.start(this);
                }
                break;
            case MainActivity.LAUNCH_NOTIFY_MESSAGE:
                ChatRefreshEvent chatRefreshEvent = new ChatRefreshEvent();
                chatRefreshEvent.fromNotification = true;
                EventBus.getDefault().post(chatRefreshEvent);
                selectMessageTab();
                break;
            case MainActivity.LAUNCH_SCHEDULE:
                long sid = intent.getLongExtra("sid", 0L);
                // A nonzero sid opens the stored schedule by its type: 0 opens the from-others
                // note, 1 the from-me note, 2 the schedule detail. No matching row, or any other
                // type, opens nothing.
                if (sid != 0) {
                    ScheduleVo scheduleVo = DatabaseManager.getInstance().getScheduleManager().queryBySid(sid);
                    if (scheduleVo != null) {
                        switch (scheduleVo.type) {
                            case 0:
                                NoteFromOthersDetailsActivity.start(this, scheduleVo.id);

                                break;
                            case 1:
                                NoteFromMeDetailsActivity.start(this, scheduleVo.id);
                                break;
                            case 2:
                                AddOrShowScheduleActivity.startScheduleDetail(this, scheduleVo);
                                break;
                            default:
                                break;
                        }

                    }
                } else {
                    // Without a sid, only the daily schedule notification acts. It posts a sticky
                    // refresh, so a subscriber that registers later still receives it, and then
                    // shows the youban tab.
                    if (intent.getBooleanExtra("scheduleDailyNotify", false)) {
                        RefreshScheduleEvent event = new RefreshScheduleEvent(1);
                        EventBus.getDefault().postSticky(event);
                        selectYoubanTab();
                    }
                }
                break;
            case MainActivity.LAUNCH_MESSAGE_TAB:
                selectMessageTab();
                break;
            case MainActivity.LAUNCH_VOTE:
                String voteId = intent.getStringExtra("voteId");
                // An empty or missing voteId opens nothing.
                if (!TextUtils.isEmpty(voteId)) {
                    ActVoteDetail.start(this, voteId);
                }
                break;
            case MainActivity.LAUNCH_DISK:
                DiskHomeActivity.start(this, intent.getBooleanExtra("file_share", false));
                break;
            case MainActivity.LAUNCH_ROLODEX:
                RolodexInfoActivity.start(this, intent.getStringExtra("CardId"));
                break;
            case MainActivity.LAUNCH_UPLOAD_LIST:
                ActUploadList.start(this);
                break;
            case MainActivity.LAUNCH_MAIL_WAIT_SEND:
                MailWaitSendListActivity.start(this);
                break;
            case MainActivity.LAUNCH_FRIEND_REQUEST:
                FriendsRequestActivity.start(this);
                break;
        }
    }

    /**
     * Adds four tabs in a fixed order (message, youban, contacts, center), and onResume relies on
     * that order when it maps the current index back to a select method. It then wires the custom
     * tab views and restores the saved tab.
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec(TAG_MESSAGE).setIndicator(TAG_MESSAGE), MessageFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAG_YOUBAN).setIndicator(TAG_YOUBAN), NoteAndScheduleFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAG_CONTACTS).setIndicator(TAG_CONTACTS), ContactsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAG_CENTER).setIndicator(TAG_CENTER), CenterFragment.class, null);

        messageTab = findViewById(R.id.tab_message);
        messageTab.setOnClickListener(this);

        youbanTab = findViewById(R.id.tab_youban);
        youbanTab.setOnClickListener(this);

        contactsTab = findViewById(R.id.tab_contacts);
        contactsTab.setOnClickListener(this);

        centerTab = findViewById(R.id.tab_center);
        centerTab.setOnClickListener(this);

        youbanDotText = (TextView) findViewById(R.id.tab_youban_dot_tv);

        youbanDot = (ImageView) findViewById(R.id.tab_youban_dot);
        centerDot = (ImageView) findViewById(R.id.tab_center_dot);
        messageDotText = (TextView) findViewById(R.id.tab_message_dot);
        messageDotNone = (ImageView) findViewById(R.id.tab_message_dot_none);

        // Marks the message tab first. selectTab below resets every selection and marks the
        // restored tab, because currentTab is still empty at this point.
        messageTab.setSelected(true);
        selectTab(loadUserTab());
    }

    /**
     * Refreshes the center dot, reapplies the current tab and cancels all notifications this app
     * has shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateContactsDot();
        // When currentTab already equals this tab, the select call skips its guarded body;
        // selectMessageTab still runs refreshBanner on every call.
        switch (tabHost.getCurrentTab()) {
            case 0:
                selectMessageTab();
                break;
            case 1:
                selectYoubanTab();
                break;
            case 2:
                selectContactsTab();
                break;
            case 3:
                selectCenterTab();
                break;
        }
        NotificationHelper.getNotificationManager(MainActivity.this).cancelAll();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * An unknown tag falls back to the message tab.
     */
    private void selectTab(String which) {
        switch (which) {
            case TAG_MESSAGE:
                selectMessageTab();
                break;
            case TAG_YOUBAN:
                selectYoubanTab();
                break;
            case TAG_CONTACTS:
                selectContactsTab();
                break;
            case TAG_CENTER:
                selectCenterTab();
                break;
            default:
                selectMessageTab();
                break;
        }
    }

    /**
     * Only when isCaiyun() or isXiaoWo() is true does the selected tab get its alternate glyph;
     * otherwise the normal glyphs set by resetTabSelection stay.
     */
    private void updateTabIcons() {
        if (AccountManager.getInstance().isCaiyun() ||
            AccountManager.getInstance().isXiaoWo()) {
            if (currentTab.equals(TAG_MESSAGE)) {
                tabMessageIcon.setText(R.string.icon_font_xiaoxi2);
            } else if (currentTab.equals(TAG_YOUBAN)) {
                tabYoubanIcon.setText(R.string.icon_font_gongzuo2pre2);
            } else if (currentTab.equals(TAG_CONTACTS)) {
                tabContactsIcon.setText(R.string.icon_font_tongxunlu2);
            } else if (currentTab.equals(TAG_CENTER)) {
                tabCenterIcon.setText(R.string.icon_font_wodeyingyong2);
            }
        }
    }

    /**
     * Takes the first local item from queryLocalCustomizes(2). It fetches that item's image only
     * when its UUID differs from the stored one and no banner dialog is showing.
     */
    private void refreshBanner() {
        Customize customize = null;
        ArrayList<Customize> customizes = ServiceManager.getInstance().getCustomizeManager().queryLocalCustomizes(2);
        if (customizes != null && customizes.size() > 0) {
            customize = customizes.get(0);
        }
        String bannerUUid = AppPrefs.getInstance().getString(PREF_USER_BANNER_UUID, "");

        if (customize != null && !customize.getUUid().equals(bannerUUid)) {
            //本地没有图片或图片已更新
            if (bannerDialog == null || !bannerDialog.isShowing()) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(customize.getImgUrl()))
                    .setProgressiveRenderingEnabled(true)
                    .build();
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
                // The UUID is stored before the fetch completes, so a failed or slow fetch is not
                // retried for the same item.
                AppPrefs.getInstance().putString(PREF_USER_BANNER_UUID, customize.getUUid());
                // CallerThreadExecutor runs the subscriber callbacks on whichever thread delivers
                // the result, not on the main thread.
                dataSource.subscribe(new BannerImageSubscriber(this, customize), CallerThreadExecutor.getInstance());
            }
        }
    }

    /**
     * refreshBanner runs even when the message tab is already shown. The guarded body runs only on
     * a real tab change: reset the selection, log the click, update currentTab, switch the host,
     * mark the tab view and apply the icons.
     */
    private void selectMessageTab() {
        refreshBanner();
        if (!currentTab.equals(TAG_MESSAGE)) {
            resetTabSelection();
            com.umeng.analytics.MobclickAgent.onEvent(context, "conversationtab_click");
            DataClick.onEvent(104);
            currentTab = TAG_MESSAGE;
            tabHost.setCurrentTabByTag(TAG_MESSAGE);
            messageTab.setSelected(true);

            updateTabIcons();

        }
    }

    /**
     * Same steps as selectMessageTab, but without the banner check.
     */
    private void selectYoubanTab() {
        if (!currentTab.equals(TAG_YOUBAN)) {
            com.umeng.analytics.MobclickAgent.onEvent(context, "uban_click");
            DataClick.onEvent(201);
            resetTabSelection();
            currentTab = TAG_YOUBAN;
            tabHost.setCurrentTabByTag(TAG_YOUBAN);
            youbanTab.setSelected(true);

            updateTabIcons();

        }
    }

    /**
     * Same guarded steps for the contacts tab.
     */
    private void selectContactsTab() {
        if (!currentTab.equals(TAG_CONTACTS)) {

            com.umeng.analytics.MobclickAgent.onEvent(context, "contacts_click");
            DataClick.onEvent(301);
            resetTabSelection();
            currentTab = TAG_CONTACTS;
            tabHost.setCurrentTabByTag(TAG_CONTACTS);
            contactsTab.setSelected(true);

            updateTabIcons();

        }

    }

    /**
     * Same guarded steps for the center tab.
     */
    private void selectCenterTab() {
        if (!currentTab.equals(TAG_CENTER)) {
            resetTabSelection();
            com.umeng.analytics.MobclickAgent.onEvent(context, "myapp_click");
            DataClick.onEvent(403);
            currentTab = TAG_CENTER;
            tabHost.setCurrentTabByTag(TAG_CENTER);
            centerTab.setSelected(true);

            updateTabIcons();
        }
    }

    /**
     * Clears the selected state of all four tab views and restores every normal glyph; each caller
     * then marks its own tab.
     */
    private void resetTabSelection() {
        messageTab.setSelected(false);
        youbanTab.setSelected(false);
        contactsTab.setSelected(false);
        centerTab.setSelected(false);

        tabMessageIcon.setText(R.string.icon_font_xiaoxi1);
        tabYoubanIcon.setText(R.string.icon_font_gongzuo);
        tabContactsIcon.setText(R.string.icon_font_tongxunlu1);
        tabCenterIcon.setText(R.string.icon_font_wodeyingyong1);
    }

    /**
     * Clicks go through the same select methods, so clicking the shown tab does nothing except the
     * message tab's banner check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_message:
                selectMessageTab();
                break;
            case R.id.tab_youban:
                selectYoubanTab();
                break;
            case R.id.tab_contacts:
                selectContactsTab();
                break;
            case R.id.tab_center:
                selectCenterTab();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgress();
        // Saves the shown tab's tag so the next onCreate restores it through initTabs.
        saveUserTab(tabHost.getCurrentTabTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the global foreground flag and calls DataClick.writeToSdcard to flush the click
        // statistics.
        AppPrefs.getGlobal().putBoolean("isCurrentRunningForeground", false);
        DataClick.writeToSdcard();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Recorded so that onActivityResult can forward results to this fragment.
        attachedFragments.add(fragment);
    }

    public void onEventMainThread(ConversationChangeEvent event) {
        updateMessageBadge();
    }

    /**
     * Adds up unread counts over ordinary conversations to show a number; when only dot-style
     * conversations are unread, it shows the plain dot instead. Example: 5 and 3 unread in
     * ordinary chats plus 2 in a notification conversation show "8"; the 2 on its own would show
     * only the dot.
     */
    private void updateMessageBadge() {
        List<IConversation> conversations = ServiceManager.getInstance().getConversationManager().getConversations();
        int unreadCount = 0;
        boolean needNone = false;
        if (conversations != null && conversations.size() > 0) {
            for (IConversation conversation : conversations) {
                if (conversation.getUnreadCount() > 0) {
                    // notification conversations and conversation "6" only show a dot, not a count
                    if (conversation.isNotification() || conversation.getCid().equals("6")) {
                        needNone = true;
                    } else {
                        unreadCount += conversation.getUnreadCount();
                    }
                }
            }
            if (unreadCount > 0) {
                messageDotText.setVisibility(View.VISIBLE);
                messageDotNone.setVisibility(View.GONE);
                messageDotText.setBackgroundResource(R.drawable.tab_ic_di);
                // From 100 upward the badge shows an ellipsis, so its text never goes past two
                // digits.
                if (unreadCount > 99) {
                    messageDotText.setText("···");
                } else {
                    messageDotText.setText(String.valueOf(unreadCount));
                }
            } else if (needNone) {
                messageDotNone.setVisibility(View.VISIBLE);
                messageDotText.setVisibility(View.GONE);
                messageDotText.setText("");
            } else {
                messageDotText.setVisibility(View.GONE);
                messageDotNone.setVisibility(View.GONE);
            }
        } else {
            messageDotText.setVisibility(View.GONE);
            messageDotNone.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the event into a logout intent for this activity, adding errorMsg only when it is
     * non-empty; onNewIntent checks the isLogout extra to choose the login path.
     */
    public void onEventMainThread(ShowToastEvent event) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isLogout", true);
        if (!TextUtils.isEmpty(event.errorMsg)) {
            intent.putExtra("errorMsg", event.errorMsg);
        }
        startActivity(intent);
    }

    /**
     * An unread count wins over new items. Unread 3 shows "3"; unread 0 with new 2 shows only the
     * dot; both at 0 hide both.
     */
    public void onEventMainThread(NoteCountEvent event) {

        if (event.unreadCount > 0) {
            youbanDotText.setVisibility(View.VISIBLE);
            youbanDotText.setText(event.unreadCount + "");
            youbanDot.setVisibility(View.GONE);
        } else if (event.newCount > 0) {
            youbanDotText.setVisibility(View.GONE);
            youbanDotText.setText("");
            youbanDot.setVisibility(View.VISIBLE);

        } else {
            youbanDot.setVisibility(View.GONE);
            youbanDotText.setVisibility(View.GONE);
        }
    }

    public void logTopActivity() {
        // Starts a query for unread and new-reply notes, with no callback here.
        ServiceManager.getInstance().getNoteManager().getUnreadAndNewReplyNotes(null);
    }

    /**
     * The flag is cleared before the brand check, so this runs only once per stored preference on
     * any device; only a device whose brand contains the checked name sees HwDialog.
     */
    private void checkFirstLoginHuawei() {
        if (AppPrefs.getInstance().getBoolean("is_first_login", true)) {
            AppPrefs.getInstance().putBoolean("is_first_login", false);
            if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().contains("huawei")) {
                //huawei
                new HwDialog(this).show();
            }
        }
    }

    /**
     * Starts the background syncs across the service managers, each with its own callback or none.
     * WritePhoneNumTask receives the contact sync result and UpgradeInfoSubscriber the update
     * check result.
     */
    private void syncAllData() {
        checkFirstLoginHuawei();
        ServiceManager.getInstance().getContactManager().syncContacts(false, new WritePhoneNumTask(this));

        ServiceManager.getInstance().getpublicManager().syncPublicServicePhone(null);

        ServiceManager.getInstance().getUpgradeManager().checkUpdate(false, new UpgradeInfoSubscriber(MainActivity.this, context));

        ServiceManager.getInstance().getAppCenterManager().syncAppList(true);

        ServiceManager.getInstance().getFrequentContactsManager().syncFrequentContacts(false, null);

        ServiceManager.getInstance().getLoginManager().openAppData();

        ServiceManager.getInstance().getPhoneRecordManager().syncRecord();

        ServiceManager.getInstance().getFriendManager().refreshFriends();

        ServiceManager.getInstance().getFriendManager().refreshMatchedContacts();

        ServiceManager.getInstance().getPedometerManager().decideDetectorType(this);

        // Registers for push only while no registration id is stored.
        if (TextUtils.isEmpty(AppPrefs.getInstance().getString("xiao_mi_push_regid"))) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    /**
     * Posted 2000 ms after a back press. It is removed and re-posted on every press, so only one
     * is ever pending.
     */
    private Runnable exitRunnable = new ResetStateRunnable(this);

    /**
     * Back presses counted so far. The first shows the quit toast; a press while it is 1 or more
     * finishes the activity.
     */
    int backPressCount;

    @Override
    public void onBackPressed() {
        // A second press finishes only while the count is still at least 1, that is, until
        // exitRunnable has run.
        if (backPressCount >= 1) {
            finish();
        } else {
            backPressCount++;

            if (backPressCount == 1) {
                ToastUtils.show(this, getString(R.string.app_quit, getString(R.string.app_name)));
            }

            AppContext.getInstance().getHandler().removeCallbacks(exitRunnable);
            AppContext.getInstance().getHandler().postDelayed(exitRunnable, 2000);
        }

    }

    /**
     * Checked by refreshBanner so that no new fetch starts while a banner is showing.
     */
    BannerDialog bannerDialog;

    /**
     * Built once in onNewIntent on the first logout that carries an error message.
     */
    ConfirmOnlyDialog logoutDialog;

    /**
     * Results for codes 200, 201 and 111 are handled here and not passed on; every other result,
     * including 112, is forwarded to all attached fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_REFRESH_NOTES) {
            RefreshScheduleEvent event = new RefreshScheduleEvent(0);
            EventBus.getDefault().postSticky(event);
            selectYoubanTab();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_REFRESH_SCHEDULE) {
            RefreshScheduleEvent event = new RefreshScheduleEvent(1);
            EventBus.getDefault().postSticky(event);
            selectYoubanTab();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            // For code 111, shows a loading message and, after 300 ms, hands the returned data to
            // UserListRunnable through UiThreadPoster.
            showLoadingMessage(getString(R.string.start_message));
            UserListRunnable userListRunnable = new UserListRunnable(this, data);
            UiThreadPoster.postDelayed(userListRunnable, 300l);

        } else {
            if (resultCode == Activity.RESULT_OK && requestCode == 112) {
                // For code 112, starts a call to the returned user when the result carries a
                // UserVo; data is read directly, so a RESULT_OK for 112 needs a result intent.
                UserVo userVo = (UserVo) data.getSerializableExtra("userVo");
                if (userVo != null) {
                    SinglePhoneCallActivity.start(this, userVo.uid + "", userVo.name, userVo.mobile);
                }
            }
            for (Fragment fragment : attachedFragments) {
                dispatchActivityResult(fragment, requestCode, resultCode, data);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onEventMainThread(AppCenterEvent event) {
        // Refreshes the center-tab dot.
        updateContactsDot();
    }

    public void onEventMainThread(CustomizeUpdatedEvent event) {
        // The banner is refreshed only while the message tab is shown; other tabs pick up the
        // change on the next selectMessageTab.
        if (currentTab.equals(TAG_MESSAGE)) {
            refreshBanner();
        }
    }

    /**
     * Shows the center-tab dot when the app center reports a tab dot or the contact manager
     * reports new items. The null check covers calls made before initTabs has found the view.
     */
    private void updateContactsDot() {
        if (centerDot != null) {
            if (ServiceManager.getInstance().getAppCenterManager().tabHaveAppDot() ||
                ServiceManager.getInstance().getContactManager().hasNew()) {
                centerDot.setVisibility(View.VISIBLE);
            } else {
                centerDot.setVisibility(View.GONE);
            }
        }
    }
}
