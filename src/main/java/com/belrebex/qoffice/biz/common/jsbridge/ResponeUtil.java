/*
 * Builds a javascript: URL that calls callbackId with the result, and loads it through a
 * main-looper handler. callJsNew inserts the result as is, while callbackJs inserts it as a quoted
 * string.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Calls the page's JS callback with a bridge result, on the main thread (web views are touched
 * only there; results may come from worker threads).
 */
public class ResponeUtil {

    /**
     * One handler on the main looper, shared by both methods.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Schema actions: result is already a JS value (JSON, or a quoted string from
     * getSingleString), so "ok" arrives as callback("ok") and a map as callback({...}). Nothing is
     * called without a web view or a callback name.
     */
    public static void callJsNew(final WebView webView, String callbackId, Object result) {
        if (webView == null || TextUtils.isEmpty(callbackId)) {
            return;
        }
        // callbackId "cb" with result {"a":1} gives javascript:cb({"a":1}), and a null result
        // gives cb(null).
        final String url = "javascript:" + callbackId + "(" + result + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Controller actions: result is plain text and reaches the callback as one JS string, so a
     * JSON result is parsed by the page.
     */
    public static void callbackJs(final IRespone respone, String callbackId, String result) {
        // JSONObject.quote wraps and escapes the text: callbackId "cb" with the text a"b gives
        // javascript:cb("a\"b").
        final String url = "javascript:" + callbackId + "(" + JSONObject.quote(result) + ")";
        // The load is posted even when called from the main thread, so it always runs after the
        // caller returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                respone.loadUrl(url);
            }
        });
    }
}
