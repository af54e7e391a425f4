/*
 * Keeps the user's frequent contacts as a list of FrequentUserVo rows, with their uids saved as
 * one comma-joined preference string. init reads the saved uids back. Add, delete and sync each
 * run on a Task and call the server first; only when checkResponse accepts the reply does update
 * rewrite the preference, rebuild the list through show and post the callback. show always swaps
 * the list in a main-thread post and then posts a FrequentContactsEvent, so listeners hear of
 * every rebuild.
 */
package com.belrebex.framework.service.contacts.impl;

import android.text.TextUtils;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.FrequentContactsEvent;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.contacts.IFrequentContactsManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.contacts.FrequentUserVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.protocol.contacts.ContactsClient;
import com.dragon.freeza.util.AppPrefs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the frequent contacts' uids in the user's preferences and their names and phones from the
 * organisations' contacts. The list is changed on the main thread only.
 */
public class FrequentContactsManager implements IFrequentContactsManager {

    /**
     * Preference key of the uid string, e.g. "5,7,9"; an empty list is stored as "".
     */
    private static final String KEY_UIDS = "frequent_contacts";

    /**
     * getFrequentList returns this list itself, so callers see each swap made by show; only show's
     * posted runnable and recycle change it.
     */
    private final List<FrequentUserVo> frequentList = new ArrayList<>();

    @Override
    public void init() {
        List<Long> uids = new ArrayList<>();
        // Splitting "" yields one empty piece, which the isEmpty check drops, so a missing
        // preference gives no uids and an empty list.
        for (String uid : AppPrefs.getUserPrefs().getString(KEY_UIDS, "").split(",")) {
            if (!TextUtils.isEmpty(uid)) {
                uids.add(Long.valueOf(uid));
            }
        }
        // show does its database lookup on the calling thread and fills the list only later, on
        // the main thread.
        show(uids);
    }

    @Override
    public void recycle() {
        frequentList.clear();
    }

    @Override
    public List<FrequentUserVo> getFrequentList() {
        return frequentList;
    }

    @Override
    public boolean isFrequent(String uid) {
        // Matches on the string form of each uid: "42" finds uid 42, but "042" does not.
        for (FrequentUserVo user : new ArrayList<>(frequentList)) {
            if (String.valueOf(user.uid).equals(uid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addFrequentContacts(final List<String> uids, final ApiCallback<Void> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                ArrayList<Long> ids = new ArrayList<>();
                for (String uid : uids) {
                    ids.add(Long.valueOf(uid));
                }
                if (ResponseChecker.checkResponse(ContactsClient.getInstance().addFrequentContacts(ids), callback)) {
                    // Drops uids already in the list so the new ones are appended once after the
                    // current order, e.g. list 5,7 and input 7,9 gives 5,7,9.
                    for (FrequentUserVo user : frequentList) {
                        ids.remove(user.uid);
                    }
                    List<Long> all = uids();
                    all.addAll(ids);
                    update(all, callback);
                }
            }
        });
    }

    @Override
    public void delFrequentContacts(final long uid, final ApiCallback<Void> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                if (ResponseChecker.checkResponse(ContactsClient.getInstance().delFrequentContacts(uid), callback)) {
                    List<Long> all = uids();
                    // uid is boxed here, so this removes the element equal to it, not the one at
                    // that index.
                    all.remove(uid);
                    update(all, callback);
                }
            }
        });
    }

    @Override
    public void syncFrequentContacts(boolean force, final ApiCallback<Void> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                ArrayList<Long> uids = new ArrayList<>();
                // Whatever getFrequentContacts leaves in uids replaces the whole list, unlike add
                // and delete, which edit the current one.
                if (ResponseChecker.checkResponse(ContactsClient.getInstance().getFrequentContacts(uids), callback)) {
                    update(uids, callback);
                }
            }
        });
    }

    private List<Long> uids() {
        List<Long> uids = new ArrayList<>();
        for (FrequentUserVo user : new ArrayList<>(frequentList)) {
            uids.add(user.uid);
        }
        return uids;
    }

    /** Stores the uids and shows them, then answers the callback. */
    private void update(List<Long> uids, final ApiCallback<Void> callback) {
        // Written before show, so the preference and the rebuilt list come from the same uids.
        AppPrefs.getUserPrefs().putString(KEY_UIDS, TextUtils.join(",", uids));
        show(uids);
        // Posted after show's swap of the list; a null callback is skipped.
        UiThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        });
    }

    /** Replaces the list on the main thread with the colleagues among uids, in order. */
    private void show(List<Long> uids) {
        // Built off the main thread so only the finished list is handed to the posted swap.
        final List<FrequentUserVo> users = new ArrayList<>();
        for (UserVo user : DatabaseManager.getInstance().getContactManager().getUserByUid(uids)) {
            FrequentUserVo vo = new FrequentUserVo();
            vo.uid = user.uid;
            vo.name = user.name;
            vo.mobile = user.mobile;
            users.add(vo);
        }
        UiThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                frequentList.clear();
                frequentList.addAll(users);
                EventBus.getDefault().post(new FrequentContactsEvent());
            }
        });
    }
}
