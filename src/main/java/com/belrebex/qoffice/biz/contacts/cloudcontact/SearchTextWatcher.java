/*
 * Runs on every edit of the search box. It filters the activity's full contact list by name or by
 * any number, then hands the matches to showSearchResult. An empty box instead drops the filter,
 * hides the no-result view and turns search mode off.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.belrebex.framework.vo.contacts.CloudContactVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the backed-up contacts by name or number as the user types; an empty box shows them
 * all again.
 */
class SearchTextWatcher implements TextWatcher {
    final CloudAddressBookActivity activity;

    SearchTextWatcher(CloudAddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a box of spaces count as empty, so it restores the full list.
        String query = s.toString().trim();
        activity.deleteImage.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        // Edits that arrive before the adapter exists only toggle the delete icon.
        if (activity.contactsAdapter == null) {
            return;
        }
        if (TextUtils.isEmpty(query)) {
            activity.noResultView.setVisibility(View.GONE);
            activity.contactsListView.setVisibility(View.VISIBLE);
            activity.contactsListView.setSearchMode(false);
            // A null filter makes the adapter show every contact again, with its sections.
            activity.contactsAdapter.setFilterList(null);
            activity.contactsAdapter.setHighlightKeyword(null);
            activity.contactsAdapter.notifyDataSetChanged();
            return;
        }
        List<CloudContactVo> filterList = new ArrayList<>();
        for (CloudContactVo contact : activity.allContacts) {
            // Matching is a case-sensitive substring test on the name, then on each number. Query
            // "12" matches a contact whose number is "0123".
            boolean match = contact.name != null && contact.name.contains(query);
            if (!match && contact.number != null) {
                for (String number : contact.number) {
                    match |= number != null && number.contains(query);
                }
            }
            if (match) {
                filterList.add(contact);
            }
        }
        // Search mode is set before the results are shown, so the list view is already in search
        // mode when the new rows arrive.
        activity.contactsListView.setSearchMode(true);
        activity.showSearchResult(filterList, query);
    }
}
