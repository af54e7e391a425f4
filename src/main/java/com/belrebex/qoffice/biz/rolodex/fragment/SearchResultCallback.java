/*
 * Delivers in-memory search results back to RolodexSelectFragment together with the keyword the
 * search was started for, so the fragment can ignore results once the user has typed something
 * else.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;

import java.util.List;

class SearchResultCallback extends DataCallback {

    final RolodexSelectFragment owner;
    final String keyword;
    SearchResultCallback(RolodexSelectFragment owner, Context context, String keyword) {
        super(context);
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    public void onDataSuccess(Object result) {
        // Unchecked cast; results arrive as a List of ContactSearchResult.
        showResults((List<ContactSearchResult>) result);
    }

    public void showResults(List<ContactSearchResult> searchResults) {
        owner.showSearchResult(searchResults, keyword);
    }
}
