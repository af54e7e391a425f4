/*
 * Lets the user choose whether the contacts list puts departments or employees first. loadSettings
 * reads a ContactsSettingVO from AppPrefs and shows the matching mark. Each tap updates both the
 * visible mark and the object held in memory. Nothing is written until saveSettings stores the
 * object under the same key.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.contacts.ContactsSettingVO;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class ContactsDisplaySettingActivity extends BasicSettingActivity {

	@Bind(R.id.btn_check_department)
	ImageView btnDepartmentAdvance;
	@Bind(R.id.btn_check_employee)
	ImageView btnEmployeeAdvance;

	/**
	 * Holds the choice between load and save: 0 means departments first and 1 means employees
	 * first, as set by the two show methods.
	 */
	private ContactsSettingVO contactsSetting;

	public static void start(Activity activity){
		activity.startActivity(new Intent(activity,ContactsDisplaySettingActivity.class));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_display_setting);
		ButterKnife.bind(this);
		initTitleBar();

	}

	/*点击部门优先展示*/
	@OnClick(R.id.setting_contacts_display_department)
	void departmentAdvance(){
		// The view and the held object are updated before the analytics events are sent.
		showDepartmentAdvance();
		MobclickAgent.onEvent(this, "contactlist_sectionfirst");
		DataClick.onEvent(508);
	}

	@OnClick(R.id.setting_contacts_display_employee)
	void employeeAdvance(){
		showEmployeeAdvance();
		MobclickAgent.onEvent(this, "contactlist_employeefirst");
		DataClick.onEvent(509);
	}


	@Override
	protected void loadSettings() {
		contactsSetting = (ContactsSettingVO) AppPrefs.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
		// With no stored object, a new ContactsSettingVO is used, with whatever display value it
		// starts with.
		if(contactsSetting==null){
			contactsSetting = new ContactsSettingVO();
		}
		// Any value other than 0 is shown as employees first. For example, a stored 2 is shown as
		// employees first and becomes 1 when saved.
		if(contactsSetting.getDisplayAdvance()==0){
			showDepartmentAdvance();
		}else{
			showEmployeeAdvance();
		}
	}

	private void showDepartmentAdvance(){
		btnDepartmentAdvance.setVisibility(View.VISIBLE);
		btnEmployeeAdvance.setVisibility(View.GONE);
		contactsSetting.setDisplayAdvance(0);
	}

	private void showEmployeeAdvance(){
		btnEmployeeAdvance.setVisibility(View.VISIBLE);
		btnDepartmentAdvance.setVisibility(View.GONE);
		contactsSetting.setDisplayAdvance(1);
	}
	@Override
	protected void saveSettings() {
		// Writes the whole object under the same key that loadSettings reads.
		AppPrefs.getInstance().putObject("contactsSetting",contactsSetting);
	}
}
