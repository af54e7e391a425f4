/*
 * Click handler for one share grid item. It dismisses the adapter's owning dialog, then passes its
 * ShareItem to that dialog's listener if one is set. The item is fixed when the handler is
 * constructed.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

import com.belrebex.qoffice.widget.dialog.ShareDialog.ShareAdapter;
import com.belrebex.qoffice.widget.dialog.ShareDialog.ShareItem;

class ShareItemClickListener implements View.OnClickListener {
  final ShareAdapter adapter;
  final ShareItem item;

  ShareItemClickListener(ShareAdapter adapter, ShareItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    adapter.shareDialog.dismiss();
    if (adapter.shareDialog.listener != null) {
      adapter.shareDialog.listener.onItemClick(item);
    }
  }
}
