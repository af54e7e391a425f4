/*
 * Hosts CommonWebviewFragment in an activity and configures it from Intent extras. Every static
 * opener goes through buildIntent, which stores the "url" extra, and then adds its own mix of
 * title, cache, cookie, share, orgId, appId or assistant flags. onCreate prefers the intent's data
 * URI over that extra, normalizes the URL, attaches the fragment and then pushes the options into
 * it. The "share" and "cookieEnable" query parameters in the URL can override the extras. Back
 * presses and activity results are forwarded to the fragment.
 */
package com.belrebex.qoffice.biz.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

public class CommonWebViewActivity extends BaseActivity{

	private CommonWebviewFragment webviewFragment;

	public static void open(Context context, String url){
		Intent intent = buildIntent(context, url);
		// isShare defaults to true in onCreate, so openers that leave it out show the share button
		// unless the URL says share=false.
		intent.putExtra("isShare", false);
		context.startActivity(intent);
	}
    public static void openWithCookie(Context context, String url, boolean isCookie){
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCookie", isCookie);
        context.startActivity(intent);
    }
    public static void openWithCookieAndShare(Context context, String url, boolean isCookie, boolean isShare){
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }
	public static void openWithTitleAndCache(Context context, String url, String title, boolean isCache){
		Intent intent = buildIntent(context, url);
		intent.putExtra("title", title);
		intent.putExtra("isCache", isCache);
		context.startActivity(intent);
	}
	/**
	 * Despite its name, this sets no isShare extra, so sharing follows the default and the URL.
	 */
	public static void openWithTitleCacheCookieShare(Context context, String url, String title, boolean isCookie, boolean isCache){
		Intent intent = buildIntent(context, url);
		intent.putExtra("title", title);
		intent.putExtra("isCache", isCache);
        intent.putExtra("isCookie", isCookie);
		context.startActivity(intent);
	}
	public static void openWithAllOptions(Context context, String url, String title, boolean isCookie, boolean isShare, boolean isCache){
		Intent intent = buildIntent(context, url);
		intent.putExtra("title", title);
		intent.putExtra("isCache", isCache);
		intent.putExtra("isShare", isShare);
        intent.putExtra("isCookie", isCookie);
		context.startActivity(intent);
	}
	/**
	 * orgId is stored as a long. onCreate reads it with a default of 0, and WebPageClient sends no
	 * orgId header for 0.
	 */
	public static void openWithOrgId(Context context, String url, String title, long orgId){
		Intent intent = buildIntent(context, url);
		intent.putExtra("title", title);
		intent.putExtra("isCache", true);
		intent.putExtra("isCookie", true);
		intent.putExtra("isShare", false);
		intent.putExtra("orgId", orgId);
		context.startActivity(intent);
	}

    /**
     * The appId extra reaches the fragment through setAccountId.
     */
    public static void openWithAppId(Context context, String url, String appId){
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCache", true);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("appId", appId);
        context.startActivity(intent);
    }
	public static void openWithTitle(Context context, String url, String title){
		Intent intent = buildIntent(context, url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	public static void openAssistant(Context context, String url, boolean isAssistant, boolean isShare){
		Intent intent = buildIntent(context, url);
		intent.putExtra("isAssistant", isAssistant);
		intent.putExtra("isShare", isShare);
		context.startActivity(intent);
	}
	/**
	 * CommonRedirectActivity uses this as the fallback for unrouted URIs. Only the url extra is
	 * set, so every option takes its default.
	 */
	public static void openDirect(Context context, String url){
		Intent intent = buildIntent(context, url);
		context.startActivity(intent);
	}
	private static Intent buildIntent(Context context, String url){
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra("url", url);
		return intent;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		String url = "";
		String title = "";
        Intent intent = getIntent();
		// A data URI wins over the url extra; the extra is read only when the data is absent or
		// empty.
		if(intent != null){
			Uri uri = intent.getData();
			if(uri != null) {
				url = uri.toString();
			}
			if (TextUtils.isEmpty(url)) {
				url = intent.getStringExtra("url");
			}
			title = intent.getStringExtra("title");
		}
		
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }
        if(!url.startsWith("http") && !url.startsWith("file")){
			url = "http://"+url;
		}
        setContentView(R.layout.common_webview_activity);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
		// The commit is asynchronous, so the setters below run on the fragment instance before the
		// transaction necessarily executes.
		webviewFragment = CommonWebviewFragment.newInstance(url);
		transaction.add(R.id.common_webview_fragment, webviewFragment);
        transaction.commit();
		if (!TextUtils.isEmpty(title)) {
			webviewFragment.setTitle(title);
		}

        // The isAssistant extra maps to forceCookie, which WebPageClient honors alongside
        // cookieEnabled.
        webviewFragment.forceCookie = getIntent().getBooleanExtra("isAssistant", false);
		boolean isCookie = getIntent().getBooleanExtra("isCookie", false);
		boolean isShare = getIntent().getBooleanExtra("isShare",true);
		Uri uri = Uri.parse(url);
		if(uri!=null){
			String urlShare = uri.getQueryParameter("share");
			// URL parameters can only turn sharing off and cookies on; they never reverse an extra
			// in the other direction.
			if(!TextUtils.isEmpty(urlShare) && "false".equals(urlShare)){
				isShare = false;
			}
			String urlCookie = uri.getQueryParameter("cookieEnable");
			if (!TextUtils.isEmpty(urlCookie) && "true".equals(urlCookie)) {
				isCookie = true;
			}
		}

		webviewFragment.setOrgId(getIntent().getLongExtra("orgId", 0));
		webviewFragment.setUseDefaultCache(getIntent().getBooleanExtra("isCache", false));
        webviewFragment.setCookieEnabled(isCookie);
        webviewFragment.setShowRightButton(isShare);
		webviewFragment.setAccountId(getIntent().getStringExtra("appId"));
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dispatchActivityResult(webviewFragment, requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back is offered to the fragment first, and the activity closes only when the fragment
		// returns false.
		if(!webviewFragment.handleBackPressed())
	    	finish();		
	}
}
