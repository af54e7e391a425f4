/*
 * Builds the long-press context menu for the image viewer. Item ids 10000, 10001 and 10002 are the
 * ones ShowImageFragment.onContextItemSelected switches on, so the two places must stay in step.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.uban.R;

class ImageContextMenuListener implements View.OnCreateContextMenuListener{
    final ShowImageFragment fragment;

    ImageContextMenuListener(ShowImageFragment showImageFragment) {
        fragment = showImageFragment;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only a non-empty URL starting with "http" gets the forward item, so local file paths are
        // never offered for forwarding.
        if (!TextUtils.isEmpty(fragment.imageUrl) && fragment.imageUrl.startsWith("http"))
            menu.add(0, 10000, 0, R.string.forward);
        menu.add(0, 10001, 0, fragment.getString(R.string.save_to_album));
        // Save-to-disk is added only when haveApp("1") returns true.
        if(ServiceManager.getInstance().getAppCenterManager().haveApp("1")){
            menu.add(0, 10002, 0, fragment.getString(R.string.save_to_disk));
        }
    }
}
