/*
 * Shows search results for one SearchTask in SelectPersonActivity as returned, with no UserVo
 * conversion, and only while the search box still holds the query text.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;

import java.util.List;

class PlainSearchCallback extends DataCallback {
    final SelectPersonActivity.SearchTask state;

    PlainSearchCallback(SelectPersonActivity.SearchTask searchTask, Context context) {
        super(context);
        state = searchTask;
    }

    @Override
    public void onDataSuccess(Object obj)
    {
        onPlainSearchResult((List) obj);
    }

    public void onPlainSearchResult(List<ContactSearchResult> list)
    {
        String s = state.query;
        String s1 = state.activity.searchInput.getText().toString();
        // Exact match: a reply for "li" arriving after the box shows "lin" is dropped.
        if(s.equals(s1))
        {
            // Null or empty lists are passed through too.
            state.activity.showSearchResults(list, state.query, state.searchType);

        }
    }
}
