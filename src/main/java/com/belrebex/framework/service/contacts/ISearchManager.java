/*
 * searchFromSelect mixes a few hits of each chosen kind into one list, while each searchAll method
 * covers a single kind on its own. The include flags of searchFromSelect choose which kinds are
 * searched at all.
 */
package com.belrebex.framework.service.contacts;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;

import java.util.List;

/**
 * Searches the people and groups the person picker offers, by name or phone. Results reach the
 * callbacks on the main thread.
 */
public interface ISearchManager {

    /** A few hits of each kind asked for: colleagues (includeCompany), phone contacts
     * (includeContacts), cards, groups and friends. */
    void searchFromSelect(String query, boolean includeCompany, boolean includeContacts, boolean includeRolodex,
                          boolean includeGroups, boolean includeFriends, ApiCallback<List<ContactSearchResult>> callback);

    /** The colleagues in these organisations, in all of them for null. */
    void searchAllUserBySelect(List<Long> orgIds, String query, ApiCallback<List<ContactSearchResult>> callback);

    /**
     * Like searchAllUserBySelect, limited to the single organisation orgId.
     */
    void searchAllUserByOrgId(long orgId, String query, ApiCallback<List<ContactSearchResult>> callback);

    /** The phone's contacts. */
    void searchAllMobileBySelect(String query, ApiCallback<List<ContactSearchResult>> callback);

    /** The business cards. */
    void searchAllRoldex(String query, ApiCallback<List<ContactSearchResult>> callback);

    /**
     * The group chats matching query.
     */
    void searchAllGroup(String query, ApiCallback<List<ContactSearchResult>> callback);

    /**
     * The friends matching query.
     */
    void searchAllFriend(String query, ApiCallback<List<ContactSearchResult>> callback);
}
