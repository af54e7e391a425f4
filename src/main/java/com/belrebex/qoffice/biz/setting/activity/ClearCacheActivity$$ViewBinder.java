/*
 * Binds ClearCacheActivity's cache-size label to its tvCache field and attaches click listeners to
 * the clear-chat and clear-cache rows; unbind nulls tvCache only.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class ClearCacheActivity$$ViewBinder<T extends ClearCacheActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvClearUCache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tvClearUCache, "field 'tvCache'");
    // The two rows are not stored in fields; each gets its own listener class.
    view = finder.findRequiredView(source, R.id.setting_clear_chat, "method 'clearChat'");
    view.setOnClickListener(new ClearChatClickListener(this,target));
    view = finder.findRequiredView(source, R.id.setting_clear_uCache, "method 'clearUCache'");
    view.setOnClickListener(new ClearUCacheClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.tvCache = null;
  }
}
