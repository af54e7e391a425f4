/*
 * Opens one article's URL in the common web view with the holder's context. Each article view in a
 * multi-article message gets its own listener.
 */
package com.belrebex.qoffice.biz.im.message;

import android.view.View;

import com.belrebex.framework.vo.im.Articles;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;

class ArticleClickListener implements View.OnClickListener {

    final MultiImageTextHolder owner;
    final Articles art;

    ArticleClickListener(MultiImageTextHolder owner, Articles art) {
        this.owner = owner;
        this.art = art;
    }

    @Override
    public void onClick(View view) {
        CommonWebViewActivity.openDirect(owner.context, art.getUrl());
    }
}
