/*
 * Binds ContactsDisplaySettingActivity's two ImageViews to its fields and attaches click listeners
 * to the department-first and employee-first rows; unbind nulls the two fields.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class ContactsDisplaySettingActivity$$ViewBinder<T extends ContactsDisplaySettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_check_department, "field 'btnDepartmentAdvance'");
    target.btnDepartmentAdvance = finder.castView(view, R.id.btn_check_department, "field 'btnDepartmentAdvance'");
    view = finder.findRequiredView(source, R.id.btn_check_employee, "field 'btnEmployeeAdvance'");
    target.btnEmployeeAdvance = finder.castView(view, R.id.btn_check_employee, "field 'btnEmployeeAdvance'");
    // The rows take the taps; the two ImageViews are only shown or hidden by the activity.
    view = finder.findRequiredView(source, R.id.setting_contacts_display_department, "method 'departmentAdvance'");
    view.setOnClickListener(new DepartmentAdvanceClickListener(this,target));
    view = finder.findRequiredView(source, R.id.setting_contacts_display_employee, "method 'employeeAdvance'");
    view.setOnClickListener(new EmployeeAdvanceClickListener(this,target));
  }

  /**
   * The listeners set in bind stay on the rows after the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.btnDepartmentAdvance = null;
    target.btnEmployeeAdvance = null;
  }
}
