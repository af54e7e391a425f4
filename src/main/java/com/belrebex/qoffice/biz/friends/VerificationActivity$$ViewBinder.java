/*
 * Binds the verification screen's four views into VerificationActivity's fields and sends clicks
 * on all of them to one onClick. The activity therefore has to tell back, delete, send and the
 * message field apart by view id. unbind clears the same four fields.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.uban.R;

/**
 * ButterKnife.bind in VerificationActivity uses this binder; every bound view also goes to onClick.
 */
public class VerificationActivity$$ViewBinder<T extends VerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found once and used twice: cast into its field, then given its own debounced
    // listener that forwards the tapped view.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = finder.castView(view, R.id.img_delete, "field 'imgDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_tv, "field 'sendTv' and method 'onClick'");
    target.sendTv = finder.castView(view, R.id.send_tv, "field 'sendTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The message field also gets a click listener, so taps on it reach onClick too, and onClick
    // must either handle msg_et or ignore it.
    view = finder.findRequiredView(source, R.id.msg_et, "field 'msgEt' and method 'onClick'");
    target.msgEt = finder.castView(view, R.id.msg_et, "field 'msgEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After unbind these fields are null, so any later use of them in the activity throws
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.imgDelete = null;
    target.sendTv = null;
    target.msgEt = null;
  }
}
