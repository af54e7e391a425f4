/*
 * Binds FuncIntroDialogV2's six views by id. Each view is looked up as required and cast into the
 * matching field, and the know and learn-more buttons also get click listeners. unbind sets all
 * six fields back to null.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class FuncIntroDialogV2$$ViewBinder<T extends FuncIntroDialogV2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.intro_image_view, "field 'introImageView'");
    target.introImageView = finder.castView(view, R.id.intro_image_view, "field 'introImageView'");
    view = finder.findRequiredView(source, R.id.intro_title_tv, "field 'introTitleTv'");
    target.introTitleTv = finder.castView(view, R.id.intro_title_tv, "field 'introTitleTv'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.know_tv, "field 'knowTv' and method 'onClick'");
    target.knowTv = finder.castView(view, R.id.know_tv, "field 'knowTv'");
    // The two buttons use different listener classes, FuncIntroClickListener here and
    // FuncIntroBindingClickListener for learn more; both are built with this binder and the
    // dialog.
    view.setOnClickListener(new FuncIntroClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_divider_view, "field 'btnDividerView'");
    // btnDividerView is typed as a plain View, so it is stored without a cast.
    target.btnDividerView = view;
    view = finder.findRequiredView(source, R.id.learn_more_tv, "field 'learnMoreTv' and method 'onClick'");
    target.learnMoreTv = finder.castView(view, R.id.learn_more_tv, "field 'learnMoreTv'");
    view.setOnClickListener(new FuncIntroBindingClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.introImageView = null;
    target.introTitleTv = null;
    target.contentLayout = null;
    target.knowTv = null;
    target.btnDividerView = null;
    target.learnMoreTv = null;
  }
}
