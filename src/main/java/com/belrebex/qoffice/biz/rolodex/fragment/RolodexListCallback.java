/*
 * Receives the card list from the database query and wires it into RolodexSelectFragment. The list
 * is stored on the fragment, then the stored list-type preference picks between the plain card
 * adapter and the pinned-header adapter. Either adapter is created on the first load and refreshed
 * on later ones. In letter-indexed mode it also rebuilds the section index and attaches the letter
 * bar, with listeners that reach the fragment through this callback.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.view.View;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexCardAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexListAdapter;
import com.belrebex.qoffice.biz.rolodex.model.RolodexLetterAdapter;

import java.util.List;

class RolodexListCallback implements ApiCallback {
    final RolodexSelectFragment owner;

    RolodexListCallback(RolodexSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(Object object) {
        // The cast is unchecked; the query is expected to deliver a List of RolodexInfo.
        onListLoaded((List<RolodexInfo>) object);
    }

    @Override
    public void onProgress(Object o, int percent) {

    }

    public void onListLoaded(List<RolodexInfo> rolodexInfos) {
        owner.rolodexList = rolodexInfos;
        // 0: plain list, 1: letter-indexed list
        int type = AppPrefs.getInstance().getInt("Rolodex_list_type");
        // Any stored value other than 0 or 1 sets no adapter at all.
        switch (type) {
            case 0:
                if (owner.basicAdapter == null) {
                    owner.basicAdapter = new RolodexCardAdapter(owner.getActivity(), owner.rolodexList,
                            owner.searchAction, owner.singleSelect);
                } else {
                    owner.basicAdapter.setItems(owner.rolodexList);
                }
                owner.listView.setAdapter(owner.basicAdapter);
                owner.letterView.setVisibility(View.GONE);
                break;
            case 1:
                if (owner.pinnedAdapter == null) {
                    owner.pinnedAdapter = new RolodexListAdapter(owner.getActivity(), owner.rolodexList,
                            owner.searchAction, owner.singleSelect);
                } else {
                    owner.pinnedAdapter.updateData(owner.rolodexList);
                }
                owner.listView.setAdapter(owner.pinnedAdapter);
                owner.listView.setOnScrollListener(owner.pinnedAdapter);
                // The index is rebuilt from the new list each time, so letter positions match the
                // rows just set.
                owner.sectionIndexer = new RolodexLetterAdapter(rolodexInfos);
                owner.letterView.setLetterIndex(owner.sectionIndexer);
                owner.letterView.setVisibility(View.VISIBLE);
                owner.letterView.attachListView(owner.listView, null);
                owner.letterView.setOnTouchingLetterChangedListener(new ListLetterSelectListener(this));
                owner.letterView.setOnTouchingLetterFinishListener(new ListLetterFinishListener(this));
                break;
        }
    }

    /**
     * Errors are ignored, so a failed query leaves the list and adapters as they were.
     */
    @Override
    public void onException(int errorCode, String msg) {

    }

}
