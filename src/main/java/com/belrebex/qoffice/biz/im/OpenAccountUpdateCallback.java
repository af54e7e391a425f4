/*
 * Result of fetching the public account behind a ChatDetailActivity chat anew. On success, the
 * fetched menus go to the input bar.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.im.fragment.OpenAccountInputFragment;

/**
 * The account's details fetched anew: its current menus replace the cached ones in the input bar.
 */
class OpenAccountUpdateCallback extends DataCallback<OpenAccountVo> {
    final ChatDetailActivity activity;

    OpenAccountUpdateCallback(ChatDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(OpenAccountVo vo) {
        // Menus are set only when the input fragment is the public account kind and still has its
        // view. A result that arrives after the view is gone, or while another input bar is shown,
        // is dropped.
        if (vo != null && activity.inputFragment instanceof OpenAccountInputFragment
                && activity.inputFragment.getView() != null) {
            ((OpenAccountInputFragment) activity.inputFragment).setMenus(vo.menus);
        }
    }
}
