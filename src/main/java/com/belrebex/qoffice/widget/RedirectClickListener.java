/*
 * Opens CommonRedirectActivity with the text captured at construction as its URI, using the
 * adapter's context, so each menu item keeps its own target.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import com.belrebex.qoffice.biz.common.CommonRedirectActivity;

class RedirectClickListener
        implements View.OnClickListener {
    final MainTopMenu.MainTopMenuAdapter adapter;
    final String text;

    RedirectClickListener(MainTopMenu.MainTopMenuAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        CommonRedirectActivity.startWithUri(this.adapter.context, this.text);
    }
}
