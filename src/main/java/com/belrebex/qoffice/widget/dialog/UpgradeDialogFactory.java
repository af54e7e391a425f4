/*
 * Builds the upgrade MessageDialog from a VersionUpgradeInfo, with a title that carries the
 * version, the description as the message and a download button. A skip button is added only when
 * status isn't 3; otherwise the dialog is made non-cancelable.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.Context;
import android.content.res.Resources;

import com.belrebex.framework.service.upgrade.VersionUpgradeInfo;
import com.belrebex.uban.R;

public class UpgradeDialogFactory {
	
	private UpgradeDialogFactory() {
		
	}

	public static MessageDialog createUpgradeDialog(Context context,
			VersionUpgradeInfo upgradeInfo) {

		Resources res = context.getResources();
		// For version "2.0", the title ends with "(v2.0)".
		String title = res.getString(R.string.find_new_version) +
				"(v"+ upgradeInfo.getVersion() + ")";
		String buttonPositive = res.getString(R.string.download_install);
		String buttonNegative = res.getString(R.string.donot_download);


		// Turns literal backslash-n pairs in the description into real line breaks; a null
		// description throws here.
		String desc = upgradeInfo.getDescription().replace("\\n", "\n");
		MessageDialog.Builder builder = new MessageDialog.Builder(context)
				.setIcon(context.getResources().getDrawable(R.mipmap.logo)).setTitle(title).setMessage(desc)
				.setPositiveButton(buttonPositive,new DownloadClickListener(upgradeInfo, context));
		// status 3 is a forced upgrade: no way to skip it
		if(upgradeInfo.getStatus() != 3){
			builder.setNegativeButton(buttonNegative,
					new DismissClickListener());
		}else{
			builder.setCancelable(false);
		}
		return builder.create();
	}
	
}
