/*
 * Binds PickerActivity's picker and title fields by view id and attaches the cancel and confirm
 * click listeners; unbind clears only the two fields, leaving the listeners on the views.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.timepicker.PickerView;
import com.belrebex.uban.R;

public class PickerActivity$$ViewBinder<T extends PickerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout, and the quoted text names
        // the field or method in that error.
        view = finder.findRequiredView(source, R.id.picker_view, "field 'pickerView'");
        target.pickerView = finder.castView(view, R.id.picker_view, "field 'pickerView'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
        view.setOnClickListener(new PickerCancelClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
        view.setOnClickListener(new PickerConfirmClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.pickerView = null;
        target.tvTitle = null;
    }
}
