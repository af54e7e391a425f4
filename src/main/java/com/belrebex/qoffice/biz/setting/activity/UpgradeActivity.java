/*
 * Shows a stored upgrade and starts its download. onCreate loads the VersionUpgradeInfo saved
 * under "versionupgradeinfo" and closes at once if there is none, before any view is set or bound.
 * Otherwise it shows the version and description. The download button passes the URL, the apk name
 * and a title of app name plus version to FileDownloadUtils, then closes the screen.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.upgrade.FileDownloadUtils;
import com.belrebex.framework.service.upgrade.VersionUpgradeInfo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

/**
 * Shows the newer version found by the last upgrade check and downloads it for installing.
 */
public class UpgradeActivity extends BaseActivity {

	@Bind(R.id.tvVersion)
	TextView tvVersion;
	@Bind(R.id.tvDescription)
	TextView tvDescription;

	private VersionUpgradeInfo upgradeInfo;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, UpgradeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		upgradeInfo = AppPrefs.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
		if (upgradeInfo == null) {
			finish();
			return;
		}
		setContentView(R.layout.upgrade);
		ButterKnife.bind(this);
		initBackButton();
		tvVersion.setText(getString(R.string.find_new_version) + "(v" + upgradeInfo.getVersion() + ")");
		if (upgradeInfo.getDescription() != null) {
			// A stored backslash followed by n becomes a real line break, so a description such as
			// fix A, backslash, n, fix B shows on two lines.
			tvDescription.setText(upgradeInfo.getDescription().replace("\\n", "\n"));
		}
	}

	@OnClick(R.id.btn_download)
	void downloadAndInstall() {
		FileDownloadUtils.downloadApk(this, Uri.parse(upgradeInfo.getUrl()), upgradeInfo.getApkName(),
				getString(R.string.app_name) + upgradeInfo.getVersion());
		finish();
	}
}
