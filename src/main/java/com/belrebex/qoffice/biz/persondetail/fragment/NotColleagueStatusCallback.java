/*
 * Takes the asynchronous Boolean result of a friendship check and has
 * NotColleagueNotFriendsFragment build the matching view, using the inflater captured at
 * construction.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.content.Context;
import android.view.LayoutInflater;

import com.belrebex.framework.prefs.DataCallback;

class NotColleagueStatusCallback extends DataCallback<Boolean> {
    final NotColleagueNotFriendsFragment fragment;
    final LayoutInflater inflater;

    NotColleagueStatusCallback(NotColleagueNotFriendsFragment f, Context ctx, LayoutInflater inf){
        super(ctx);
        fragment = f;
        inflater = inf;
    }

    @Override
    public void onDataSuccess(Boolean isFriend) {
        applyResult(isFriend);
    }

    public void applyResult(Boolean isFriend){
        // Both branches call showFriendView with the same inflater; only the flag passed differs.
        if(isFriend){
            fragment.showFriendView(true, inflater);
        }else {
            fragment.showFriendView(false, inflater);
        }

    }
}
