/*
 * Shows the conversation list tab: a ListView over the conversation manager's list, with a header
 * holding a network banner and a top menu, an empty view, and a plus button that toggles a popup
 * of quick actions. onCreate fetches the managers and the list and registers with EventBus, but
 * the views are built later in onCreateView, so event handlers check their views for null. A tap
 * maps the conversation's cid to a screen. A long press builds a context menu; the chosen item is
 * applied through the conversation manager to the conversation stored in selectedConversation.
 * EventBus events redraw the list, toggle the banner and refill the top menu.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dragon.freeza.util.NetworkUtils;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.event.CustomizeUpdatedEvent;
import com.belrebex.framework.event.LoginStateEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.appcenter.AppCenterManager;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.im.IConversationManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.biz.announcement.AnnouncementListActivity;
import com.belrebex.qoffice.biz.clouddisk.MBaseFragment;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.FriendsRequestActivity;
import com.belrebex.qoffice.biz.friends.MatchContactsActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.main.adapter.ConversationAdapter;
import com.belrebex.qoffice.biz.note.NoteFromMeDetailsActivity;
import com.belrebex.qoffice.biz.note.NoteFromOthersDetailsActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.schedule.AddOrShowScheduleActivity;
import com.belrebex.qoffice.biz.umeet.PhoneRecordsActivity;
import com.belrebex.qoffice.widget.MainTopMenu;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends MBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code passed to the person picker opened from the popup's message entry.
     */
    public static final int REQUEST_SELECT_PERSON = 111;
    public static final int REQUEST_CODE_SECOND = 112;
    /**
     * Item ids of the long-press menu; onContextItemSelected switches on them.
     */
    public static final int MENU_TOP = 1;
    public static final int MENU_DELETE = 2;
    private ListView listView;
    private IConversationManager conversationManager;
    /**
     * Fetched once in onCreate. The adapter is built on this list, and the click and menu handlers
     * index into it after removing the header offset.
     */
    private List<IConversation> conversations;
    private ConversationAdapter conversationAdapter;
    private View netChangeText;
    /**
     * Set when the long-press menu is built and read when one of its items is chosen, since the
     * choice handler receives only a MenuItem.
     */
    private IConversation selectedConversation;
    /**
     * Created once per view in initPopupWindow. The plus button toggles it, and each popup entry
     * dismisses it after acting.
     */
    PopupWindow popupWindow;
    private View popupView;
    private AppCenterManager appCenterManager;
    private MainTopMenu mainTopMenu;
    private View plusButton;
    private View searchButton;
    private View scanButton;
    /**
     * Kept so that a dialog already on screen is reused rather than a second one being stacked on
     * it.
     */
    private ConfirmDialog quitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationManager = ServiceManager.getInstance().getConversationManager();
        appCenterManager = ServiceManager.getInstance().getAppCenterManager();
        conversations = conversationManager.getConversations();
        // Registered here and unregistered in onDestroy, so events can arrive before onCreateView
        // has run or after the view is gone; handlers guard their view fields against null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_message, container, false);
        plusButton = view.findViewById(R.id.plus);
        plusButton.setOnClickListener(this);
        searchButton = view.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        scanButton = view.findViewById(R.id.scan);
        scanButton.setOnClickListener(this);
        // Needs getActivity(), which is set by the time onCreateView runs.
        initPopupWindow();
        listView = (ListView) view.findViewById(android.R.id.list);
        conversationAdapter = new ConversationAdapter(getActivity(), conversations);

        View header = View.inflate(getActivity(), R.layout.net_change, null);
        mainTopMenu = (MainTopMenu) header.findViewById(R.id.main_top);

        netChangeText = header.findViewById(R.id.net_change_text);
        netChangeText.setOnClickListener(new ImHelpClickListener(this));
        // The banner's starting state comes from the connectivity check; later LoginStateEvents
        // update it.
        updateNetChangeVisibility(NetworkUtils.isConnected(getActivity()));
        // The header takes list position 0, which is why the click and menu handlers subtract
        // getHeaderViewsCount().
        listView.addHeaderView(header);
        View emptyView = View.inflate(getActivity(), R.layout.conversation_empty, null);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        listView.setAdapter(conversationAdapter);
        listView.setOnItemClickListener(this);
        registerForContextMenu(listView);
        // Accounts for which isCaiyun() is false lose the title bar; initPopupWindow hides the
        // sign entry and its divider under the same test.
        if (!AccountManager.getInstance().isCaiyun()) {
            view.findViewById(R.id.tab_message_title).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventMainThread(ConversationChangeEvent event) {
        // Publishers set skipRefresh to change data without a redraw. The adapter is null until
        // onCreateView has run.
        if (!event.skipRefresh) {
            if (conversationAdapter != null)
                conversationAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        // Ignored while logged out or before the banner view exists.
        if (AccountManager.getInstance().isLogin() && netChangeText != null) {
            updateNetChangeVisibility(event.isConnected);
        }
    }

    private void updateNetChangeVisibility(boolean netState) {
        // The banner shows only when there is no connection.
        if (netState) {
            netChangeText.setVisibility(View.GONE);
        } else {
            netChangeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Convert the ListView position to a list index. With one header, tapping position 1 gives
        // index 0, and tapping the header gives -1, which is rejected.
        position = position - listView.getHeaderViewsCount();
        if (position < 0 || position >= conversations.size()) return;

        // Built-in conversation ids open their own screens; all others open the chat
        IConversation conversation = conversations.get(position);
        if (conversation.getCid().equals("1")) {
            MobclickAgent.onEvent(getActivity(), "calllogbutton_click");
            DataClick.onEvent(102);
            PhoneRecordsActivity.start(getActivity());
        } else if (conversation.getCid().equals("2")) {
            AnnouncementListActivity.start(view.getContext());
        } else if (conversation.getCid().equals("3")) {
            MobclickAgent.onEvent(getActivity(), "conversation_email_click");
            AccountList.start(view.getContext());
        } else if (conversation.getCid().equals("5")) {
            // For cid "5", the last message's id is looked up as a schedule and its type picks the
            // screen: 0 and 1 open note details, 2 opens the schedule detail, and any other type
            // opens nothing. If no schedule is found, a toast reports that it was deleted.
            if (conversation.getLastMessage() != null) {
                ScheduleVo scheduleVo = DatabaseManager.getInstance().getScheduleManager().queryBySid(conversation.getLastMessage().getMessageId());
                if (scheduleVo != null) {
                    switch (scheduleVo.type) {
                        case 0:
                            NoteFromOthersDetailsActivity.start(getActivity(), scheduleVo.id);
                            break;
                        case 1:
                            NoteFromMeDetailsActivity.start(getActivity(), scheduleVo.id);
                            break;
                        case 2:
                            AddOrShowScheduleActivity.startScheduleDetail(getActivity(), scheduleVo);
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtils.show(getContext(), R.string.schedule_has_deleted);
                }
            }
            // Unread marks are cleared whenever there are any, even if there was no last message
            // or the schedule was missing.
            if (conversation.getUnreadCount() > 0) {
                ServiceManager.getInstance().getConversationManager().clearUnreadConversation("5");
            }
        } else if (conversation.getCid().equals("6")) {
            FriendsRequestActivity.start(getActivity());
        } else {
            // This cid only adds an analytics event and otherwise opens as an ordinary chat.
            if (conversation.getCid().equals("10001")) {
                DataClick.onEvent(126);
            }
            ChatDetailActivity.startByCid(getActivity(), conversation.getCid(), conversation.getConversationType());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Uses the same header offset as onItemClick, so a long press on the header adds no items.
        int position = adapterMenuInfo.position - listView.getHeaderViewsCount();
        if (position < 0 || position >= conversations.size()) {
            return;
        }
        selectedConversation = conversations.get(position);
        // Secure conversations get no pin item, only delete. The pin item's label follows the
        // current pinned state.
        if (!selectedConversation.isSecurit()) {
            if (selectedConversation.isTop())
                menu.add(0, MENU_TOP, 1, R.string.cancel_top);
            else
                menu.add(0, MENU_TOP, 1, R.string.top);
        }
        menu.add(0, MENU_DELETE, 1, R.string.delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The index is recomputed from the item's menu info, and out-of-range positions fall
        // straight through to the superclass.
        int index = adapterMenuInfo.position - listView.getHeaderViewsCount();
        if (index < 0 || index >= conversations.size()) {
            return super.onContextItemSelected(item);
        }
        if (selectedConversation != null) {
            switch (item.getItemId()) {
                case MENU_DELETE:
                    if (conversations.size() > index) {
                        // A secure group created by the current user is not deleted here:
                        // showQuitDialog asks for confirmation and the method returns early. Any
                        // other conversation is deleted directly, including a secure one whose
                        // group is not found.
                        if (selectedConversation.isSecurit()) {
                            // The cid of a secure conversation is parsed as a numeric group id.
                            GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(Long.parseLong(selectedConversation.getCid()));
                            if (group != null && group.isSecurit) {
                                String uid = AccountManager.getInstance().getUserId();
                                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(group.createId) && group.createId.equals(uid)) {
                                    showQuitDialog(selectedConversation.getCid());
                                    return super.onContextItemSelected(item);
                                }
                            }
                        }
                        conversationManager.deleteConversation(selectedConversation.getCid());
                        // For cid "2" with a non-empty last-message cid, that cid is passed as a
                        // number to the announcement manager's async_delAnnouIdUnreadSmaller, and
                        // every locally stored announcement is deleted.
                        if (selectedConversation.getCid().equals("2") && selectedConversation.getLastMessage() != null && !TextUtils.isEmpty(selectedConversation.getLastMessage().cid)) {
                            ServiceManager.getInstance().getAnnounceManager().async_delAnnouIdUnreadSmaller(Long.parseLong(selectedConversation.getLastMessage().cid), null);
                            DatabaseManager.getInstance().getAnnouncementManager().deleteAll();
                        }
                    }
                    break;
                case MENU_TOP:
                    // Pinning flips isTop(). Conversation type 1 goes through setSingleTop, which
                    // also takes the name; every other type goes through setGroupTop.
                    if (selectedConversation.getConversationType() == 1) {
                        conversationManager.setSingleTop(selectedConversation.getCid(), selectedConversation.getName(), !selectedConversation.isTop());
                    } else {
                        conversationManager.setGroupTop(selectedConversation.getCid(), !selectedConversation.isTop());
                    }
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    private void showQuitDialog(String cid) {
        // A new dialog bound to this cid is created unless one is already showing; a dialog that
        // is showing keeps the cid it was created with.
        if (quitDialog == null || !quitDialog.isShowing()) {
            quitDialog = new ConfirmDialog(getActivity(), new MessageDeleteConfirmListener(this, cid));
            quitDialog.setContent(getString(R.string.security_quit_owner), getString(R.string.security_quit_owner_desc));
        }
        if (!quitDialog.isShowing()) {
            quitDialog.show();
        }
    }

    final void destroyGroup(String groupId) {
        // Package-visible and final. The group is destroyed through the conversation manager,
        // which is given a MessageRefreshCallback built from this fragment and its activity.
        ServiceManager.getInstance().getConversationManager().destroyGroup(groupId, new MessageRefreshCallback(this, getActivity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                MobclickAgent.onEvent(getActivity(), "conversationsearch_click");
                SearchActivity.start(getActivity(), 0, "");
                break;
            case R.id.ll_add_friend:
                MobclickAgent.onEvent(getActivity(), "app_addfriend_click");
                MatchContactsActivity.start(getActivity());
                // Popup entries dismiss the popup after starting their action; search and scan sit
                // outside the popup and do not dismiss it.
                dismissPopupWindow();
                break;
            case R.id.ll_add_approval:
                MobclickAgent.onEvent(getActivity(), "app_createapproval_click");
                // Approval and sign-in open app center items by id through CommonUtils.
                CommonUtils.openAppCenterItem(getActivity(), "5", "", "");
                dismissPopupWindow();
                break;
            case R.id.ll_sign:
                MobclickAgent.onEvent(getActivity(), "app_checkin_click");
                CommonUtils.openAppCenterItem(getActivity(), "4", "", "");
                dismissPopupWindow();
                break;
            case R.id.ll_msm:
                MobclickAgent.onEvent(getActivity(), "app_sendmessage_click");
                SelectPersonActivity.startWithCount(getActivity(), 10, 50, REQUEST_SELECT_PERSON);
                dismissPopupWindow();
                break;
            case R.id.plus:
                MobclickAgent.onEvent(getActivity(), "appbutton_click");
                togglePopupWindow();
                break;
            case R.id.scan:
                MobclickAgent.onEvent(getActivity(), "qrcodebutton_click");
                QrcodeActivity.start(getActivity());
                break;
        }
    }

    private void initPopupWindow() {
        popupView = getActivity().getLayoutInflater().inflate(R.layout.popup_main_message, null, false);
        popupView.findViewById(R.id.ll_add_friend).setOnClickListener(this);
        popupView.findViewById(R.id.ll_add_approval).setOnClickListener(this);
        popupView.findViewById(R.id.ll_sign).setOnClickListener(this);
        popupView.findViewById(R.id.ll_msm).setOnClickListener(this);
        if (!AccountManager.getInstance().isCaiyun()) {
            popupView.findViewById(R.id.ll_sign).setVisibility(View.GONE);
            popupView.findViewById(R.id.divide).setVisibility(View.GONE);
        }
        // Touches on the popup's own view go to a DismissPopupTouchListener holding this fragment.
        popupView.setOnTouchListener(new DismissPopupTouchListener(MessageFragment.this));
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable, so the open popup takes focus and receives key events such as Back.
        popupWindow.setFocusable(true);
    }

    private void togglePopupWindow() {
        // Does nothing once the fragment has no activity or is detached.
        if (!(getActivity() == null || isDetached())) {
            if (popupWindow == null || !popupWindow.isShowing()) {
                showPopupWindow();
            } else {
                popupWindow.dismiss();
            }
        }
    }

    private void showPopupWindow() {
        // Anchored to the fragment's root view at the top right and pushed down by 48 dp; at
        // density 2.0 the y offset is 96 px.
        popupWindow.showAtLocation(getView(), Gravity.RIGHT | Gravity.TOP, 0, (int) (48 * getResources().getDisplayMetrics().density));
    }

    private void dismissPopupWindow() {
        // Dismisses only when the popup is showing, so every popup entry can call it
        // unconditionally.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void onEventMainThread(CustomizeUpdatedEvent event) {
        // Rebuilds the header's top menu from locally stored customizations; before onCreateView
        // there is no menu to fill.
        ArrayList<Customize> customizes = ServiceManager.getInstance().getCustomizeManager().queryLocalCustomizes(0);
        if (mainTopMenu != null) {
            mainTopMenu.setData(customizes);
        }
    }

}
