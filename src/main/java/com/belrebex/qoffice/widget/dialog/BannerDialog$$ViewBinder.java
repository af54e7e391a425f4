/*
 * Wires BannerDialog's views through ButterKnife. bind looks up three required views in the
 * dialog's content, stores two of them in the dialog's fields and gives all three a
 * BannerClickListener. unbind clears the two fields.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class BannerDialog$$ViewBinder<T extends BannerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.intro_image_view, "field 'introImageView' and method 'onClick'");
    target.introImageView = finder.castView(view, R.id.intro_image_view, "field 'introImageView'");
    view.setOnClickListener(new BannerClickListener(this, target));
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'");
    view.setOnClickListener(new BannerClickListener(this, target));
    // root_layout gets a listener but no field. findRequiredView throws if any of the three ids is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.root_layout, "method 'onClick'");
    view.setOnClickListener(new BannerClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.introImageView = null;
    target.closeBtn = null;
  }
}
