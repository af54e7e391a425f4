/*
 * Settings screen for calls and messages. onCreate binds the views and attaches change listeners
 * to two switches. loadSettings reads prefs into the switches and status labels, and fills in
 * defaults when the signature label comes out empty. saveSettings writes back only the
 * call-assistant and earphone switches. The signature and IP rows just open their own setting
 * screens.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class BaseSettingActivity extends BasicSettingActivity{

	@Bind(R.id.switch_btn_call_assistant)
	SwitchButton btnCallAssistant;

	@Bind(R.id.switch_btn_earphone)
	SwitchButton btnEarphone;

	@Bind(R.id.switch_btn_double_card)
	SwitchButton btnDoubleCard;

	@Bind(R.id.tvMsgSign)
	TextView tvMsgSign;

	@Bind(R.id.tv_ip_setting)
	TextView tvIpSetting;

	public static void start(Activity activity){
		activity.startActivity(new Intent(activity,BaseSettingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_setting);
		ButterKnife.bind(this);
		initTitleBar();

		// The double-card switch is loaded from AppPrefs here rather than in loadSettings, and
		// saveSettings does not save it. It is set before any listener is attached.
		btnDoubleCard.setChecked(AppPrefs.getInstance().getBoolean("doublecard"));


		//是否来电助手
		btnCallAssistant.setOnCheckedChangeListener(new CallAssistantCheckedListener(this));
		btnDoubleCard.setOnCheckedChangeListener(new DoubleCardCheckedListener(this));
	}

	/*点击短信签名设置*/
	@OnClick(R.id.msg_sign_layout)
	void goMsgSignSetting(){
		MobclickAgent.onEvent(this, "smssignaturesetting_click");
		DataClick.onEvent(504);
		MsgSignSettingActivity.start(this);
	}

	/*清除缓存*/
	@OnClick(R.id.clear_layout)
	void goClearCache(){
		ClearCacheActivity.start(this);
	}

	/*配置IP拨打电话*/
	@OnClick(R.id.ip_call_container)
	void goIpCall(){
		IPSettingActivity.start(this);
		MobclickAgent.onEvent(this, "ipdialsetting_click");
		DataClick.onEvent(505);
	}

	@Override
	protected void loadSettings() {
		//是否来电助手
		btnCallAssistant.setChecked(this.prefs.getBoolean("CallAssistant",true));
		// The label reads close when msg_sign is off; otherwise it shows the stored custom text,
		// which may be empty.
		tvMsgSign.setText(!this.prefs.getBoolean("msg_sign") ? getString(R.string.close) : this.prefs.getString("MsgSignCustom"));
		// IpState is read from AppPrefs.getUserPrefs() here, not from this.prefs.
		tvIpSetting.setText(AppPrefs.getUserPrefs().getBoolean("IpState") ? getResources().getString(R.string.open) : getResources().getString(R.string.close));
		//耳机模式
		btnEarphone.setChecked(this.prefs.getBoolean("EarPhone"));
		
		// An empty signature label is treated as no settings: defaults are written and the
		// switches reset. Example: msg_sign true with an empty MsgSignCustom also lands here and
		// turns the signature off.
		if(isSettingEmpty()){
			this.prefs.putString("MsgGroup",getString(R.string.setting_msg_group_phone_advance));
			this.prefs.putBoolean("msg_sign",false);
			this.prefs.putBoolean("IpState",false);
			btnCallAssistant.setChecked(true);
			btnEarphone.setChecked(false);
			setViewText(tvMsgSign, getString(R.string.close));
		}
	}

	@Override
	protected void saveSettings() {
		//是否来电助手
		prefs.putBoolean("CallAssistant",btnCallAssistant.isChecked());
		// Only these two switches are written by this method.
		prefs.putBoolean("EarPhone", btnEarphone.isChecked());
	}

	@Override
	protected boolean isSettingEmpty() {
		// The check relies on the label text, so it gives a real answer only after loadSettings
		// has set tvMsgSign.
		return TextUtils.isEmpty(tvMsgSign.getText());
	}
}
