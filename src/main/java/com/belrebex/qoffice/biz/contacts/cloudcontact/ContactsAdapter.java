/*
 * Adapter for the cloud address book list. shown() picks the filter list while a search is active
 * and the full contacts otherwise, and every row, count and section query goes through that
 * choice. Section headers and the fast-scroll index appear only without a filter. Checkboxes
 * follow batchMode and the shared selected list, so the activity toggles state and then calls
 * notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.SectionIndex;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Rows of the cloud address book under their letter sections. A search shows the filter list
 * instead, with the keyword highlighted and no sections. Batch mode shows the selection checks.
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    private final CloudAddressBookActivity activity;
    private final LayoutInflater inflater;
    /**
     * The list the activity owns, kept by reference, so contacts it adds or removes show after
     * notifyDataSetChanged.
     */
    private final List<CloudContactVo> contacts;
    /**
     * Non-null means search mode: rows come from here, and section headers and the index are
     * switched off.
     */
    private List<CloudContactVo> filterList;
    /**
     * Checked with contains, so a row shows as checked when an equal contact is in the list.
     */
    private List<CloudContactVo> selectedList;
    private SectionIndex<CloudContactVo> sectionList;
    private String keyword;
    private boolean batchMode;

    public ContactsAdapter(CloudAddressBookActivity activity, List<CloudContactVo> contacts) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.contacts = contacts;
    }

    public void setSectionList(SectionIndex<CloudContactVo> sectionList) {
        this.sectionList = sectionList;
    }

    public void setSelectedList(List<CloudContactVo> selectedList) {
        this.selectedList = selectedList;
    }

    /**
     * null shows every contact again.
     */
    public void setFilterList(List<CloudContactVo> filterList) {
        this.filterList = filterList;
    }

    public void setHighlightKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    /**
     * The long-press menu of the list is offered only while enabled.
     */
    public void setMenuEnabled(boolean enabled) {
        // This changes the activity's list view directly rather than adapter state, so it takes
        // effect without a notify.
        activity.contactsListView.setLongClickable(enabled);
    }

    private List<CloudContactVo> shown() {
        // The single switch between search results and the full list; getCount, getItem, getItemAt
        // and getView all depend on it.
        return filterList != null ? filterList : contacts;
    }

    public Object getItemAt(int position) {
        return shown().get(position);
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same contact gets a different id once the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.phone_list_item, parent, false);
        }
        CloudContactVo contact = shown().get(position);
        View sectionLayout = convertView.findViewById(R.id.section_layout);
        // A header shows on the first row of each section. Sections A, A, B give headers at
        // positions 0 and 2, and none in search mode.
        boolean firstOfSection = filterList == null && contact.getSectionIndex() != null
                && (position == 0 || !contact.getSectionIndex().equals(shown().get(position - 1).getSectionIndex()));
        sectionLayout.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_section)).setText(contact.getSectionIndex());

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        checkBox.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        // Set on every bind because rows are recycled; a reused view would otherwise show the
        // previous contact's check.
        checkBox.setChecked(selectedList != null && selectedList.contains(contact));
        ((AvatarImageView) convertView.findViewById(R.id.img_avatar)).setAvatar(contact.name, null);

        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        // Only the first, case-sensitive match is coloured. Keyword "Li" in "Li Lei" colours
        // characters 0 to 2; a name without the keyword is shown plain.
        int start = TextUtils.isEmpty(keyword) || contact.name == null ? -1 : contact.name.indexOf(keyword);
        if (start >= 0) {
            SpannableString text = new SpannableString(contact.name);
            text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.highlight_text)), start,
                    start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(text);
        } else {
            title.setText(contact.name);
        }
        ((TextView) convertView.findViewById(R.id.tv_sub_title)).setText(
                contact.number == null || contact.number.isEmpty() ? "" : contact.number.get(0));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // An empty section array during a search leaves the fast-scroll index nothing to show.
        return sectionList == null || filterList != null ? new Object[0] : sectionList.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        // A negative position from the section index is clamped to 0, the first row.
        return sectionList == null || filterList != null ? 0 : Math.max(0, sectionList.getPositionForSection(section));
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionList == null || filterList != null ? 0 : Math.max(0, sectionList.getSectionForPosition(position));
    }
}
