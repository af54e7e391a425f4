/*
 * Binds ProfileActivity's height and weight labels, the gender radio group and its two radio
 * buttons by view id, and attaches click listeners to the height and weight rows. unbind nulls the
 * five view fields but leaves the click listeners set on the views.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails if its id is absent from the layout, and the quoted text
        // names the field or method in that error.
        view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
        target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
        view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
        target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.rb_mail, "field 'rbMail'");
        target.rbMail = finder.castView(view, R.id.rb_mail, "field 'rbMail'");
        view = finder.findRequiredView(source, R.id.rb_femail, "field 'rbFemail'");
        target.rbFemail = finder.castView(view, R.id.rb_femail, "field 'rbFemail'");
        // The click targets are the surrounding height and weight rows, not the text labels inside
        // them.
        view = finder.findRequiredView(source, R.id.height_layout, "method 'setHeight'");
        view.setOnClickListener(new ProfileHeightClickListener(this, target));
        view = finder.findRequiredView(source, R.id.weight_layout, "method 'setWeight'");
        view.setOnClickListener(new ProfileWeightClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.tvHeight = null;
        target.tvWeight = null;
        target.radioGroup = null;
        target.rbMail = null;
        target.rbFemail = null;
    }
}
