/*
 * Methods returning a value answer at once, from memory or the database, on the caller's thread;
 * the ones taking a callback do their work in the background. getMyOrg falls back to the database
 * when nothing is cached, while getMyOrgFromCache never reads it. hasNew reflects what
 * syncContacts found. recycle empties what is held in memory, so a later getMyOrg reads the
 * database again.
 */
package com.belrebex.framework.service.contacts;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.UserVo;

import java.util.List;
import java.util.Map;

/**
 * The organisations' contacts: synced from the server into the database, with the user's own
 * organisations and departments kept in memory. Callbacks are answered on the main thread.
 */
public interface IContactManager {

    /** The user's organisations, each with his departments; never null. */
    List<OrgAndBranchVO> getMyOrg();

    /** The organisations in memory, or null before they are loaded. */
    List<OrgAndBranchVO> getMyOrgFromCache();

    /** Loads the organisations from the database. */
    void getMyOrgFromDB(ApiCallback<List<OrgAndBranchVO>> callback);

    /** The user's frequent departments, kept from the last sync. */
    List<BranchVo> getFreqDepartList();

    /** Notes departments the user works in. */
    void addMyDepartment(List<BranchVo> branchs);

    /** Removes a frequent department; the callback gets the list's new version. */
    void removeFreDepart(BranchVo branch, boolean refresh, ApiCallback<Long> callback);

    /** The colleague's entries, by organisation name. */
    void getPersonDetail(long uid, ApiCallback<Map<String, List<UserVo>>> callback);

    /** The colleagues with this phone, by organisation name. */
    void getPersonDetail(String phone, ApiCallback<Map<String, List<UserVo>>> callback);

    /** Whether the user has logged in to the app. */
    void hasLongin(long uid, ApiCallback<Boolean> callback);

    /**
     * Has the server send text to mobile for id; on success the callback gets null.
     */
    void sendInstallSms(long id, String text, String mobile, ApiCallback<Void> callback);

    /** The invitation text for an organisation. */
    void getInstallSms(String orgName, ApiCallback<String> callback);

    /** Whether the last sync found the contacts changed. */
    boolean hasNew();

    /** The users among these who have logged in to the app. */
    void getUnactivatedUser(List<UserVo> users, ApiCallback<List<UserVo>> callback);

    /** The colleagues and friends with these uids. */
    List<UserVo> getContactsAndFriend(List<Long> uids);

    /** Syncs the organisations, their departments and members, and the frequent departments. */
    void syncContacts(boolean force, ApiCallback<Void> callback);

    /**
     * Clears the in-memory organisations, department lists and changed flag; the stored contacts
     * stay in the database.
     */
    void recycle();
}
