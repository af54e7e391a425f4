/*
 * Shows the user's cloud-backed contacts in a sectioned, searchable list, where they can open a
 * contact, select contacts in batch mode and save them to the device, delete one contact, or clear
 * the whole backup. onCreate binds the views and builds the header and footer rows, then starts an
 * async load. Its result reaches CloudContactDataCallback, which fills allContacts, creates
 * selectedContacts and contactsAdapter, and attaches them to the list. Until that callback has
 * run, contactsAdapter and selectedContacts are null. The confirm button switches from normal mode
 * to batch mode, and resetToNormalMode switches back.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.event.ContactDeletedEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsListView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.listener.ContactsListListener;
import com.belrebex.qoffice.biz.contacts.view.NestedEditText;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CloudAddressBookActivity extends BaseActivity implements OnClickListener, ContactsListListener {
    BaseContactsListView contactsListView;
    View emptyView;
    ContactsAdapter contactsAdapter;
    FontIcon backIcon;
    TextView titleView;
    View headerView;
    TextView confirmButton;

    NestedEditText searchView;
    ImageView deleteImage;
    LinearLayout searchLayout;
    View searchDivider;

    View noResultView;
    TextView noResultText;
    /**
     * True only while the header's select-all box is checked. It is set by tapping the header row
     * and cleared when a single contact is deselected.
     */
    boolean allSelected = false;
    /**
     * Created by CloudContactDataCallback, and the same instance is handed to the adapter. Adding
     * or removing here therefore changes the check marks the list shows after
     * notifyDataSetChanged.
     */
    List<CloudContactVo> selectedContacts;
    /**
     * The adapter is built over this very list. Removing an entry in onEventMainThread removes it
     * from the displayed list once notifyDataSetChanged runs.
     */
    List<CloudContactVo> allContacts = new ArrayList<>();
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    LinearLayout headerLayout;

    View footerView;
    LinearLayout clearButtonLayout;
    /**
     * Starts the screen without extras. Callers that are not activities would need
     * FLAG_ACTIVITY_NEW_TASK, and none is added here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CloudAddressBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_address_book);
        // Needed to receive ContactDeletedEvent in onEventMainThread; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Binds views and builds the header and footer. This must run before the load, because the
        // load callback reads headerView, footerView, headerLayout and the search views.
        checkGestureLock();
        logTopActivity();
    }

    private void logTopActivity() {
        // Shows a loading state and fetches cloud contacts off the UI thread. The result is
        // delivered to CloudContactDataCallback.showContacts.
        showLoading();
        CloudContactLoader.getInstance().loadCloudContactsAsync(new CloudContactDataCallback(this, CloudAddressBookActivity.this));
    }

    private void checkGestureLock() {
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        backIcon = (FontIcon) findViewById(R.id.back);
        backIcon.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        contactsListView = (BaseContactsListView) findViewById(R.id.contacts_listview);
        // The two long-press menu entries. onContactMenuClick receives index 0 for the first entry
        // (mark) and 1 for the second (delete).
        contactsListView.setContactsListener(this, new String[]{getString(R.string.sign_it), getString(R.string.delete)});
        contactsListView.setFastScrollEnabled(true);
        contactsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 进入正常模式
        contactsListView.setSearchMode(false);
        contactsListView.setLongClickable(false);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchDivider = findViewById(R.id.search_divider);

        searchView = (NestedEditText) findViewById(R.id.searchView);
        searchView.addTextChangedListener(textWatcher);
        searchView.setKeyCodeDelListenner(new KeyDeleteListener(this));

        deleteImage = (ImageView) findViewById(R.id.img_delete);
        deleteImage.setOnClickListener(this);

        emptyView = findViewById(R.id.no_record_emptyview);
        noResultView = findViewById(R.id.no_result_view);
        noResultText = (TextView) findViewById(R.id.tv_no_result);

        // The footer holds the clear-backup button. Tapping the footer row opens the clear dialog,
        // and the footer's button layout is hidden in batch mode.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_clear_cloud_footer, null, false);
        clearButtonLayout = (LinearLayout) footerView.findViewById(R.id.clear_button_layout);
        // Reuses the contact row layout as a select-all row. Section bar, avatar and subtitle are
        // hidden and the check box is shown; headerLayout is kept GONE until batch mode.
        headerView = LayoutInflater.from(this).inflate(R.layout.phone_list_item, null, false);
        (headerView.findViewById(R.id.section_layout)).setVisibility(View.GONE);
        (headerView.findViewById(R.id.check_box)).setVisibility(View.VISIBLE);
        (headerView.findViewById(R.id.img_avatar)).setVisibility(View.GONE);
        (headerView.findViewById(R.id.tv_sub_title)).setVisibility(View.GONE);
        headerView.setBackgroundResource(R.color.s_white_color);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.header_layout);
        TextView headerTitle = (TextView) headerView.findViewById(R.id.tv_title);
        headerTitle.setText(getString(R.string.mail_all_select));
        headerTitle.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Collects the first character of each contact's item sort key, without duplicates, in the
     * order contacts appear. For example, keys ZHANG, LI, LIU give [Z, L]. Each contact gets its
     * section set as a side effect. A null or empty item sort key would make substring throw.
     */
    String[] buildSectionIndexes(List<CloudContactVo> resultList) {
        List<String> sectionIndexList = new ArrayList<>(26);
        for (CloudContactVo contactsVO : resultList) {
            contactsVO.setSectionIndex(contactsVO.getItemSortKey().substring(0, 1));
            if (!sectionIndexList.contains(contactsVO.getSectionIndex())) {
                sectionIndexList.add(contactsVO.getSectionIndex());
            }
        }
        return sectionIndexList.toArray(new String[sectionIndexList.size()]);
    }

    /**
     * An empty result replaces the list with the no-result view and colours the query inside the
     * hint text. Otherwise the adapter is narrowed to filterList with the query highlighted.
     */
    void showSearchResult(List<CloudContactVo> filterList, String query) {
        if (filterList.size() <= 0) {
            noResultView.setVisibility(View.VISIBLE);
            contactsListView.setVisibility(View.GONE);
            int baseColor = getResources().getColor(R.color.highlight_text);
            final SpannableString spannableString = new SpannableString(getString(R.string.no_result_hint, query));
            spannableString.setSpan(new ForegroundColorSpan(baseColor), 4, 4 + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultText.setText(spannableString);
        } else {
            noResultView.setVisibility(View.GONE);
            contactsListView.setVisibility(View.VISIBLE);
            contactsAdapter.setFilterList(filterList);
            contactsAdapter.setHighlightKeyword(query);
            contactsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onContactItemClick(ListView lv, View v, int position, long id) {
        // The code treats id -1 as the header or footer row and uses position to tell them apart.
        // With 10 contacts, the header at position 0 gives -1 < 10, so it toggles select-all. The
        // footer at position 11 gives 10 < 10 false with id -1, so it falls to the clear dialog.
        if (position - 1 < contactsAdapter.getCount() || id != -1) {
            if (id == -1) {
                // Toggling select-all either empties the selection and disables confirm, or copies
                // every contact into it and enables confirm. The button label shows the new count
                // in both cases.
                if (allSelected) {
                    allSelected = false;
                    CheckBox checkBox = (CheckBox) headerView.findViewById(R.id.check_box);
                    checkBox.setChecked(false);
                    selectedContacts.clear();
                    contactsAdapter.setSelectedList(selectedContacts);
                    contactsAdapter.notifyDataSetChanged();
                    confirmButton.setText(getString(R.string.save_contact_phone, String.valueOf(selectedContacts.size())));
                    confirmButton.setTextColor(getResources().getColor(R.color.grey));
                    confirmButton.setClickable(false);
                } else {
                    allSelected = true;
                    CheckBox checkBox = (CheckBox) headerView.findViewById(R.id.check_box);
                    checkBox.setChecked(true);
                    selectedContacts.clear();
                    selectedContacts.addAll(allContacts);
                    contactsAdapter.setSelectedList(selectedContacts);
                    contactsAdapter.notifyDataSetChanged();
                    confirmButton.setClickable(true);
                    confirmButton.setTextColor(getResources().getColor(R.color.s_text_main_color));
                    confirmButton.setText(getString(R.string.save_contact_phone, String.valueOf(selectedContacts.size())));
                }
            } else {
                // The adapter item is looked up by id rather than position, so the header row's
                // offset in list positions does not shift the index.
                final CloudContactVo contactsVO = (CloudContactVo) contactsAdapter.getItemAt((int) id);
                if (contactsAdapter.isBatchMode()) {
                    // Tapping a contact toggles its membership in the selection. Confirm is
                    // clickable only while at least one contact is selected.
                    if (selectedContacts != null) {
                        if (selectedContacts.contains(contactsVO)) {
                            selectedContacts.remove(contactsVO);
                        } else {
                            selectedContacts.add(contactsVO);
                        }
                        if (selectedContacts.size() > 0) {
                            confirmButton.setClickable(true);
                            confirmButton.setTextColor(getResources().getColor(R.color.s_text_main_color));
                        } else {
                            confirmButton.setClickable(false);
                            confirmButton.setTextColor(getResources().getColor(R.color.grey));
                        }
                    }
                    // Deselecting any contact after select-all leaves fewer selected than exist,
                    // so the header box is unchecked to match.
                    if (allSelected && selectedContacts.size() < allContacts.size()) {
                        allSelected = false;
                        CheckBox checkBox = (CheckBox) headerView.findViewById(R.id.check_box);
                        checkBox.setChecked(false);
                    }
                    contactsAdapter.notifyDataSetChanged();
                    confirmButton.setText(getString(R.string.save_contact_phone, String.valueOf(selectedContacts.size())));
                } else {
                    PersonDetailActivity.start(this, (CloudContactVo) contactsAdapter.getItemAt((int) id));
                }
            }
        } else {
            // Reached for the footer row, which asks for confirmation before clearing the cloud
            // backup.
            checkGestureOnStop();
        }
    }

    private void checkGestureOnStop() {
        // Builds the confirm dialog from a plain text layout. The actual clearing is left to
        // ClearBackupConfirmListener when the user confirms.
        TextView contentView = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        contentView.setText(getText(R.string.clear_cloud_backup_desc));
        ConfirmDialog dialog = new ConfirmDialog(this, new ClearBackupConfirmListener(this));
        dialog.setCustomView(contentView);
        dialog.setTitleText(getString(R.string.clear_cloud_backup));
        dialog.setConfirmText(getString(R.string.clear));
        dialog.show();
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only the first contact
     * with the same contactId is removed; if none matches, nothing changes.
     */
    public void onEventMainThread(ContactDeletedEvent event) {
        if (event == null || event.contact == null) return;
        for (int i = 0; i < allContacts.size(); i++) {
            if (allContacts.get(i).contactId == event.contact.contactId) {
                allContacts.remove(i);
                contactsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onContactMenuClick(Dialog dialog, int position, int index) {
        // The first menu entry adds the contact to the selection and switches to batch mode. A
        // contact that is already selected leaves everything as is.
        if (index == 0) {
            if (selectedContacts.contains((CloudContactVo) contactsAdapter.getItemAt(position))) {

            } else {
                // Confirm becomes clickable only on the step from an empty selection to one
                // contact.
                if (selectedContacts.size() == 0) {
                    confirmButton.setClickable(true);
                    confirmButton.setTextColor(getResources().getColor(R.color.s_text_main_color));
                }
                selectedContacts.add((CloudContactVo) contactsAdapter.getItemAt(position));
                headerLayout.setVisibility(View.VISIBLE);
                confirmButton.setText(getString(R.string.save_contact_phone, String.valueOf(selectedContacts.size())));
                contactsAdapter.setBatchMode(true);
                contactsAdapter.notifyDataSetChanged();
            }
        } else if (index == 1) {
            // The second menu entry asks the server to delete this one contact.
            // DeleteContactCallback receives the list position to update the screen.
            List<Long> ids = new ArrayList<>();
            ids.add(((CloudContactVo) contactsAdapter.getItemAt(position)).contactId);
            ServiceManager.getInstance().getPhoneContactsManager().delUserPhoneData((ArrayList<Long>) ids, new DeleteContactCallback(this, this, position));
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves batch mode first; only a second press, in normal mode, closes the screen.
        if (contactsAdapter.isBatchMode()) {
            resetToNormalMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                if (contactsAdapter.isBatchMode()) {
                    resetToNormalMode();
                } else {
                    finish();
                }
                break;
            }
            case R.id.btn_confirm: {
                // The first tap enters batch mode with confirm disabled, because the selection is
                // still empty. Confirm becomes tappable again only after a contact is picked, and
                // that tap saves.
                if (!contactsAdapter.isBatchMode()) {
                    // 进入批量模式
                    contactsAdapter.setBatchMode(true);
                    contactsAdapter.setMenuEnabled(false);
                    contactsAdapter.notifyDataSetChanged();
                    confirmButton.setText(getString(R.string.save_contact_phone, String.valueOf(selectedContacts.size())));
                    confirmButton.setTextColor(getResources().getColor(R.color.grey));
                    confirmButton.setClickable(false);
                    titleView.setText(getString(R.string.save_contact_phone_to_local));
                    backIcon.setText(R.string.icon_font_guanbi);
                    clearButtonLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    // 保存联系人
                    List<CloudContactVo> saveContacts = new ArrayList<>();
                    saveContacts.addAll(selectedContacts);
                    CloudContactLoader.getInstance().saveContactsToLocal(this, saveContacts, new SaveContactsCallback(this, this));
                    resetToNormalMode();
                }
                break;
            }
            case R.id.img_delete: {
                // Setting empty text fires the search text watcher, which is expected to restore
                // the full list.
                searchView.setText("");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Restores normal-mode title, icon, button text and colour, and shows the footer. It also
     * hides the select-all row, empties the selection and unchecks the header box.
     */
    private void resetToNormalMode() {
        // 进入正常模式
        contactsAdapter.setBatchMode(false);
        contactsAdapter.setMenuEnabled(true);
        contactsAdapter.notifyDataSetChanged();
        confirmButton.setText(getString(R.string.operation_download));
        confirmButton.setTextColor(getResources().getColor(R.color.youban_annnouncement_content));
        confirmButton.setClickable(true);
        titleView.setText(getString(R.string.cloud_mobile_list));
        backIcon.setText(R.string.icon_font_fanhui);
        clearButtonLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);
        selectedContacts.clear();
        CheckBox checkBox = (CheckBox) headerView.findViewById(R.id.check_box);
        checkBox.setChecked(false);
    }

}
