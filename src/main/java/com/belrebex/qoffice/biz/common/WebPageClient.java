/*
 * WebViewClient for the fragment's embedded browser; all state it reads or changes lives on the
 * CommonWebviewFragment it is built with. When a page starts, it resets the progress bar and, for
 * pages on the same host as the fragment's starting URL, stores the account's identity values as
 * cookies through CookieHelper. When a page finishes, it shows either the web view or the
 * no-network view, copies the page title and passes the page HTML to script. Link clicks go to
 * fragment.handleUrl, and certificate errors stop the load.
 */
package com.belrebex.qoffice.biz.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dragon.freeza.util.CookieHelper;
import com.dragon.freeza.util.HttpHostRewriter;
import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.uban.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

class WebPageClient extends WebViewClient {

    final CommonWebviewFragment fragment;

    WebPageClient(CommonWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.setProgress(0);
        // The fragment's progressHandler decides what message 0 means; this method sends 0 at
        // start and onPageFinished sends 1.
        fragment.progressHandler.sendEmptyMessage(0);
        // Only the host of the page the app opened gets the account's cookies.
        String host = Uri.parse(url).getHost();
        // The comparison ignores case, and originalUrl is run through HttpHostRewriter first, so a
        // page on the rewritten host still matches; a URL with no host gets no cookies.
        if((fragment.cookieEnabled || fragment.forceCookie) && host != null
                && host.equalsIgnoreCase(Uri.parse(new HttpHostRewriter().rewriteUrl(fragment.originalUrl)).getHost())) {
            // Empty account values are left out rather than written as blank entries, and an orgId
            // of 0 counts as unset.
            HashMap<String, String> headers = new HashMap<String, String>();
            String number = AccountManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(number)) {
                headers.put("userId", number);
            }
            String hwToken = AccountManager.getInstance().getHwToken();
            if (!TextUtils.isEmpty(hwToken)) {
                headers.put("hwtoken", hwToken);
            }
            String phone = AccountManager.getInstance().getPhone();
            if (!TextUtils.isEmpty(phone)) {
                headers.put("mobile", phone);
            }
            String token = AccountManager.getInstance().getHttpToken();
            if (!TextUtils.isEmpty(token)) {
                headers.put("token", token);
            }
            if(fragment.orgId != 0l) {
                headers.put("orgId", String.valueOf(fragment.orgId));
            }
            // Unlike the values above, timestamp, app version and orgType are added on every
            // matching page.
            headers.put("timeStamp", AccountManager.getInstance().getTimeStamp()+"");
            headers.put("appversion", "Android_5.4.0");
            headers.put("orgType", String.valueOf(AppConfig.appType));
            try {
                // The name is URL-encoded in UTF-8 so that non-ASCII characters fit in a cookie
                // value; if encoding throws, no username is set.
                headers.put("username", URLEncoder.encode(AccountManager.getInstance().getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            CookieHelper.syncCookie(fragment.getActivity(), url, headers);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //无网络时显示错误页
        if(NetworkUtils.isNetworkAvailable(fragment.getActivity())){
            fragment.webView.setVisibility(View.VISIBLE);
            fragment.noNetView.setVisibility(View.GONE);
        }else{
            fragment.webView.setVisibility(View.GONE);
            fragment.noNetView.setVisibility(View.VISIBLE);
        }

        String title = view.getTitle();
        if (!TextUtils.isEmpty(title)) {
            fragment.titleView.setText(title);
        }

        fragment.progressHandler.sendEmptyMessage(1);
        // The script only works if the fragment has registered a JavaScript interface named
        // HTMLOUT that has a processHTML method.
        fragment.webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the URL itself; false lets it load
        // normally.
        boolean consume = fragment.handleUrl(url);
        return consume;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load, so such pages never show.
        handler.cancel();
    }
}
