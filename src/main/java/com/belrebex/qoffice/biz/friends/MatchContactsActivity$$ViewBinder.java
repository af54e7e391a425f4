/*
 * Looks up the match button and the back view in the given source, stores them in the activity's
 * fields and sends both views' clicks to the activity's onClick. findRequiredView fails with the
 * quoted description when a view is missing. DebouncingOnClickListener ignores repeat clicks that
 * come in quick succession. unbind clears both fields.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.uban.R;

/**
 * ButterKnife.bind in MatchContactsActivity uses this binder; back and match go to onClick.
 */
public class MatchContactsActivity$$ViewBinder<T extends MatchContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_match, "field 'btnMatch' and method 'onClick'");
    target.btnMatch = finder.castView(view, R.id.btn_match, "field 'btnMatch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Both views call the same onClick, so the activity tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Clearing the fields leaves the activity holding no views after unbinding.
    target.btnMatch = null;
    target.back = null;
  }
}
