/*
 * Detail screen for one person that takes its input from one of the start variants (name, uid and
 * mobile; a friend or searched user; or a cloud contact), decides in loadPerson which lookup to
 * run, and swaps the content fragment once a callback answers. Fields such as userName, mobile,
 * uid and friendInfo are shared state: intent extras fill them first, the callbacks later through
 * setNameAndMobile, and refreshView redraws the header from them. The action bar is ten views
 * indexed by position and driven by setViewVisibilities, and all taps meet in onClick or in
 * ActionClickListener. onCreate must run initViews before loadPerson, because loadPerson uses
 * moreDialog and the action views.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.friend.Model.SimpleUser;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.persondetail.call.CallDialogHelper;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.persondetail.callback.ContactGroupData;
import com.belrebex.qoffice.biz.persondetail.contract.ContactLoadListener;
import com.belrebex.qoffice.biz.persondetail.contract.ScrollListener;
import com.belrebex.qoffice.biz.persondetail.fragment.MailPersonDetailFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.MullFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NoInfoFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueIsFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueNotFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;
import com.belrebex.qoffice.biz.persondetail.popup.MoreInfoPopup;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A person's detail: header with avatar and name, a page chosen by what is known of the person
 * (colleague entries by organisation, friend, stranger, phone contact or mail address only), the
 * action bar and the "more" menu (send card, save number, friend actions, delete a cloud contact).
 */
public class PersonDetailActivity extends BaseActivity implements ContactGroupData, MullFragment.PageListener {

    /**
     * A digits-only uid marks a registered user; anything else, including null, sends loadPerson
     * down the mobile or mail paths.
     */
    String uid;
    String userName;
    String mobile;
    String email;
    String title;
    String tribName;
    /**
     * May be null, e.g. after the cloud-contact start; the add-friend action then falls back to
     * SOURCE_CONTACTS.
     */
    SourceEnum sourceType;
    Friend friendInfo;
    SimpleUser thirdContact;
    CloudContactVo cloudContact;
    boolean isCloudContact;
    private boolean isMe;

    /** Entries of the person keyed by organisation name. */
    Map<String, List<UserVo>> userGroups;
    /** The organisation whose page is shown when there are several. */
    String selectedGroupKey;
    /** 0 once the person's entries are loaded, 1 before. */
    int loadState = 1;
    boolean needReload;

    /**
     * Only the fragment last passed to showFragment is on screen; the others keep an instance from
     * an earlier load, and onFriendRemoved tests friendsFragment to know the friend page was
     * shown.
     */
    SinFragment sinFragment;
    MullFragment mullFragment;
    NoInfoFragment noInfoFragment;
    NotColleagueIsFriendsFragment friendsFragment;
    NotColleagueNotFriendsFragment notFriendsFragment;
    MailPersonDetailFragment mailDetailFragment;

    Handler mainHandler;
    View headerLayout;
    View topBar;
    AvatarImageView avatarView;
    /**
     * Reset to userName on every refreshView.
     */
    String avatarKey;
    View hintView;
    private TextView nameView;
    private TextView mobileView;
    private TextView titleView;
    /**
     * Indexed like the ids array in initViews: 0 favorite, 1 friend, 2 call, 3 chat, 4 save
     * number, 5 send card, 6 add friend, 7 remote error, 8 sms, 9 business call.
     */
    private View[] actionViews;

    /**
     * Built in initViews with the same ActionClickListener that bar entries 1, 4 and 5 use.
     */
    MoreInfoPopup moreDialog;
    ConfirmDialog removeFriendDialog;
    ConfirmDialog smsDialog;
    EditText nameEdit;
    /**
     * Public and created with the instance, so it exists before onCreate runs.
     */
    public ScrollListener scrollListener = new ScrollAlphaListener(this);

    /**
     * Same as the six-argument start with no group chat name.
     */
    public static void start(Context context, String name, String uid, String mobile, SourceEnum source) {
        start(context, name, uid, mobile, source, null);
    }

    /**
     * tribName is the group chat the person was found in, passed on with a friend request.
     */
    public static void start(Context context, String name, String uid, String mobile, SourceEnum source,
                             String tribName) {
        // The keys must match the reads in onCreate; none of the start methods puts "email", so
        // email starts empty until a lookup fills it.
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("source", source);
        intent.putExtra("tribName", tribName);
        context.startActivity(intent);
    }

    /**
     * A friend from the friend list, or a user found by a search; either may be null.
     */
    public static void start(Context context, Friend friend, SimpleUser user, SourceEnum source) {
        // Friend and SimpleUser travel as Serializable extras and are cast back in onCreate; no
        // uid extra is set, so uid comes from whichever object is non-null.
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("friend", friend);
        intent.putExtra("user", user);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void start(Context context, CloudContactVo contact) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        // Only the contact is passed; onCreate leaves the other extras null and loadPerson takes
        // the cloud-contact branch first.
        intent.putExtra("cloudContact", contact);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        mainHandler = new Handler();
        Intent intent = getIntent();
        userName = intent.getStringExtra("name");
        uid = intent.getStringExtra("uid");
        mobile = intent.getStringExtra("mobile");
        email = intent.getStringExtra("email");
        tribName = intent.getStringExtra("tribName");
        sourceType = (SourceEnum) intent.getSerializableExtra("source");
        friendInfo = (Friend) intent.getSerializableExtra("friend");
        thirdContact = (SimpleUser) intent.getSerializableExtra("user");
        cloudContact = (CloudContactVo) intent.getSerializableExtra("cloudContact");
        // Data carried by the objects fills the fields before the views exist; thirdContact is
        // applied second, so its non-empty values win over the friend's.
        if (friendInfo != null) {
            setNameAndMobile(friendInfo.getName(), friendInfo.getMobile(), "", "", friendInfo.getUid());
        }
        if (thirdContact != null) {
            setNameAndMobile(thirdContact.getName(), thirdContact.getMobile(), "", "", thirdContact.getUid());
        }
        // Must come before initViews, which makes the name tappable only when isMe; the uid
        // compared may already come from the friend or user object.
        isMe = uid != null && uid.equals(AccountManager.getInstance().getUserId());
        initViews();
        loadPerson();
        // Draws the header right away from the extras; showFragment redraws it whenever a page is
        // shown later.
        refreshView();
    }

    private void initViews() {
        initBackButton();
        headerLayout = findViewById(R.id.header_layout);
        topBar = findViewById(R.id.top_bar);
        titleView = (TextView) findViewById(R.id.title);
        avatarView = (AvatarImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        hintView = findViewById(R.id.tv_hint);
        // Header and bar views share this activity as their listener; onClick tells them apart by
        // id.
        hintView.setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        // Only one's own name is tappable, and the tap opens the rename dialog.
        if (isMe) {
            nameView.setOnClickListener(this);
        }

        ActionClickListener actionListener = new ActionClickListener(this);
        moreDialog = new MoreInfoPopup(this, actionListener);
        // The order of this array is the order of setViewVisibilities' arguments; reordering one
        // without the other shows the wrong entries.
        int[] ids = {R.id.favorite_layout, R.id.tv_friend, R.id.call_layout, R.id.chat_layout, R.id.tv_save_number,
                R.id.tv_send_card, R.id.add_friends_layout, R.id.remote_error_view, R.id.sms_layout,
                R.id.business_call_layout};
        actionViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            actionViews[i] = findViewById(ids[i]);
            // Every entry starts hidden until loadPerson picks a set of visible ones.
            actionViews[i].setVisibility(View.GONE);
            actionViews[i].setOnClickListener(this);
        }
        // The bar's friend, save and card entries do what the same entries of the menu do.
        actionViews[1].setOnClickListener(actionListener);
        actionViews[4].setOnClickListener(actionListener);
        actionViews[5].setOnClickListener(actionListener);
    }

    /**
     * A phone contact shows its own data. A uid is looked up among the colleagues, unless the
     * person came as a friend, from a search or a scan, or is a friend: then the stranger pages
     * are used. Without a uid the mobile and then the mail address are looked up.
     */
    private void loadPerson() {
        if (cloudContact != null) {
            isCloudContact = true;
            // Only the first number and first mail address are used; a null or empty list gives
            // "", which setNameAndMobile ignores.
            String number = cloudContact.number == null || cloudContact.number.isEmpty() ? "" : cloudContact.number.get(0);
            String mail = cloudContact.email == null || cloudContact.email.isEmpty() ? "" : cloudContact.email.get(0);
            setNameAndMobile(cloudContact.name, number, mail, cloudContact.job, "");
            moreDialog.setItemVisibility(false, true);
            // Shown: call, save number, send card and sms; favorite, friend, chat, add friend,
            // remote error and business call stay hidden.
            setViewVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,
                    View.GONE, View.GONE, View.VISIBLE, View.GONE);
            notFriendsFragment = NotColleagueNotFriendsFragment.newInstance();
            showFragment(notFriendsFragment);
            // Returning here keeps the uid, mobile and mail lookups below from running for a cloud
            // contact.
            return;
        }
        // The first menu flag follows !isMe, so one's own page turns it off; the second stays
        // false outside the cloud-contact branch.
        moreDialog.setItemVisibility(!isMe, false);
        // isDigitsOnly guards the Long.valueOf calls below; a uid such as "12a" falls through to
        // the mobile branch.
        if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
            if (friendInfo == null) {
                // When no friend was passed, the uid is looked up in the friend list; the result
                // decides below between the colleague and stranger pages.
                friendInfo = ServiceManager.getInstance().getFriendManager().getFriend(uid);
            }
            checkFriendState();
            // The login check runs alongside the detail lookup; its answer goes to
            // VisibilityCallback.
            ServiceManager.getInstance().getContactManager().hasLongin(Long.valueOf(uid),
                    new VisibilityCallback(this, this));
            // The name is fetched only when no extra or object gave one; ModifyNameCallback gets
            // the current mobile so modifyNickName can drop an answer for another number.
            if (TextUtils.isEmpty(userName)) {
                ServiceManager.getInstance().getFriendManager().getUserName(uid, new ModifyNameCallback(this, this, mobile));
            }
            if (friendInfo != null || thirdContact != null || sourceType == SourceEnum.SOURCE_SCAN
                    || sourceType == SourceEnum.SOURCE_NET) {
                // Call, chat and send card are shown; add friend only for someone who is neither a
                // friend nor oneself.
                setViewVisibilities(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE,
                        friendInfo == null && !isMe ? View.VISIBLE : View.GONE, View.GONE, View.GONE, View.GONE);
                loadContactInfo(Long.valueOf(uid), new NotColleagueCallback(this));
            } else {
                // No visibilities are set on this path before the lookup, so the bar stays as
                // initViews left it, all hidden, until setViewVisibilities is called again.
                loadContactInfo(Long.valueOf(uid), new ContactLoadHandler(this));
            }
        } else if (!TextUtils.isEmpty(mobile)) {
            // Same entries as a cloud contact: call, save number, send card and sms.
            setViewVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,
                    View.GONE, View.GONE, View.VISIBLE, View.GONE);
            // ContactRefreshCallback wraps NotColleagueCallback, the listener also used for
            // strangers found by uid.
            ServiceManager.getInstance().getContactManager().getPersonDetail(mobile,
                    new ContactRefreshCallback(this, this, new NotColleagueCallback(this)));
        } else if (!TextUtils.isEmpty(email)) {
            // With a mail address only, the task loads by address and reports to the same
            // ContactLoadHandler as the colleague path.
            new MailUserLoadTask(this, email, new ContactLoadHandler(this)).execute();
        } else {
            // Nothing to look up: the empty page is shown and every bar entry stays hidden.
            noInfoFragment = NoInfoFragment.newInstance();
            showFragment(noInfoFragment);
        }
    }

    /**
     * A friend is offered removal; anyone else adding, or accepting when he has asked first.
     */
    private void checkFriendState() {
        if (friendInfo != null) {
            // A friend gets the removal label in black, enabled; for anyone else the action is
            // left to the callback of the request query.
            moreDialog.setFriendAction(getString(R.string.jiechuhaoyou), getResources().getColor(R.color.black), true);
        } else {
            ServiceManager.getInstance().getFriendManager().queryFriendRequests(new FriendRequestCheckCallback(this, this));
        }
    }

    /**
     * Shared by the colleague and stranger paths, which differ only in the listener passed.
     */
    void loadContactInfo(long uid, ContactLoadListener listener) {
        ServiceManager.getInstance().getContactManager().getPersonDetail(uid, new ContactLoadCallback(this, this, listener));
    }

    void showFragment(Fragment fragment) {
        // A lookup that answers after the screen started finishing must not start a fragment
        // transaction.
        if (isFinishing()) {
            return;
        }
        // Redraws the header each time, so data a callback stored through setNameAndMobile shows
        // with the new page.
        refreshView();
        // commitAllowingStateLoss lets an answer arriving after onSaveInstanceState still replace
        // the page instead of throwing, at the cost that the change may be lost if state is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.person_detail_content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Empty arguments keep what is already known, so a later partial update (a new name only)
     * leaves the rest.
     */
    void setNameAndMobile(String name, String mobile, String email, String title, String uid) {
        // E.g. modifyNickName passes a name and four empty strings, so only userName changes.
        if (!TextUtils.isEmpty(name)) {
            userName = name;
        }
        if (!TextUtils.isEmpty(mobile)) {
            this.mobile = mobile;
        }
        if (!TextUtils.isEmpty(email)) {
            this.email = email;
        }
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(uid)) {
            this.uid = uid;
        }
    }

    /**
     * Shows the known name and number and draws the avatar for them. Only a person with a uid
     * has a picture to open and to blur into the header.
     */
    void refreshView() {
        nameView.setText(userName);
        titleView.setText(userName);
        // A known job title replaces the number under the name.
        mobileView.setText(TextUtils.isEmpty(title) ? mobile : title);
        avatarKey = userName;
        // Same digits-only test as loadPerson.
        boolean hasUid = !TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid);
        if (hasUid) {
            // Listeners are attached again on every refresh, and only for a uid that passes the
            // test, so a person known only by mobile gets no open or load handling.
            avatarView.setOnImgLoadListener(new AvatarClickListener(this));
            avatarView.setOnAvatarClickListener(new AvatarClickHandler(this));
        }
        avatarView.loadAvatar(userName, hasUid ? uid : null);
    }

    /**
     * The ten action areas in the order of PersonDetailView.setViewVisibilities.
     */
    void setViewVisibilities(int favoriteAreaVisibility, int friendView, int callPhone, int sendMessage,
                             int savePhoneNumber, int sendCard, int addFriendsLayoutVisibility,
                             int remoteErrorVisibility, int sendMessageVisibilty, int makePhoneVisibility) {
        // The array order mirrors the ids in initViews, so argument i sets actionViews[i].
        int[] visibilities = {favoriteAreaVisibility, friendView, callPhone, sendMessage, savePhoneNumber, sendCard,
                addFriendsLayoutVisibility, remoteErrorVisibility, sendMessageVisibilty, makePhoneVisibility};
        for (int i = 0; i < visibilities.length; i++) {
            actionViews[i].setVisibility(visibilities[i]);
        }
        // Applied after the loop so no caller can show favorite, friend or add-friend entries on
        // one's own page.
        if (isMe) {
            actionViews[0].setVisibility(View.GONE);
            actionViews[1].setVisibility(View.GONE);
            actionViews[6].setVisibility(View.GONE);
        }
        // The favorite label is refreshed only when that entry is shown.
        if (favoriteAreaVisibility == View.VISIBLE) {
            updateFavorite();
        }
    }

    private void updateFavorite() {
        // The label offers the opposite of the current state: remove when frequent, add otherwise.
        boolean frequent = ServiceManager.getInstance().getFrequentContactsManager().isFrequent(uid);
        ((TextView) actionViews[0]).setText(frequent ? R.string.remove_frequent_contact : R.string.add_frequent_contact);
    }

    @Override
    public Map<String, List<UserVo>> getDataMap() {
        return userGroups;
    }

    @Override
    public void selectPage(String key) {
        selectedGroupKey = key;
    }

    /**
     * The organisation of the page shown, or of the first entry; "" when none is loaded.
     */
    String getOrgName() {
        UserVo user = null;
        // The chosen organisation counts only if it has at least one entry.
        if (userGroups != null && selectedGroupKey != null && userGroups.get(selectedGroupKey) != null
                && !userGroups.get(selectedGroupKey).isEmpty()) {
            user = userGroups.get(selectedGroupKey).get(0);
        }
        if (user == null) {
            // Otherwise PersonDetailCallHelper picks an entry from all groups.
            user = PersonDetailCallHelper.pickUser(userGroups);
        }
        // Fallback order: the entry's orgName, then the group chat name, then ""; e.g. no entries
        // and a null tribName give "".
        return user == null || user.orgName == null ? (tribName == null ? "" : tribName) : user.orgName;
    }

    public boolean isFriend() {
        // Follows friendInfo, which onFriendRemoved clears.
        return friendInfo != null;
    }

    public CloudContactVo getCloudContact() {
        return cloudContact;
    }

    public String getContactName() {
        return userName;
    }

    public String getContactMobile() {
        return mobile;
    }

    public String getContactEmail() {
        return email;
    }

    /**
     * Found by uid and mobile but with no colleague entry: the friend page with what is known.
     */
    void showFriendInfo(SimpleUser user) {
        // A null user still switches to the friend page, just with the fields already known.
        if (user != null) {
            setNameAndMobile(user.getName(), user.getMobile(), "", "", user.getUid());
            refreshView();
        }
        friendsFragment = NotColleagueIsFriendsFragment.newInstance();
        showFragment(friendsFragment);
    }

    /**
     * A name looked up for the number shown: applied when it is still the same number.
     */
    void modifyNickName(String phone, String name) {
        // An empty phone counts as a match; e.g. phone "123" while mobile is "456" is ignored, so
        // a late answer for an older number cannot rename this person.
        if (!TextUtils.isEmpty(name) && (TextUtils.isEmpty(phone) || phone.equals(mobile))) {
            setNameAndMobile(name, "", "", "", "");
            refreshView();
        }
    }

    void onFriendRemoved() {
        friendInfo = null;
        // With friendInfo now null this takes the branch that queries friend requests.
        checkFriendState();
        // The stranger page replaces the friend page only when no colleague entries are loaded; a
        // colleague keeps the colleague page.
        if (friendsFragment != null && userGroups == null) {
            notFriendsFragment = NotColleagueNotFriendsFragment.newInstance();
            showFragment(notFriendsFragment);
        }
    }

    void showProgressDialog() {
        showLoading();
    }

    void hideProgressDialog() {
        dismissProgress();
    }

    /**
     * Blurs the loaded avatar into the header. The avatar was already drawn from cache, so a
     * first load also asks the server whether the cached copy is stale.
     */
    static void handleAvatarLoaded(PersonDetailActivity activity, boolean showAvatar, String avatarKey, long userId) {
        // The image is fetched again by the URL built from the uid, with the activity as the
        // caller context of the request.
        String url = AvatarImageView.getAvatarUrl(String.valueOf(userId));
        // CallerThreadExecutor runs the subscriber on whatever thread the pipeline delivers on,
        // not necessarily the main thread.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), activity).subscribe(
                new AvatarBitmapSubscriber(activity, showAvatar, userId, true, url, avatarKey), CallerThreadExecutor.getInstance());
    }

    /**
     * Shows the avatar full screen.
     */
    void goAvatarDetail(boolean isSecurity, String name, long userId) {
        // Builds a one-picture list from the uid's avatar URL and opens it at index 0.
        PictureVo picture = new PictureVo();
        picture.setPath(AvatarImageView.getAvatarUrl(String.valueOf(userId)));
        ArrayList<PictureVo> urls = new ArrayList<>();
        urls.add(picture);
        ShowImageActivity.start(this, urls, 0, isSecurity, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Gravity.END anchors the menu to the right edge of the button.
                moreDialog.showAsDropDown(v, 0, 0, Gravity.END);
                break;
            case R.id.tv_name:
                showRenameDialog();
                break;
            case R.id.tv_hint:
                showInstallSmsDialog();
                break;
            case R.id.favorite_layout:
                toggleFavorite();
                break;
            case R.id.call_layout:
                // Without a number the tap does nothing.
                if (TextUtils.isEmpty(mobile)) {
                    break;
                }
                CallDialogHelper.newInstance().showCallOptions(this, mobile, false, true, userName, uid);
                break;
            case R.id.chat_layout:
                ChatDetailActivity.startWithType(this, uid, userName, 1);
                break;
            case R.id.sms_layout:
                PersonDetailCallHelper.sendMessage(this, mobile);
                break;
            case R.id.add_friends_layout:
                // A person opened with no source counts as a contact; getOrgName gives the group
                // or organisation sent with the request.
                VerificationActivity.start(this, uid, mobile,
                        sourceType == null ? SourceEnum.SOURCE_CONTACTS : sourceType, getOrgName());
                break;
            case R.id.business_call_layout:
                PersonDetailCallHelper.businessCall(this, null, mobile, uid, userName);
                break;
            default:
                // Ids not handled here go to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    private void toggleFavorite() {
        // One callback serves both add and delete; on success it relabels the favorite entry from
        // the new local state.
        DataCallback<Void> callback = new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                updateFavorite();
            }
        };
        if (ServiceManager.getInstance().getFrequentContactsManager().isFrequent(uid)) {
            // Delete takes the uid as a long, add takes a one-element list of the uid string.
            ServiceManager.getInstance().getFrequentContactsManager().delFrequentContacts(Long.valueOf(uid), callback);
        } else {
            List<String> uids = new ArrayList<>();
            uids.add(uid);
            ServiceManager.getInstance().getFrequentContactsManager().addFrequentContacts(uids, callback);
        }
    }

    /**
     * Renaming is offered on one's own page only.
     */
    private void showRenameDialog() {
        // Kept in a field, not a local, so it can be read after the dialog is confirmed.
        nameEdit = (EditText) LayoutInflater.from(this).inflate(R.layout.dialog_edit_name, null);
        nameEdit.setText(userName);
        ConfirmDialog dialog = new ConfirmDialog(this, new ModifyNameConfirm(this));
        dialog.setTitleText(getString(R.string.modify_name));
        dialog.setCustomView(nameEdit);
        dialog.show();
    }

    /**
     * The hint is shown for a person who has never logged in: an SMS asks him to install the app.
     */
    private void showInstallSmsDialog() {
        // The SMS text depends on the organisation, so getOrgName is read at tap time; the dialog
        // is only built once the text arrives.
        ServiceManager.getInstance().getContactManager().getInstallSms(getOrgName(), new DataCallback<String>(this) {
            @Override
            protected void onDataSuccess(String text) {
                // Each success builds a fresh dialog, replacing the one held before;
                // InstallSmsConfirm carries the text.
                smsDialog = new ConfirmDialog(PersonDetailActivity.this, new InstallSmsConfirm(PersonDetailActivity.this, text));
                smsDialog.setContent(getString(R.string.active_message));
                smsDialog.show();
            }
        });
    }
}
