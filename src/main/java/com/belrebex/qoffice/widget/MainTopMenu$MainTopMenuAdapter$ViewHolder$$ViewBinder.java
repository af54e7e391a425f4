/*
 * Binds the three required views of one grid cell (icon, name, item) to a ViewHolder by resource
 * id, and unbind nulls them again; the ViewHolder constructor's ButterKnife.bind call is what runs
 * this binder.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class MainTopMenu$MainTopMenuAdapter$ViewHolder$$ViewBinder<T extends com.belrebex.qoffice.widget.MainTopMenu.MainTopMenuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
  }

  /**
   * Clears the same three fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.item = null;
  }
}
