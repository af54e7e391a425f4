/*
 * Binds the drop-list row holder's textTv and selectIv fields to the views with ids address_tv and
 * select_iv, and clears both fields on unbind.
 */
package com.belrebex.mail.activity.setup.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

public class EditTextDropAdapter$ViewHolder$$ViewBinder<T extends EditTextDropAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.address_tv, "field 'textTv'");
    target.textTv = finder.castView(view, R.id.address_tv, "field 'textTv'");
    view = finder.findRequiredView(source, R.id.select_iv, "field 'selectIv'");
    target.selectIv = finder.castView(view, R.id.select_iv, "field 'selectIv'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.textTv = null;
    target.selectIv = null;
  }
}
