/*
 * Click handler tied to one folder: it reports that folder to the adapter's listener, and does
 * nothing while no listener is set.
 */
package com.belrebex.mail.activity.setup.adapter;

import android.view.View;

import com.belrebex.mail.store.LocalFolder;

class FolderItemClickListener implements View.OnClickListener {

	final FolderListAdapter adapter;
	final LocalFolder folder;

	FolderItemClickListener(FolderListAdapter adapter, LocalFolder folder) {
		this.adapter = adapter;
		this.folder = folder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onFolderClick(folder);
		}
	}
}
