/*
 * Opens a URL in the shared web view screen with cookies on, sharing off and the app id passed
 * along.
 */
package com.belrebex.qoffice.biz.appcenter;

import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.common.CommonWebViewActivity;

/**
 * The web screen of the built-in check-in and approval apps: the page gets the account's cookies
 * and the JS bridge, and no share menu.
 */
public class NativeWebActivity extends CommonWebViewActivity {

	public static void start(Context context, String url, String appId) {
		Intent intent = new Intent(context, NativeWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isCookie", true);
		intent.putExtra("isShare", false);
		intent.putExtra("appId", appId);
		// No request code is used, so nothing comes back to the caller.
		context.startActivity(intent);
	}
}
