/*
 * Long-press handler that opens the image context menu unless the fragment is in security mode,
 * where no menu is shown.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener{
    final ShowImageFragment fragment;

    ImageLongClickListener(ShowImageFragment showImageFragment) {
        fragment = showImageFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!fragment.isSecurity) {
            // The menu listener is attached only on this path, so in security mode the image view
            // never receives one.
            fragment.imageView.setOnCreateContextMenuListener(fragment.contextMenuListener);
            fragment.imageView.showContextMenu();
        }
        return false;
    }
}
