/*
 * Receives friend search results for one SearchTask and shows them in SelectPersonActivity, but
 * only while the search box still holds the query text. Before display, each result gets a UserVo
 * built from its friendVo.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;

import java.util.Iterator;
import java.util.List;

class FriendSearchCallback extends DataCallback {
    final SelectPersonActivity.SearchTask state;

    FriendSearchCallback(SelectPersonActivity.SearchTask searchTask, Context context) {
        super(context);
        state = searchTask;
    }

    @Override
    public void onDataSuccess(Object obj) {
        onFriendSearchResult((List) obj);
    }

    public void onFriendSearchResult(List<ContactSearchResult> list) {
        String s = state.query;
        String s1 = state.activity.searchInput.getText().toString();
        // Results for an older query, such as "li" when the box now shows "lin", are discarded.
        if (s.equals(s1)) {
            if (list != null && list.size() > 0) {
                ContactSearchResult contactsearchresult;
                // The conversion sits in the loop's update clause, so it runs after the body
                // assigns contactsearchresult from next(). Every element therefore gets its
                // userVo.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); contactsearchresult.userVo = (new UserVo()).setFromFriend(contactsearchresult.friendVo)) {
                    contactsearchresult = (ContactSearchResult) iterator.next();
                }

            }

            // Also reached for a null or empty list; only the conversion is skipped.
            state.activity.showSearchResults(list, state.query, state.searchType);

        }
    }
}
