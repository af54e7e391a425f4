/*
 * Binds UpgradeActivity's version and description text views and sets an
 * UpgradeDownloadClickListener on the download button for downloadAndInstall. A missing id makes
 * findRequiredView fail. unbind clears only the two fields, since the button has none.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class UpgradeActivity$$ViewBinder<T extends UpgradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.btn_download, "method 'downloadAndInstall'");
    view.setOnClickListener(new UpgradeDownloadClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.tvDescription = null;
  }
}
