/*
 * Runs a person picker. Launcher helpers put a type, mode, count, preset list and other extras
 * into an Intent. onCreate reads those extras, builds the first fragment and sets up the strip of
 * chosen avatars. Child fragments then post SelectPersonEvent objects through EventBus, and
 * onEvent turns each one into opening a fragment, starting a search, or adding and removing users.
 * Fragment and title history lives in two parallel stacks, not in the FragmentManager back stack.
 * On confirm, the select type decides the outcome: a result Intent, a chat, a group call, a note,
 * or a ServiceManager request with a callback.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.NetworkUtils;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.SelectPersonEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.OrganizationVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectedPersonAdapter;
import com.belrebex.qoffice.biz.contacts.fragment.SelectCardFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectContactsFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectFriendFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectGroupFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectGroupMemberFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectMainFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectPhoneFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectSearchFragment;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;
import com.belrebex.qoffice.biz.contacts.view.NestedEditText;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.note.AddNewNoteActivity;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.LinearLayoutManager;
import com.belrebex.qoffice.widget.RecyclerItemClickListener;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ForwardDialogItem;
import com.belrebex.qoffice.widget.dialog.ForwardShareDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SelectPersonActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Values for the "type" extra. The code also tests bare numbers for the type (6 to 9, 11, 12
     * and 14 to 20), so these names cover only part of the values this screen handles.
     */
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_CHAT_GROUP = 1;
    public final static int TYPE_MEETING = 2;
    public final static int TYPE_VOTE = 3;
    public final static int TYPE_TASK = 4;
    public final static int TYPE_ENVELOPE = 5;

    private ConfirmDialog backDialog;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private FragmentCallback fragmentCallback;
    /**
     * Users picked in this session. This one list object goes to the adapter, to the search task's
     * fragments and to every fragment through setSelectParams. It is only changed in place and is
     * never reassigned.
     */
    List<UserVo> selectedUsers = new ArrayList<UserVo>();
    /**
     * Users who count toward maxCount but cannot be toggled, because selectUser rejects them. For
     * types 6 and 7 they are put in front of the result on confirm. When the "include" extra is
     * true, the current user is added here.
     */
    private List<UserVo> presetUsers = new ArrayList<UserVo>();
    /**
     * Fragments that were covered by a newer one. Every push and pop is paired with titleStack, so
     * entry n here matches title n there, and any new navigation code must keep the two in step.
     */
    private Stack<Fragment> fragmentStack = new Stack<>();

    private TextView titleView;
    private Stack<String> titleStack = new Stack<String>();
    private Button confirmButton;
    RecyclerView selectedRecyclerView;
    ImageView deleteButton;
    /**
     * The number of 38 dp avatars that fit in two thirds of the screen width, and that number
     * times the item width in pixels. Both are set in checkGestureLock and read by
     * refreshSelectedList.
     */
    private int maxVisibleItems = 0;
    private int fullWidth = 0;
    SelectedPersonAdapter selectedAdapter;
    private ConfirmDialog loadingDialog;

    NestedEditText searchInput;
    private EditText editText;
    private ConfirmDialog shareDialog;
    private long currentUid;
    boolean fromOutside;
    ForwardShareDialog forwardDialog;
    ForwardDialogItem messageDialog;
    /**
     * The "type" extra, which picks the title, which users can be chosen, the search scope and
     * what confirm does. It defaults to TYPE_DEFAULT.
     */
    int selectType;
    private boolean includeSelf;
    /**
     * Defaults to 500 when the launcher passes no "count". It is compared with selected plus
     * preset users, never with selectedUsers alone.
     */
    private int maxCount;
    /**
     * The "mode" extra. A value of 1 means single pick: the confirm button is hidden and tapping a
     * user acts at once in selectUser.
     */
    private int selectModeValue;
    boolean showTitle = true;
    int firstVisibleItem;
    int lastVisibleItem;
    int totalItemCount;
    /**
     * A single search fragment reused for results of search type 0, so repeated searches update it
     * instead of stacking copies.
     */
    private SelectSearchFragment searchFragment;
    /**
     * The last scheduled search. scheduleSearch reuses its query for "see more" searches, and
     * onDestroy removes it from the shared handler.
     */
    SearchTask searchTask;

    /**
     * onCreate overwrites this with the "subject" extra, which is null when the launcher sent
     * none. The type 17 branch uses TextUtils.isEmpty, which covers both null and empty.
     */
    private String subject = "";
    /**
     * Read from the Intent only for type 14, where it scopes both the first fragment and
     * SearchTask to one organisation.
     */
    private long orgId;

    /**
     * Sets "include" to true, so the current user is added to presetUsers and counts toward the
     * 500 default limit.
     */
    public static void start(Activity context, int type) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("include", true);
        context.startActivity(intent);
    }

    /**
     * Static slot read by createChatOrGroup for type 15 and handed to ChatDetailActivity.
     * onDestroy clears it, so a caller must set it before each launch.
     */
    public static MailShareVO forwardShareVo;
    /**
     * Uses TYPE_ENVELOPE with mode 1, so a tap on a user goes through selectUser's type 5 branch
     * and opens a forward dialog. showForwardDialog reads "message" back with getParcelableExtra.
     */
    public static void startForward(Activity context, ForwardMessageVo messageVo,
                                    int requestCode, boolean isSend, boolean fromOutside) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("type", SelectPersonActivity.TYPE_ENVELOPE);
        intent.putExtra("mode", 1);

        intent.putExtra("message", messageVo);
        intent.putExtra("isSend", isSend);
        intent.putExtra("fromOutside", fromOutside);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * @param cid 会话Id
     */
    public static void startWithCid(Activity context, int selectType,
                                    String cid, List<UserVo> presetList) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("cid", cid);
        i.putExtra("selectedList", (Serializable) presetList);
        context.startActivity(i);
    }

    /**
     * Without "include", the current user is not preset. The list goes to selectedUsers or
     * presetUsers depending on the type, as in onCreate.
     */
    public static void startWithSelected(Activity context, int selectType,
                                         int maxCount, List<UserVo> selectedList) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        i.putExtra("selectedList", (Serializable) selectedList);
        context.startActivity(i);
    }

    /**
     * The subject becomes part of the note title when type 17 is confirmed. "include" is true, so
     * the current user is counted against maxCount.
     */
    public static void startWithSubject(Activity context, int selectType,
                                        int maxCount, List<UserVo> selectedList, String subject) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        i.putExtra("selectedList", (Serializable) selectedList);
        i.putExtra("include", true);
        i.putExtra("subject", subject);
        context.startActivity(i);
    }

    /**
     * Takes any Context and hard-codes type 6. The list therefore arrives as removable picks, and
     * confirm starts a group phone call with presets placed first.
     */
    public static void startWithContext(Context context,
                                        int maxCount, List<UserVo> selectedList) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", 6);
        i.putExtra("count", maxCount);
        i.putExtra("selectedList", (Serializable) selectedList);
        i.putExtra("include", true);
        context.startActivity(i);
    }

    /**
     * Without "count", maxCount falls back to 500.
     */
    public static void startWithMode(Activity context, int selectType,
                                     int selectMode, int requestCode) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("mode", selectMode);
        context.startActivityForResult(i, requestCode);
    }

    /**
     * Result code requestCode comes back to the activity. No preset list is passed, so only
     * "include" could add presets, and it is left false here.
     */
    public static void startWithCount(Activity activity, int selectType,
                                      int maxCount, int requestCode) {
        Intent i = new Intent(activity, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Started through fragment.startActivityForResult, so the result comes back to that fragment
     * rather than to the activity argument, which is used only to build the Intent.
     */
    public static void startFromFragment(Activity activity, int selectType,
                                         int maxCount, int requestCode, Fragment fragment) {
        Intent i = new Intent(activity, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * Builds the same extras and launch call as startWithCount.
     */
    public static void startWithCountAlt(Activity activity, int selectType,
                                         int maxCount, int requestCode) {
        Intent i = new Intent(activity, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Passes every multi-select setting. With mode 1 the count and list still apply to presets,
     * but picks act immediately.
     */
    public static void startWithModeAndSelected(Activity context, int selectType,
                                                int maxCount, List<UserVo> selectedList, int selectMode,
                                                int requestCode) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        i.putExtra("mode", selectMode);
        i.putExtra("selectedList", (Serializable) selectedList);
        context.startActivityForResult(i, requestCode);
    }

    public static void startWithCountSelected(Activity activity,
                                              int selectType, int maxCount, List<UserVo> selectUsers,
                                              int requestCode) {
        Intent i = new Intent(activity, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        i.putExtra("selectedList", (Serializable) selectUsers);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * No "count" is set, so the limit is 500, and includeSelf decides whether the current user is
     * preset.
     */
    public static void startWithIncludeFlag(Activity activity,
                                            int selectType, List<UserVo> selectUsers, int requestCode, boolean includeSelf) {
        Intent i = new Intent(activity, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("selectedList", (Serializable) selectUsers);
        i.putExtra("include", includeSelf);
        activity.startActivityForResult(i, requestCode);
    }

    public static void startWithCountInclude(Activity activity,
                                             int selectType, int maxCount, List<UserVo> selectUsers,
                                             int requestCode, boolean includeSelf) {
        Intent i = new Intent(activity, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("selectedList", (Serializable) selectUsers);
        i.putExtra("count", maxCount);
        i.putExtra("include", includeSelf);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * orgId and orgName are read only when selectType is 14. For other types they are carried
     * along but ignored.
     */
    public static void startWithOrg(Activity context, int selectType,
                                    int selectMode, int maxCount, long orgId, String orgName,
                                    int requestCode) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        i.putExtra("mode", selectMode);
        i.putExtra("orgId", orgId);
        i.putExtra("orgName", orgName);
        context.startActivityForResult(i, requestCode);
    }

    /**
     * Like startWithOrg but with a preset list and no mode, so multi-select is used.
     */
    public static void startWithSelectedOrg(Activity context, int selectType, List<UserVo> selectUsers,
                                            int maxCount, long orgId, String orgName,
                                            int requestCode) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("count", maxCount);
        i.putExtra("selectedList", (Serializable) selectUsers);
        i.putExtra("orgId", orgId);
        i.putExtra("orgName", orgName);
        context.startActivityForResult(i, requestCode);
    }

    /**
     * Builds the same extras and launch call as startWithMode.
     */
    public static void startWithModeOnly(Activity context, int selectType,
                                         int selectMode, int requestCode) {
        Intent i = new Intent(context, SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("mode", selectMode);
        context.startActivityForResult(i, requestCode);
    }

    /**
     * Builds the Intent from the fragment's activity and returns the result to the fragment.
     */
    public static void startFromFragmentMode(Fragment fragment, int selectType,
                                             int selectMode, int requestCode) {
        Intent i = new Intent(fragment.getActivity(), SelectPersonActivity.class);
        i.putExtra("type", selectType);
        i.putExtra("mode", selectMode);
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a translucent pixel format on the window before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_select_people);
        // Registration is what lets onEvent receive fragment events. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        fromOutside = getIntent().getBooleanExtra("fromOutside", false);
        subject = getIntent().getStringExtra("subject");
        currentUid = Long.valueOf(AccountManager.getInstance().getUserId());

        selectType = getIntent().getIntExtra("type", TYPE_DEFAULT);
        selectModeValue = getIntent().getIntExtra("mode", 0);
        // 500 is the fallback limit whenever a launcher omits "count".
        maxCount = getIntent().getIntExtra("count", 500);
        includeSelf = getIntent().getBooleanExtra("include", false);

        // Unchecked cast of the Serializable list. Null or empty input leaves both lists empty.
        List<UserVo> passedList = (List<UserVo>) getIntent().getSerializableExtra("selectedList");
        if (passedList != null && passedList.size() > 0) {
            // For these types the caller's users start as editable picks shown in the strip. For
            // every other type they become fixed presets that the user cannot remove.
            if (selectType == 16
                    || selectType == 15
                    || selectType == 17
                    || selectType == 19
                    || selectType == 6) {
                selectedUsers.addAll(passedList);
            } else {
                presetUsers.addAll(passedList);
            }
        }
        // fragmentManager must be set before any fragment is shown, and checkGestureLock must run
        // first because showFragmentWithTitle reads titleView.
        fragmentManager = getSupportFragmentManager();
        checkGestureLock();

        // Type 14 opens the organisation directly. Nothing is stacked under it, because
        // currentFragment is still null, so back exits the screen.
        if (selectType == 14) {
            orgId = getIntent().getLongExtra("orgId", 0);
            String orgName = getIntent().getStringExtra("orgName");
            SelectContactsFragment fragment = SelectContactsFragment.newInstance(orgId, 0);
            fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
            showFragmentWithTitle(fragment, orgName);
        } else if (selectType == 19) {
            showFriendFragment();
        } else {
            showMainFragment();
        }

        // Runs after the first fragment has been given presetUsers. The self entry is appended to
        // that same list object.
        addSelfToPreset();
        // Needed so the label shows passed and preset users at once, for example "1/500" with only
        // self preset.
        updateConfirmButton();
    }

    /**
     * Binds the title, confirm button, search box and strip, wires their listeners, and sizes the
     * strip. For example, a 1080 px wide screen gives 720 px, and at 3x density 38 dp is 114 px.
     * That gives 720 / 114 = 6 visible items and fullWidth = 684 px.
     */
    private void checkGestureLock() {
        initBackButton();
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(checkGestureOnStop());
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        searchInput = (NestedEditText) findViewById(R.id.et_search);
        /**
         * 实现删除键事件
         */
        searchInput.setKeyCodeDelListenner(new BackspaceListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));
        deleteButton = (ImageView) findViewById(R.id.img_delete);
        deleteButton.setOnClickListener(new ClearClickListener(this));
        selectedRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                selectedRecyclerView, 0, false);
        linearLayoutManager.setMode(2);
        selectedRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the live selectedUsers list, so refreshSelectedList only needs
        // notifyDataSetChanged after changing it.
        selectedAdapter = new SelectedPersonAdapter(this, selectedUsers);
        selectedRecyclerView.setAdapter(selectedAdapter);

        selectedRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(SelectPersonActivity.this, new SelectedItemListener(this)));
        selectedRecyclerView.setOnScrollListener(new SelectedScrollListener(this, linearLayoutManager));

        int width = getResources().getDisplayMetrics().widthPixels;
        width = width * 2 / 3;
        int itemWidth = CommonUtils.dpToPx(this, 38.0F);
        // Integer division drops the partial item, so fullWidth is a whole number of items and can
        // be slightly less than two thirds of the screen.
        maxVisibleItems = width / itemWidth;
        fullWidth = maxVisibleItems * itemWidth;
    }

    /**
     * Chooses the title string by type. Types with no branch, including TYPE_DEFAULT, TYPE_VOTE
     * and TYPE_ENVELOPE, keep select_person. Search results reuse this title.
     */
    private String checkGestureOnStop() {
        String selectString = getString(R.string.select_person);
        if (selectType == TYPE_CHAT_GROUP || selectType == TYPE_TASK
                || selectType == TYPE_MEETING || selectType == 15) {
            selectString = getString(R.string.select_chat_group);
        } else if (selectType == 8 || selectType == 17) {
            selectString = getString(R.string.select_task);
        } else if (selectType == 9) {
            selectString = getString(R.string.select_vote);
        } else if (selectType == 6 || selectType == 7 || selectType == 16) {
            selectString = getString(R.string.select_meeting);
        } else if (selectType == 12) {
            selectString = getString(R.string.select_envelope_title);
        }

        return selectString;

    }

    /**
     * Builds the current user from AccountManager data. Because this entry's uid matches
     * currentUid and includeSelf is true, selectUser can never add or remove it, yet it still
     * counts in getSelectedCount.
     */
    private void addSelfToPreset() {
        if (includeSelf) {
            UserVo me = new UserVo();
            me.uid = Long.valueOf(AccountManager.getInstance().getUserId());
            me.name = AccountManager.getInstance().getName();
            me.mobile = AccountManager.getInstance().getPhone();
            presetUsers.add(me);
        }
    }

    /**
     * Shown with replaceFragment instead of showFragmentWithTitle, so it becomes the bottom of the
     * navigation and is never pushed onto fragmentStack itself.
     */
    private void showMainFragment() {
        SelectMainFragment fragment = SelectMainFragment.newInstance();
        fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
        replaceFragment(fragment);
    }

    /**
     * The old title is read before it changes, so it can be pushed with the fragment it belonged
     * to. An empty title keeps the current one. On the first call there is no current fragment, so
     * nothing is pushed.
     */
    private void showFragmentWithTitle(Fragment fragment, String title) {
        String lastTitle = titleView.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (currentFragment != null) {
            fragmentStack.add(currentFragment);
            titleStack.add(lastTitle);
        }
        replaceFragment(fragment);
    }

    /**
     * Records the fragment before committing. A fragment that does not implement FragmentCallback
     * leaves the previous callback in place. commitAllowingStateLoss lets the replace go through
     * even after the activity state is saved.
     */
    private void replaceFragment(Fragment fragment) {
        currentFragment = fragment;
        if (fragment instanceof FragmentCallback) {
            fragmentCallback = (FragmentCallback) fragment;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.select_peopel_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Lets the visible fragment redraw its check marks after selectedUsers changes. It is called
     * at the end of refreshSelectedList.
     */
    final void notifyFragmentCallback() {
        if (fragmentCallback != null) {
            fragmentCallback.refresh();
        }
    }

    /**
     * The label counts presets too, but enabling looks only at selectedUsers, so presets alone
     * leave the button disabled. For example, 2 presets, 3 picks and a max of 10 show "5/10",
     * enabled.
     */
    private void updateConfirmButton() {
        if (selectModeValue != 1) {
            if (CommonUtils.isEnglishLocale()) {
                confirmButton.setText(getSelectedCount() + "/" + maxCount);
            } else {
                confirmButton.setText(getString(R.string.selected, getSelectedCount(),
                        maxCount));
            }
            if (selectedUsers.size() > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pops the fragment and its title together. Once the stack is empty, leaving the screen goes
     * through confirmExit.
     */
    @Override
    public void onBackPressed() {
        if (fragmentStack.size() > 0) {
            replaceFragment(fragmentStack.pop());
            String title = titleStack.pop();
            titleView.setText(title);
        } else {
            confirmExit();
        }
    }

    /**
     * Asks before discarding picks. With nothing picked it finishes at once, so any fixed presets
     * do not trigger the dialog.
     */
    private void confirmExit() {
        if (selectedUsers.size() > 0) {
            backDialog = new ConfirmDialog(this, new ConfirmExitListener(this));
            backDialog.setContent(getString(R.string.cancel_select_hint));
            backDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Deep inside an organisation tree, the top bar's back jumps straight to the
                // bottom entry. The size check ensures both do-while loops pop at least once. For
                // example, [main, org, branch] pops all three and shows main with its title.
                if (fragmentStack.size() > 1
                        && fragmentStack.peek() instanceof SelectContactsFragment) {
                    String title = null;
                    do {
                        title = titleStack.pop();
                    } while (titleStack.size() != 0);
                    titleView.setText(title);
                    Fragment fragment = null;
                    do {
                        fragment = fragmentStack.pop();
                    } while (fragmentStack.size() != 0);
                    replaceFragment(fragment);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btn_confirm:
                confirmSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Returns navigation to the reused search fragment. Stack.search gives the 1-based distance
     * from the top, or -1 when the fragment is not stacked. The loop pops position + 1
     * fragment/title pairs and shows the last one popped. When nothing was popped, the view stays
     * as it is.
     */
    public void popToSearchFragment() {
        if (currentFragment == searchFragment) {
            onBackPressed();
        } else if (fragmentStack.size() > 0) {
            int position = fragmentStack.search(searchFragment);
            Fragment fragment = null;
            String title = "";
            if (position >= 0) {
                for (int i = 0; i <= position; i++) {
                    fragment = fragmentStack.pop();
                    title = titleStack.pop();
                }
            }
            if (fragment != null) {
                replaceFragment(fragment);
                titleView.setText(title);
            }
        }

    }

    /**
     * Type 0 reuses searchFragment. If it is visible it refreshes in place, and if it sits on top
     * of a stack of more than one it is popped back into view. Otherwise it is pushed. Any other
     * type builds a new fragment each time and pushes it over the current results.
     */
    public void showSearchResults(List<ContactSearchResult> list, String key, int type) {
        if (type == 0) {
            if (searchFragment == null) {
                searchFragment = SelectSearchFragment.newInstance();
                // Parameters are set only when the fragment is first created, which works because
                // the same selection list objects are kept for the activity's life.
                searchFragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
            }
            searchFragment.setSearchResult(list, key);

            if (currentFragment == searchFragment) {
                searchFragment.refreshResult();
            } else if (fragmentStack.size() > 1 && searchFragment == fragmentStack.peek()) {
                Fragment fragment = fragmentStack.pop();
                String title = titleStack.pop();
                titleView.setText(title);
                replaceFragment(fragment);
            } else {
                showFragmentWithTitle(searchFragment, checkGestureOnStop());
            }

        } else {
            SelectSearchFragment fragment = SelectSearchFragment.newInstance();
            fragment.setSearchResult(list, key);
            fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
            showFragmentWithTitle(fragment, checkGestureOnStop());
        }
    }

    /**
     * Re-checks the limit because passed lists and presets bypass the checks in selectUser. For
     * example, max 5 with 2 presets and 4 picks gives 6 > 5, so only a toast is shown.
     * resolveMobileUsers runs before any branch so every outcome sees the updated uids.
     */
    private void confirmSelection() {
        if (selectedUsers != null && selectedUsers.size() > 0) {
            if (getSelectedCount() > maxCount) {
                ToastUtils.show(this, getString(R.string.exceed_max_select, maxCount));
            } else {
                resolveMobileUsers();
                switch (selectType) {
                    case SelectPersonActivity.TYPE_CHAT_GROUP:
                    case SelectPersonActivity.TYPE_MEETING:
                    case 15:
                        createChatOrGroup();
                        break;
                    case 3:
                        addFrequentContacts2();
                        break;
                    case SelectPersonActivity.TYPE_TASK:
                        addMembersToConversation();
                        break;
                    case 6:
                        if (presetUsers.size() > 0) {
                            // Inserting at index 0 puts presets ahead of the picks in the list
                            // passed on. This changes the shared selectedUsers list just before
                            // the activity finishes.
                            selectedUsers.addAll(0, presetUsers);
                        }
                        GroupPhoneCallActivity.startCallWithUsers(this, selectedUsers);
                        finish();
                        break;
                    case 7:
                        if (presetUsers.size() > 0) {
                            selectedUsers.addAll(0, presetUsers);
                        }
                        returnUserList(selectedUsers);
                        break;
                    case 12:
                        loadUnactivatedUsers();
                        break;
                    case 16:
                        startUmeetCall();
                        break;
                    case 17:
                        // The note title is the mail_youban string followed by the subject, or by
                        // mail_no_subject when the subject is null or empty.
                        AddNewNoteActivity.start(this, selectedUsers, getString(R.string.mail_youban) +
                                (TextUtils.isEmpty(subject) ? getString(R.string.mail_no_subject) : subject));
                        finish();
                        break;
                    default:
                        returnUserList(selectedUsers);
                        break;
                }
            }
        } else {
            ToastUtils.show(this, getString(R.string.no_person_select));
        }
    }

    /**
     * Changes uid on the picked UserVo objects themselves, taking the first local user whose
     * mobile matches. Entries with no match keep a uid of 0 or less.
     */
    private void resolveMobileUsers() {
        for (UserVo vo : selectedUsers) {
            if (vo.uid <= 0 && !TextUtils.isEmpty(vo.mobile)) {
                //说明是从通讯录之类选择出来的人,需要去转变成应用内用户
                List<UserVo> list = DatabaseManager.getInstance().getContactManager().queryUsersByMobile(vo.mobile);
                if (list != null && list.size() > 0) {
                    vo.uid = list.get(0).uid;
                }
            }
        }
    }

    /**
     * The parameter hides the field of the same name. Callers read the list back from the
     * "userList" extra.
     */
    void returnUserList(List<UserVo> selectedUsers) {
        Intent data = new Intent();
        data.putExtra("userList", (Serializable) selectedUsers);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Single-pick result, returned in the "userVo" extra.
     */
    private void returnUser(UserVo user) {
        Intent data = new Intent();
        data.putExtra("userVo", user);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Checks run in order: network, at least one pick, at most 20 picks, and no FloatService
     * already running. The current user is then added last, so a call can hold up to 21 members.
     */
    private void startUmeetCall() {
        int selectedUserCount = selectedUsers.size();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.no_network));
        } else if (selectedUserCount <= 0) {
            showToast(getString(R.string.umeet_at_least_need_on_persion));
        } else if (selectedUserCount > 20) {
            showToast(getString(R.string.umeet_person_title));
        } else if (FloatService.isRunning(SelectPersonActivity.this)) {
            showToast(getString(R.string.in_meeting_tips));
        } else {
            ArrayList<PhoneMemberVo> attendees = new ArrayList<>();
            for (UserVo u : selectedUsers) {
                attendees.add(new PhoneMemberVo(u));
            }
            UserVo currentUser = DatabaseManager.getInstance().getContactManager().getUserByUid(currentUid);
            attendees.add(new PhoneMemberVo(currentUser));

            GroupPhoneCallActivity.startCallWithMembers(this, attendees);
            finish();
        }
    }

    /**
     * Converts users to members with a string uid. With the flag set, presets are appended after
     * the picks, for example self when "include" was true.
     */
    private ArrayList<ConversationMember> buildMemberList(boolean includePresetUsers) {
        ArrayList<ConversationMember> list = new ArrayList<>();
        for (UserVo user : selectedUsers) {
            ConversationMember member = new ConversationMember();
            member.setUid(String.valueOf(user.uid));
            member.setName(user.name);
            list.add(member);
        }
        if (includePresetUsers) {
            for (UserVo user : presetUsers) {
                ConversationMember member = new ConversationMember();
                member.setUid(String.valueOf(user.uid));
                member.setName(user.name);
                list.add(member);
            }
        }
        return list;
    }

    /**
     * Adds only the new picks, without presets, to the conversation whose id came in the "cid"
     * extra, parsed as a long. A loading dialog is shown until the callback object handles the
     * reply.
     */
    private void addMembersToConversation() {
        if (selectedUsers.size() == 0) {
            return;
        }
        String cid = getIntent().getStringExtra("cid");
        ArrayList<ConversationMember> list = buildMemberList(false);
        if (list == null || list.size() == 0) {
            ToastUtils.show(SelectPersonActivity.this, getString(R.string.no_person_select));
            return;
        }
        showLoading();
        ServiceManager.getInstance().getConversationManager().addMember(Long.valueOf(cid), list,
                new SelectPersonFinishCallback(this, this));
    }

    /**
     * The name is checked by CommonUtils.isValidName before it is trimmed. An invalid name shows
     * name_error and sends no request.
     */
    private void createGroupConversation(String name, boolean isOutDoor) {
        if (CommonUtils.isValidName(name)) {
            name = name.trim();
            showLoading();
            ServiceManager.getInstance().getConversationManager().createConversation(buildMemberList(true), name,
                    isOutDoor, new ChatDetailCallback(this, this));
        } else {
            ToastUtils.show(this, getString(R.string.name_error));
        }
    }

    /**
     * 选择讨论组或群聊
     */
    private void createChatOrGroup() {
        // Subtracts one from the total, which counts presets. With self preset and one pick, this
        // gives 1, so that branch opens a one-to-one chat. Without "include", one pick gives 0 and
        // a group is created.
        int count = getSelectedCount() - 1;
        if (count == 1) {
            // Types 1 and 15 open a direct chat with the first pick. Type 15 first hands over
            // forwardShareVo. TYPE_MEETING instead creates a two-person group named "<me>&<them>"
            // with isOutDoor true.
            if (selectType == TYPE_CHAT_GROUP || selectType == 15) {
                if (selectType == 15) {
                    ChatDetailActivity.sharedMailShare = forwardShareVo;
                }
                ChatDetailActivity.startWithType(this, String.valueOf(selectedUsers.get(0).uid),
                        selectedUsers.get(0).name, 1);
                finish();
            } else {
                String defaultName = AccountManager.getInstance().getName() + "&" + selectedUsers.get(0).name;
                createGroupConversation(defaultName, true);
            }
        } else {
            String defaultName = getString(
                    R.string.default_group,
                    AccountManager.getInstance().getName());
            // With more than one other person, the group gets the default_group name built from
            // the current user's name. isOutDoor is true only for TYPE_MEETING.
            createGroupConversation(defaultName, selectType == TYPE_MEETING);
        }
    }

    /**
     * Reads the message from the Intent on every call. Each dialog is built once, with that
     * message in its listener, and then reused with the tapped user's details. Type 10 messages
     * from outside use the share dialog, and all others use the simpler forward dialog.
     */
    private void showForwardDialog(final String uid, final String name) {
        ForwardMessageVo messageVo = getIntent().getParcelableExtra("message");
        if (fromOutside && messageVo.getType() == 10) {
            if (forwardDialog == null) {
                forwardDialog = new ForwardShareDialog(this, new ForwardDialogListener(this, messageVo), messageVo);
            }
            forwardDialog.setSourceLink(uid);
            forwardDialog.setComment(name);
            if (!forwardDialog.isShowing()) {
                forwardDialog.show();
            }
        } else {
            if (messageDialog == null) {
                messageDialog = new ForwardDialogItem(this, new ForwardConfirmListener(this, messageVo));
            }

            messageDialog.showUser(uid, name);

            if (!messageDialog.isShowing()) {
                messageDialog.show();
            }
        }
    }

    /**
     * A new dialog, and so a new listener bound to this user, is created only when none is
     * showing. While one is open, it keeps the user it was built for.
     */
    private void showShareDialog(final UserVo user) {
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareDialog = new ConfirmDialog(this, new UserSelectConfirmListener(this, user));
            shareDialog.setContent(getString(R.string.share_uban_text));
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Type 12 confirm path. The picked users go to the contact manager with a callback object, and
     * a loading dialog is shown meanwhile.
     */
    private void loadUnactivatedUsers() {
        showLoading();
        ServiceManager.getInstance().getContactManager()
                .getUnactivatedUser(selectedUsers, new SelectUsersCallback(this, this));
    }

    /**
     * Sends the picked uids as strings to the frequent-contacts service.
     */
    private void addFrequentContacts2() {
        if (selectedUsers.size() == 0) {
            return;
        }
        List<String> uids = new ArrayList<String>();
        for (UserVo user : selectedUsers) {
            uids.add(String.valueOf(user.uid));
        }
        showLoading();
        ServiceManager.getInstance().getFrequentContactsManager().addFrequentContacts(uids,
                new AddFrequentContactsCallback(this, this));
    }

    /**
     * Search types 1 to 5 match the branches in SearchTask.run: users, mobiles, rolodex, groups
     * and friends. Type 0 is the combined first search.
     */
    private void searchAllUsers() {
        scheduleSearch(1);
    }

    private void searchAllMobiles() {
        scheduleSearch(2);
    }

    private void searchAllRolodex() {
        scheduleSearch(3);
    }

    private void searchAllGroups() {
        scheduleSearch(4);
    }

    private void searchAllFriends() {
        scheduleSearch(5);
    }

    /**
     * Acts only when a task already exists, meaning a query was searched before. The new task
     * keeps that query and changes only the type. Removing the pending task first and waiting 50
     * ms means only the latest request runs.
     */
    private void scheduleSearch(int searchType) {
        if (searchTask != null) {
            AppContext.getInstance().getHandler().removeCallbacks(searchTask);
            searchTask = new SearchTask(searchTask.query, searchType);
            AppContext.getInstance().getHandler().postDelayed(searchTask, 50);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Keyboard hiding is checked on touch down, before the normal dispatch, so the touched
        // view still gets its event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//把操作放在用户点击的时候
            View view = getCurrentFocus();
            if (shouldHideKeyboard(view, ev)) {
                InputMethodManager immManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (immManager != null) {
                    immManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            // For other actions this does what the base dispatch does after a down event: the
            // window first, then onTouchEvent if no view used the event.
            ret = getWindow().superDispatchTouchEvent(ev);
            if (!ret) {
                ret = onTouchEvent(ev);
            }
        }

        return ret;
    }

    /**
     * Compares the touch with the focused EditText's bounds in window coordinates. For example, a
     * box at (20,100) that is 600 by 80 ends at y 180, so a touch at y 150 is inside and returns
     * false, while y 200 returns true. The comparisons are strict, so points on the edge count as
     * outside.
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则放弃操作
        return false;
    }

    @Override
    protected void onDestroy() {
        // The static share object is cleared so a later launch does not forward stale content.
        forwardShareVo = null;
        // Only the pending SearchTask is removed from this app-wide handler, so a queued search
        // cannot run against a destroyed activity.
        if (searchTask != null) {
            AppContext.getInstance().getHandler().removeCallbacks(searchTask);
        }
        EventBus.getDefault().unregister(this);
        fragmentCallback = null;
        // Clears navigation state so no stacked fragment stays referenced after the activity is
        // gone.
        fragmentStack.clear();
        currentFragment = null;
        super.onDestroy();
    }

    /**
     * Opens a department inside its organisation and pushes the current fragment, so back returns
     * to it. Branch name is the new title.
     */
    private void openBranch(BranchVo branch) {
        SelectContactsFragment fragment = SelectContactsFragment.newInstance(branch.orgId, branch.departmentId);
        fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
        showFragmentWithTitle(fragment, branch.name);
    }

    /**
     * Opens an organisation's top level (department id 0), titled with its name.
     */
    private void openOrganization(OrganizationVo org) {
        SelectContactsFragment fragment = SelectContactsFragment.newInstance(org.id, 0);
        fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
        showFragmentWithTitle(fragment, org.name);
    }

    private void showPhoneFragment() {
        SelectPhoneFragment fragment = SelectPhoneFragment.newInstance();
        fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
        showFragmentWithTitle(fragment, getString(R.string.title_activity_address_book));
    }

    /**
     * 名片夹
     */
    private void showCardFragment() {
        SelectCardFragment fragment = SelectCardFragment.newInstance();
        fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
        showFragmentWithTitle(fragment, getString(R.string.rolodex));
    }

    /**
     * Unlike the other openers, it passes no select parameters. Member picking happens after a
     * groupId event opens showGroupMemberFragment.
     */
    private void showGroupFragment() {
        showFragmentWithTitle(SelectGroupFragment.newInstance(), getString(R.string.my_group));
    }

    private void showFriendFragment() {
        SelectFriendFragment fragment = SelectFriendFragment.newInstance();
        fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
        showFragmentWithTitle(fragment, getString(R.string.my_friends));
    }

    private void showGroupMemberFragment(long gid) {
        SelectGroupMemberFragment fragment = SelectGroupMemberFragment.newInstance(gid);
        fragment.setSelectParams(selectModeValue, selectType, selectedUsers, presetUsers);
        showFragmentWithTitle(fragment, getString(R.string.my_group));
    }

    /**
     * Only the first matching field, in this order, is acted on, so an event with both
     * organization and users set only opens the organisation.
     */
    @SuppressWarnings("unused")
    public void onEvent(SelectPersonEvent event) {
        if (event.organization != null) {
            openOrganization(event.organization);
        } else if (event.branch != null) {
            openBranch(event.branch);
        } else if (event.openPhoneContacts) {
            showPhoneFragment();
        } else if (event.openCards) {
            showCardFragment();
        } else if (event.openGroups) {
            showGroupFragment();
        } else if (event.openFriends) {
            showFriendFragment();
        } else if (event.groupId != 0) {
            showGroupMemberFragment(event.groupId);
        } else if (event.searchMoreUsers) {
            searchAllUsers();
        } else if (event.searchMoreMobiles) {
            searchAllMobiles();
        } else if (event.searchMoreRolodex) {
            searchAllRolodex();
        } else if (event.searchMoreGroups) {
            searchAllGroups();
        } else if (event.searchMoreFriends) {
            searchAllFriends();
        } else if (event.users != null) {
            if (event.isSelected) {
                // A batch add is all or nothing. For example, max 10 with 8 counted and 3 incoming
                // shows a toast and adds none. Each user then goes through selectUser, which
                // toggles, so a user already picked is removed instead.
                if (getSelectedCount() + event.users.size() > maxCount) {
                    ToastUtils.show(this, getString(R.string.exceed_max_select, maxCount));
                } else {
                    for (UserVo user : event.users) {
                        selectUser(user, true);
                    }
                }
            } else {
                // Removal tests membership with CommonUtils.containsUser but removes with
                // List.remove, which matches by equals.
                for (UserVo user : event.users) {
                    if (CommonUtils.containsUser(selectedUsers, user, selectType)) {
                        selectedUsers.remove(user);
                    }
                }
            }
            // A single refresh after the whole batch, because selectUser skips refreshing when
            // isList is true.
            refreshSelectedList(event.isSelected, true);
        } else if (event.user != null) {
            selectUser(event.user, false);
        }
    }

    /**
     * In multi mode, a user counts only if all of these hold: not preset, not self when self is
     * preset, has an email for email types, has a mobile for phone types, and is not logged in for
     * type 18. Users who fail are ignored without a message.
     */
    private void selectUser(UserVo user, boolean isList) {
        if (selectModeValue != 1) {
            boolean selected = !CommonUtils.containsUser(presetUsers, user, selectType) &&
                    (user.uid != currentUid || !includeSelf)
                    && (!CommonUtils.isEmailSelectionType(selectType) || !TextUtils.isEmpty(user.email))
                    && (!CommonUtils.isPhoneSelectionType(selectType) || !TextUtils.isEmpty(user.mobile))
                    && (selectType != 18 || !user.isLogin);

            if (selected) {
                selected = !CommonUtils.containsUser(selectedUsers, user, selectType);

                // The limit applies only to adding. For example, max 3 with 1 preset and 2 picks
                // blocks a fourth user but still lets a picked one be removed.
                if (selected && getSelectedCount() >= maxCount) {
                    ToastUtils.show(this, getString(R.string.exceed_max_select, maxCount));
                    return;
                }

                if (selected) {
                    selectedUsers.add(user);
                } else {
                    CommonUtils.removeUser(selectedUsers, user, selectType);
                }

                if (!isList) {
                    refreshSelectedList(selected, true);
                }
            }
        } else {
            // In single-pick mode, type 0 returns any user, including self. Other types ignore the
            // current user unless the type is 20. Type 5 opens the forward dialog, type 11 opens
            // the share dialog only for users with a mobile, and all remaining types return the
            // user at once.
            if (selectType == TYPE_DEFAULT) {
                returnUser(user);
            } else if (user.uid != Long.valueOf(
                    AccountManager.getInstance().getUserId()) || selectType == 20) {
                if (selectType == 5) {
                    if (user.uid != Long.valueOf(
                            AccountManager.getInstance().getUserId())) {
                        showForwardDialog(String.valueOf(user.uid), user.name);
                    }
                } else if (selectType == 11) {
                    if (user.uid != Long.valueOf(
                            AccountManager.getInstance().getUserId())) {
                        if (!TextUtils.isEmpty(user.mobile)) {
                            showShareDialog(user);
                        }
                    }
                } else {
                    returnUser(user);
                }
            }
        }
    }

    /**
     * Fixes the strip at fullWidth once picks reach maxVisibleItems and lets it wrap its content
     * below that. With 6 visible items, the 6th pick sets 684 px, and from the 7th pick on, it
     * scrolls to the last avatar when scroll is true.
     */
    void refreshSelectedList(boolean selected, boolean scroll) {
        updateConfirmButton();

        if (selected) {
            if (selectedUsers.size() >= maxVisibleItems) {
                if (selectedRecyclerView.getLayoutParams().width != fullWidth) {
                    selectedRecyclerView.getLayoutParams().width = fullWidth;
                }
            }
        } else {
            if (selectedUsers.size() < maxVisibleItems
                    && selectedRecyclerView.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                selectedRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        selectedAdapter.notifyDataSetChanged();
        if (selectedUsers.size() > maxVisibleItems && scroll) {
            selectedRecyclerView.scrollToPosition(selectedUsers.size() - 1);
        }
        notifyFragmentCallback();
    }

    /**
     * Presets are included, so self and any fixed users use up part of maxCount.
     */
    private int getSelectedCount() {
        return selectedUsers.size() + presetUsers.size();
    }


    /**
     * Runnable posted to the app-wide handler. It captures the activity, the query and a search
     * type from 0 to 5, and each branch passes itself to a result callback so results can be
     * matched to this task.
     */
    class SearchTask implements Runnable {

        final SelectPersonActivity activity = SelectPersonActivity.this;
        String query;
        public int searchType;

        public SearchTask(String query, int type) {
            this.query = query;
            this.searchType = type;
        }

        @Override
        public void run() {
            // Type 14 always searches within orgId, whatever searchType is, so "see more" events
            // give the same organisation search.
            if (selectType == 14) {
                ServiceManager.getInstance().getSearchManager()
                        .searchAllUserByOrgId(orgId, query, new SearchResultCallback(this, SelectPersonActivity.this));
            } else if (searchType == 0) {
                // Turns the select type into scope flags. For a type that none of the CommonUtils
                // checks match and that is not 19 or 20, this gives company, groups and friends on
                // and rolodex off. Phone types and type 20 end with only company and searchUsers
                // passed.
                boolean searchUsers = false;
                boolean phoneType = CommonUtils.isPhoneSelectionType(selectType);
                boolean includeGroups = !CommonUtils.isEmailSelectionType(selectType);
                boolean includeRolodex;
                boolean includeFriends;
                if (CommonUtils.isAlreadyLoggedInType(selectType)) {
                    includeFriends = false;
                    includeGroups = false;
                    includeRolodex = false;
                } else {
                    includeRolodex = phoneType;
                    includeFriends = true;
                }
                boolean includeCompany;
                if (selectType == 19) {
                    includeGroups = false;
                    includeRolodex = false;
                    phoneType = false;
                    includeCompany = false;
                } else {
                    includeCompany = true;
                }

                if (!CommonUtils.isPhoneSelectionType(selectType) && selectType != 20) {
                    searchUsers = phoneType;
                } else {
                    includeFriends = false;
                    includeGroups = false;
                    includeRolodex = false;
                }
                ServiceManager.getInstance().getSearchManager().searchFromSelect(query, includeCompany, searchUsers,
                        includeRolodex, includeGroups, includeFriends, new SearchResultCallback(
                                this, SelectPersonActivity.this));
            } else if (searchType == 1) {
                ServiceManager.getInstance().getSearchManager()
                        .searchAllUserBySelect(null, query, new SearchResultCallback(this, SelectPersonActivity.this));
            } else if (searchType == 2) {
                ServiceManager.getInstance().getSearchManager()
                        .searchAllMobileBySelect(query, new ContactsSearchCallback(this, SelectPersonActivity.this));
            } else if (searchType == 3) {
                ServiceManager.getInstance().getSearchManager()
                        .searchAllRoldex(query, new RolodexSearchCallback(this, SelectPersonActivity.this));
            } else if (searchType == 4) {
                ServiceManager.getInstance().getSearchManager()
                        .searchAllGroup(query, new PlainSearchCallback(this, SelectPersonActivity.this));
            } else if (searchType == 5) {
                ServiceManager.getInstance().getSearchManager()
                        .searchAllFriend(query, new FriendSearchCallback(this, SelectPersonActivity.this));
            }
        }
    }

    /**
     * Implemented by fragments that show selection state. Only the last such fragment shown
     * receives refresh calls.
     */
    public interface FragmentCallback {
        void refresh();
    }

}
