/*
 * Connects a BaseSettingActivity to its views. bind finds each required view by id, then casts and
 * stores three SwitchButton fields and two TextView fields. It gives three row views click
 * listeners built from this binder and the target. unbind nulls the five stored fields and leaves
 * the listeners in place.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class BaseSettingActivity$$ViewBinder<T extends BaseSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_btn_call_assistant, "field 'btnCallAssistant'");
    target.btnCallAssistant = finder.castView(view, R.id.switch_btn_call_assistant, "field 'btnCallAssistant'");
    view = finder.findRequiredView(source, R.id.switch_btn_earphone, "field 'btnEarphone'");
    target.btnEarphone = finder.castView(view, R.id.switch_btn_earphone, "field 'btnEarphone'");
    view = finder.findRequiredView(source, R.id.switch_btn_double_card, "field 'btnDoubleCard'");
    target.btnDoubleCard = finder.castView(view, R.id.switch_btn_double_card, "field 'btnDoubleCard'");
    view = finder.findRequiredView(source, R.id.tvMsgSign, "field 'tvMsgSign'");
    target.tvMsgSign = finder.castView(view, R.id.tvMsgSign, "field 'tvMsgSign'");
    view = finder.findRequiredView(source, R.id.tv_ip_setting, "field 'tvIpSetting'");
    target.tvIpSetting = finder.castView(view, R.id.tv_ip_setting, "field 'tvIpSetting'");
    // These rows are not kept as fields; only a listener is attached, and the description names
    // the handler method.
    view = finder.findRequiredView(source, R.id.msg_sign_layout, "method 'goMsgSignSetting'");
    view.setOnClickListener(new MsgSignClickListener(this,target));
    view = finder.findRequiredView(source, R.id.clear_layout, "method 'goClearCache'");
    view.setOnClickListener(new BaseClearCacheClickListener(this,target));
    view = finder.findRequiredView(source, R.id.ip_call_container, "method 'goIpCall'");
    view.setOnClickListener(new IpCallClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.btnCallAssistant = null;
    target.btnEarphone = null;
    target.btnDoubleCard = null;
    target.tvMsgSign = null;
    target.tvIpSetting = null;
  }
}
