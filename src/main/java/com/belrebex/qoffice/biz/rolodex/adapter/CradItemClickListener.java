/*
 * Opens the preview dialog for one card when its row in the upload list is tapped, passing the
 * adapter's context and the card captured for that row to showPreview.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.view.View;

import com.belrebex.framework.database.generator.BCradInfo;

class CradItemClickListener implements View.OnClickListener {
    final CradUploadAdapter adapter;
    final BCradInfo info;

    CradItemClickListener(CradUploadAdapter adapter, BCradInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.showPreview(adapter.context, info);
    }
}
