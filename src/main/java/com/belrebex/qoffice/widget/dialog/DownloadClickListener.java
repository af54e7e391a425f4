/*
 * Positive-button listener for an upgrade dialog: starts the APK download described by a
 * VersionUpgradeInfo through FileDownloadUtils, then dismisses the dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.belrebex.framework.service.upgrade.FileDownloadUtils;
import com.belrebex.framework.service.upgrade.VersionUpgradeInfo;
import com.belrebex.uban.R;

final class DownloadClickListener implements
		DialogInterface.OnClickListener {

	final VersionUpgradeInfo upgradeInfo;
	final Context context;

	DownloadClickListener(VersionUpgradeInfo upgradeInfo, Context context) {
		this.upgradeInfo = upgradeInfo;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri loadUri = Uri.parse(upgradeInfo.getUrl());
		String fileName = upgradeInfo.getApkName();
		
		// The version is appended directly with no separator; for version "2.1", the title is the
		// app_name string immediately followed by "2.1".
		String title = context.getResources()
				.getString(R.string.app_name)
				+ upgradeInfo.getVersion();
		FileDownloadUtils.downloadApk(context, loadUri, fileName, title);
		dialog.dismiss();

	}
}
