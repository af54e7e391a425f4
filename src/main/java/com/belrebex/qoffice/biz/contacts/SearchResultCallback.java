/*
 * Passes search results for one SearchTask to SelectPersonActivity unchanged, together with the
 * task's query and searchType. Results are discarded once the search box text no longer equals the
 * query.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;

import java.util.List;

/**
 * 搜索的回调
 */
class SearchResultCallback extends DataCallback {
    final SelectPersonActivity.SearchTask state;

    SearchResultCallback(SelectPersonActivity.SearchTask searchTask, Context context) {
        super(context);
        state = searchTask;
    }

    @Override
    public void onDataSuccess(Object obj)
    {
        onSearchResult((List)obj);
    }

    public void onSearchResult(List<ContactSearchResult> list)
    {
        String s = state.query;
        String s1 = state.activity.searchInput.getText().toString();
        // 只展示与当前输入一致的搜索结果
        if(s.equals(s1))
        {
            // Results are shown as returned, with no UserVo conversion; null or empty lists pass
            // through as well.
            state.activity.showSearchResults(list, state.query, state.searchType);
        }
    }
}
