/*
 * Receives search results for one SearchTask and shows them in SelectPersonActivity, but only
 * while the search box still holds the query text. Before display, each result gets a UserVo built
 * from its rolodexVo.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;

import java.util.Iterator;
import java.util.List;

class RolodexSearchCallback extends DataCallback {
    final SelectPersonActivity.SearchTask state;

    RolodexSearchCallback(SelectPersonActivity.SearchTask searchTask, Context context) {
        super(context);
        state = searchTask;
    }

    @Override
    public void onDataSuccess(Object obj)
    {
        onRolodexSearchResult((List)obj);
    }

    public void onRolodexSearchResult(List<ContactSearchResult> list)
    {
        String s = state.query;
        String s1 = state.activity.searchInput.getText().toString();
        // Exact string match: a late reply for "ab" is ignored once the box holds "abc", so newer
        // results are never overwritten.
        if(s.equals(s1))
        {
            // The conversion is skipped for a null or empty list; showSearchResults below still
            // runs.
            if(list != null && list.size() > 0)
            {
                for(Iterator iterator = list.iterator(); iterator.hasNext();)
                {
                    ContactSearchResult contactsearchresult = (ContactSearchResult)iterator.next();
                    contactsearchresult.userVo = (new UserVo()).setFromRolodex(contactsearchresult.rolodexVo);
                }

            }
            // The query and searchType from the task go along so the activity knows which search
            // produced these rows.
            state.activity.showSearchResults(list, state.query, state.searchType);

        }
    }
}
