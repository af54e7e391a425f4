/*
 * Looks up colleagues, phone contacts, rolodex cards, groups and friends that contain a query;
 * each public method starts a Task and hands the list to ContactManager.deliver. Each source has a
 * private helper taking a limit, where 0 means no cap. searchFromSelect calls the chosen helpers
 * with SELECT_LIMIT and concatenates their hits, while the searchAll methods call one helper with
 * 0. Colleagues and groups come from DAO queries with LIKE patterns, phone contacts from the
 * platform's contacts provider, and friends from an in-memory filter over every stored friend.
 */
package com.belrebex.framework.service.contacts.impl;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Group;
import com.belrebex.framework.database.generator.GroupDao;
import com.belrebex.framework.database.generator.User;
import com.belrebex.framework.database.generator.UserDao;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.contacts.ISearchManager;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;
import com.dragon.freeza.BaseApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the database, the phone's contacts and the cards on a background task; a name or phone
 * matches when it contains the query.
 */
public class SearchManager implements ISearchManager {

    /** Hits of each kind in the combined search. */
    private static final int SELECT_LIMIT = 3;

    @Override
    public void searchFromSelect(final String query, final boolean includeCompany, final boolean includeContacts,
                                 final boolean includeRolodex, final boolean includeGroups, final boolean includeFriends,
                                 final ApiCallback<List<ContactSearchResult>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // Hits stay grouped by source in this fixed order, and each source is asked for at
                // most SELECT_LIMIT.
                List<ContactSearchResult> results = new ArrayList<>();
                if (includeCompany) {
                    // null orgIds leaves the organisation unfiltered.
                    results.addAll(users(null, query, SELECT_LIMIT));
                }
                if (includeContacts) {
                    results.addAll(phoneContacts(query, SELECT_LIMIT));
                }
                if (includeRolodex) {
                    results.addAll(ServiceManager.getInstance().getRolodexSearchManager().searchRolodexItems(query, SELECT_LIMIT));
                }
                if (includeGroups) {
                    results.addAll(groups(query, SELECT_LIMIT));
                }
                if (includeFriends) {
                    results.addAll(friends(query, SELECT_LIMIT));
                }
                ContactManager.deliver(callback, results);
            }
        });
    }

    @Override
    public void searchAllUserBySelect(final List<Long> orgIds, final String query,
                                      final ApiCallback<List<ContactSearchResult>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // Limit 0 returns every matching colleague in the given organisations.
                ContactManager.deliver(callback, users(orgIds, query, 0));
            }
        });
    }

    @Override
    public void searchAllUserByOrgId(long orgId, String query, ApiCallback<List<ContactSearchResult>> callback) {
        // Wraps the one organisation in a list so the same org-filtered search serves both entry
        // points.
        List<Long> orgIds = new ArrayList<>();
        orgIds.add(orgId);
        searchAllUserBySelect(orgIds, query, callback);
    }

    @Override
    public void searchAllMobileBySelect(final String query, final ApiCallback<List<ContactSearchResult>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                ContactManager.deliver(callback, phoneContacts(query, 0));
            }
        });
    }

    @Override
    public void searchAllRoldex(String query, ApiCallback<List<ContactSearchResult>> callback) {
        // Passed on as is, without a Task of its own.
        ServiceManager.getInstance().getRolodexSearchManager().searchAllRoldex(query, callback);
    }

    @Override
    public void searchAllGroup(final String query, final ApiCallback<List<ContactSearchResult>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                ContactManager.deliver(callback, groups(query, 0));
            }
        });
    }

    @Override
    public void searchAllFriend(final String query, final ApiCallback<List<ContactSearchResult>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                ContactManager.deliver(callback, friends(query, 0));
            }
        });
    }

    /** One hit per colleague, in the first of orgIds (any organisation for null) he is in; limit 0 is no limit. */
    private List<ContactSearchResult> users(List<Long> orgIds, String query, int limit) {
        List<ContactSearchResult> results = new ArrayList<>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // A missing DaoSession gives an empty result rather than an error.
        if (session == null) {
            return results;
        }
        // Both patterns wrap the query in %, so an empty query matches every row with a non-null
        // name or mobile, and a % or _ in the query acts as a LIKE wildcard.
        QueryBuilder<User> qb = session.getUserDao().queryBuilder()
                .whereOr(UserDao.Properties.Name.like("%" + query + "%"), UserDao.Properties.Mobile.like("%" + query + "%"));
        if (orgIds != null) {
            qb.where(UserDao.Properties.OrgId.in(orgIds));
        }
        // A user may have one row per organisation; the linked map keeps each uid once, with the
        // orgId of the first row the query returned, in that order.
        Map<Long, Long> orgOfUid = new LinkedHashMap<>();
        for (User user : qb.list()) {
            if (!orgOfUid.containsKey(user.getUid())) {
                orgOfUid.put(user.getUid(), user.getOrgId());
            }
        }
        for (Map.Entry<Long, Long> entry : orgOfUid.entrySet()) {
            // Of the uid's UserVos, only the one in the kept organisation becomes a hit; a null
            // orgId or no such UserVo yields nothing for that uid.
            for (UserVo user : DatabaseManager.getInstance().getContactManager().queryUsersByUid(entry.getKey())) {
                if (entry.getValue() != null && user.orgId == entry.getValue()) {
                    ContactSearchResult result = new ContactSearchResult(ContactSearchResult.TYPE_USER);
                    result.userVo = user;
                    results.add(result);
                    break;
                }
            }
            // Checked after each uid, so uids without a hit don't count: with limit 3, a miss
            // followed by three hits still gives three results.
            if (limit > 0 && results.size() >= limit) {
                break;
            }
        }
        return results;
    }

    /** The phone's contacts whose name or a number contains the query. */
    private List<ContactSearchResult> phoneContacts(String query, int limit) {
        Map<Long, CloudContactVo> contacts = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            // One cursor row per phone number; the selection matches either the display name or
            // that number.
            cursor = BaseApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER
                            + " LIKE ?", new String[]{"%" + query + "%", "%" + query + "%"}, null);
            while (cursor != null && cursor.moveToNext()) {
                // Rows are merged by CONTACT_ID: a contact found by name gathers every number,
                // since each row carries the name, while one found only by number keeps just the
                // matching numbers.
                CloudContactVo contact = contacts.get(cursor.getLong(0));
                if (contact == null) {
                    contact = new CloudContactVo();
                    contact.contactId = cursor.getLong(0);
                    contact.name = cursor.getString(1);
                    contact.number = new ArrayList<>();
                    contacts.put(contact.contactId, contact);
                }
                contact.number.add(cursor.getString(2));
            }
        } catch (Exception e) {
            // no permission to read the contacts
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Contacts read before any failure are still returned, and the limit counts contacts, not
        // cursor rows.
        List<ContactSearchResult> results = new ArrayList<>();
        for (CloudContactVo contact : contacts.values()) {
            if (limit > 0 && results.size() >= limit) {
                break;
            }
            ContactSearchResult result = new ContactSearchResult(ContactSearchResult.TYPE_CONTACTS);
            result.contactsVo = contact;
            results.add(result);
        }
        return results;
    }

    private List<ContactSearchResult> groups(String query, int limit) {
        List<ContactSearchResult> results = new ArrayList<>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return results;
        }
        // Only the group name is matched, and the cap is applied by the query itself rather than
        // after loading.
        QueryBuilder<Group> qb = session.getGroupDao().queryBuilder().where(GroupDao.Properties.Name.like("%" + query + "%"));
        if (limit > 0) {
            qb.limit(limit);
        }
        for (Group group : qb.list()) {
            ContactSearchResult result = new ContactSearchResult(ContactSearchResult.TYPE_GROUP);
            result.groupVo = new GroupVo();
            result.groupVo.setFromDb(group);
            results.add(result);
        }
        return results;
    }

    private List<ContactSearchResult> friends(String query, int limit) {
        List<ContactSearchResult> results = new ArrayList<>();
        // Every stored friend is loaded and filtered here; the check at the top of each pass stops
        // once the cap is reached.
        for (Friend friend : DatabaseManager.getInstance().getDbFriendManager().queryAllForFriend()) {
            if (limit > 0 && results.size() >= limit) {
                break;
            }
            if (contains(friend.getName(), query) || contains(friend.getMobile(), query)) {
                ContactSearchResult result = new ContactSearchResult(ContactSearchResult.TYPE_FRIEND);
                result.friendVo = friend;
                results.add(result);
            }
        }
        return results;
    }

    private static boolean contains(String text, String query) {
        // Case-sensitive, and an empty or null text never matches, even for an empty query.
        return !TextUtils.isEmpty(text) && text.contains(query);
    }
}
