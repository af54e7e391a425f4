/*
 * Link span for a web address in chat text. Unlike the other spans it keeps no holder, only the
 * activity that opens the page in CommonWebViewActivity.
 */
package com.belrebex.qoffice.biz.im.message;

import android.app.Activity;
import android.view.View;

import com.belrebex.qoffice.biz.common.CommonWebViewActivity;

/**
 * A web address in a chat text; a tap opens it in the in-app browser, with "http://" put in front
 * of an address that has no scheme.
 */
class UrlSpan extends MessageHolder.LinkSpan {
    final Activity activity;
    final String url;

    UrlSpan(MessageHolder holder, String link, int type, Activity activity, String url) {
        // LinkSpan is an inner class of MessageHolder, so its enclosing instance must be given
        // through this qualified super call.
        holder.super(link, type);
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        CommonWebViewActivity.open(activity, url.startsWith("http") ? url : "http://" + url);
    }
}
