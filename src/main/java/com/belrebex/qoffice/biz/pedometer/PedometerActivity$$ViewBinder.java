/*
 * Connects PedometerActivity to its layout. bind looks up each required view in source and stores
 * three of them in the target's fields. It also attaches debounced click listeners that call
 * onClickMore and showHelp. unbind clears only those three fields.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.uban.R;

public class PedometerActivity$$ViewBinder<T extends PedometerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the layout lacks the id,
    // so the layout ids and the field names must stay in step.
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClickMore'");
    target.btnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMore();
      }
    });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.dialog_bg, "field 'bgView'");
    target.bgView = view;
    // The help view only gets a click listener and is not kept in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.help, "method 'showHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showHelp();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnMore = null;
    target.viewPager = null;
    target.bgView = null;
  }
}
