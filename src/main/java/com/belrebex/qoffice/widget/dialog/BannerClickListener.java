/*
 * Debounced click handler that forwards each click on a bound view to BannerDialog.onClick, which
 * then branches on the view id.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BannerClickListener extends DebouncingOnClickListener {
  final BannerDialog$$ViewBinder binder;
  final BannerDialog dialog;

  BannerClickListener(BannerDialog$$ViewBinder binder, BannerDialog dialog) {
    this.binder = binder;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onClick(view);
  }
}
