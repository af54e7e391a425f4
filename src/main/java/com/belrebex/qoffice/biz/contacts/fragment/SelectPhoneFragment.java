/*
 * Loads the phone's contacts in a Task runnable, sorts them and turns each into a UserVo. Only
 * then, on the UI thread, does it swap them into the list the adapter shows and call refresh.
 * Until that finishes the list is empty.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactLoader;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own contacts, sorted by name, each as a person with his first number.
 */
public class SelectPhoneFragment extends SelectBaseFragment {
    private final List<UserVo> users = new ArrayList<>();

    public static SelectPhoneFragment newInstance() {
        return new SelectPhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.string.select_no_person);
        adapter = new ContactSelectAdapter(getActivity(), users, selectedUsers, presetUsers, selectMode, selectType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectUser(users.get(position));
            }
        });
        // Captured up front so the runnable uses this Activity and never calls getActivity later,
        // which returns null once the fragment is detached.
        final Activity activity = getActivity();
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // sortContacts orders this list in place before conversion, so users keeps the
                // sorted order.
                List<CloudContactVo> contacts = CloudContactLoader.getInstance().queryContacts(activity, false);
                CloudContactLoader.sortContacts(contacts);
                // Built in a local list so users, which the adapter reads, is never touched off
                // the UI thread.
                final List<UserVo> loaded = new ArrayList<>();
                for (CloudContactVo contact : contacts) {
                    loaded.add(new UserVo().setFromContacts(contact));
                }
                // clear then addAll swaps the contents in one UI-thread step while the adapter
                // keeps the same list object.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        users.clear();
                        users.addAll(loaded);
                        refresh();
                    }
                });
            }
        });
        return view;
    }
}
