/*
 * Lists the user's friends in an alphabetically indexed list. A header row opens friend requests,
 * and the screen also handles add, search and delete. The list reloads through
 * FriendManager.queryMyFriends on every resume after a short delay, and on each
 * FriendsChangedEvent. FriendsQueryCallback hands the result to showFriends, which copies, keys,
 * sorts and indexes it for the adapter. Delete runs as a chain: a long press, then
 * DeleteFriendItemClickListener, then a confirm dialog, then removeFriend, then
 * RemoveFriendCallback. That is why adapter, listDialog and deleteDialog are package-visible.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.framework.event.FriendsChangedEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.friend.FriendManager;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsListView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.SectionIndex;
import com.belrebex.qoffice.biz.contacts.addressbook.library.listener.ContactsListListener;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.adapter.MyFriendsAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFriendsActivity extends MBaseActivity implements
        AdapterView.OnItemLongClickListener, ContactsListListener {

    /**
     * Delay in milliseconds, as taken by Handler.postDelayed, before a resume triggers a reload.
     */
    public static final int RESUME_DELAY = 50;

    @Bind(R.id.add_friends)
    View      addFriends;

    @Bind(R.id.img_search)
    View      imgSearch;

    MyFriendsAdapter adapter;

    private BaseContactsListView contactsListView;

    private Context context;

    /**
     * Holds the latest long-press menu so DeleteFriendItemClickListener can dismiss it; replaced
     * on each long press.
     */
    ListDialog    listDialog;

    @Bind(R.id.back)
    View      back;

    /**
     * Holds the latest delete confirmation so DeleteFriendConfirmListener can dismiss it after
     * requesting removal.
     */
    ConfirmDialog deleteDialog;

    private FriendManager friendManager;

    public static void start(Activity context) {
        Intent intent = new Intent(context, MyFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        ButterKnife.bind(this);
        initViews();
        friendManager = ServiceManager.getInstance().getFriendManager();
        // Registration here is paired with unregister in onDestroy, so onEventMainThread receives
        // events only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume after onCreate, which is how the list is first loaded. The
        // Handler is created on the main thread, so refreshFriends runs there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // refreshFriends declares throws Exception. A failure here is only printed, and
                // the list keeps its current contents.
                try {
                    refreshFriends();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, RESUME_DELAY);

    }

    private void initViews() {
        context = this;
        initBackButton();
        imgSearch.setOnClickListener(this);
        contactsListView = (BaseContactsListView) findViewById(R.id.contacts_listview);
        contactsListView.setContactsListener(this, null);
        contactsListView.setFastScrollEnabled(true);
        contactsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contactsListView.setOnItemLongClickListener(this);
        // The header takes list position 0, which onContactItemClick treats as the new-friend
        // requests entry.
        addListHeader();
        // Starts with no list; showFriends fills it once the query returns.
        adapter = new MyFriendsAdapter(this, null);
        contactsListView.setAdapter(adapter);
    }

    private void addListHeader() {
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.activity_my_friends_hearder, null);
        contactsListView.setHeaderDividersEnabled(false);
        contactsListView.addHeaderView(headerView);
    }

    public void refreshFriends() throws Exception {
        // The progress is hidden by FriendsQueryCallback on both success and failure.
        showLoading();
        friendManager.queryMyFriends(new FriendsQueryCallback(this, this));
    }

    /**
     * Does nothing once finishing. A null list leaves the adapter untouched, so the
     * previously shown friends stay on screen.
     */
    void showFriends(List<Friend> friends) {
        if (context != null && !isFinishing()) {
            dismissProgress();
            if (friends != null) {
                // Works on a copy so sorting does not reorder the caller's list. The Friend
                // objects are shared and get their sort key and section set in place. Keys must be
                // assigned before sorting and before buildSectionIndex, which reads them.
                List<Friend> mFriends = new ArrayList<>(friends);
                adapter.setSelectMode(false);
                assignSortKeys(mFriends);
                Collections.sort(mFriends);
                // Sections are listed in order of first appearance in the sorted list; for
                // example, sorted keys A, A, B, #z give sections A, B, #.
                SectionIndex misi = new SectionIndex(mFriends,
                        buildSectionIndex(mFriends));
                adapter.setList(mFriends);
                adapter.setSectionIndex(misi);
                contactsListView.setAdapter(adapter);
            }

        }
    }

    @Override
    public void onContactItemClick(ListView l, View v, int position, long id) {
        Object obj = l.getAdapter().getItem(position);
        // Position 0 is the header from addListHeader, so it opens friend requests instead of a
        // friend's details.
        if (position == 0) {
            MobclickAgent.onEvent(this, "myfriend_newfriend_click");
            DataClick.onEvent(336);
            FriendsRequestActivity.start(this);
        } else if (obj != null && obj instanceof Friend) {
            Friend friend = (Friend) obj;
            PersonDetailActivity.start(this, friend, null, SourceEnum.SOURCE_CONTACTS);
        }
    }

    /**
     * Sets each friend's section to the first character of its sort key and collects the distinct
     * sections in order. The list is sized for 26 but grows if more are found, such as the #
     * bucket.
     */
    private String[] buildSectionIndex(List<Friend> contactsSourceList) {
        List<String> sectionIndexList = new ArrayList<String>(26);
        for (Friend mc : contactsSourceList) {
            mc.setSectionIndex(mc.getItemSortKey().substring(0, 1));
            if (!sectionIndexList.contains(mc.getSectionIndex())) {
                sectionIndexList.add(mc.getSectionIndex());
            }
        }
        return sectionIndexList.toArray(new String[sectionIndexList.size()]);
    }

    /**
     * An uppercase ASCII initial becomes the key as-is: pinyin "ZHANG" gives "Z". Any other first
     * character gets a # prefix: "zhang" gives "#z" and "1abc" gives "#1", so both fall in the #
     * section. Friends with empty pinyin keep whatever sort key they already had.
     */
    private void assignSortKeys(List<Friend> contactsSourceList) {
        for (Friend mc : contactsSourceList) {
            String key = mc.getPinyin();
            if (!TextUtils.isEmpty(key)) {
                char c = key.charAt(0);
                if ('A' <= c && c <= 'Z') {
                    mc.setItemSortKey(c + "");
                } else {
                    mc.setItemSortKey("#" + c);
                }
            }
        }
    }

    @Override
    public void onContactMenuClick(Dialog dialog, int startTab, int endTab) {
        // do nthing for now

    }

    @OnClick({ R.id.add_friends, R.id.img_search })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friends:
                MobclickAgent.onEvent(this, "myfriend_addfriend_click");
                DataClick.onEvent(337);
                AddFriendsActivity.start(this);
                break;
            case R.id.img_search:
                MobclickAgent.onEvent(this, "mobilephone_search_click");
                DataClick.onEvent(314);
                SearchActivity.start(context, 10, "");
                break;
        }
        // The click is passed on to MBaseActivity after the local handling.
        super.onClick(v);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        Friend friend = (Friend) parent.getAdapter().getItem(position);
        showDeleteDialog(friend);
        // Returning true consumes the long press, so the list does not also treat it as an
        // ordinary item click.
        return true;
    }

    public void showDeleteDialog(Friend friend) {
        // A single-entry menu; DeleteFriendItemClickListener identifies the tapped entry by this
        // same string.
        String[] histroyItem = { getString(R.string.my_friend_del) };
        listDialog = new ListDialog(this, histroyItem,
                new DeleteFriendItemClickListener(this, friend));
        listDialog.show();
    }

    void removeFriend(String friendUid) {
        // The callback carries the uid so a successful removal can be applied to the adapter
        // directly, without re-querying the server.
        friendManager.removeFriend(friendUid, new RemoveFriendCallback(this, this, friendUid));
    }

    /**
     * EventBus calls this on the main thread for every FriendsChangedEvent posted to the default
     * bus. It reloads at once, without the resume delay.
     */
    public void onEventMainThread(
            FriendsChangedEvent event) {
        try {
            refreshFriends();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showDeleteContactDialog(String uid, String userName) {
        deleteDialog = new ConfirmDialog(this,
                new DeleteFriendConfirmListener(this, uid));
        deleteDialog.setConfirmText(getString(R.string.mail_menu_del));
        deleteDialog.setCancelText(getString(R.string.dialog_cancle));
        // Empty title; the body is the remove_content text with the friend's name filled in.
        deleteDialog.setContent("", getString(R.string.remove_content, userName));
        deleteDialog.show();
    }
}
