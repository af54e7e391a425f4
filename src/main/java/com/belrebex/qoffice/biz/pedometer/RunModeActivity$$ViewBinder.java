/*
 * Binds RunModeActivity's always-bright switch, the brightness row container and its SeekBar by
 * view id, and attaches the test row's click listener; unbind nulls the three fields and leaves
 * that listener on the view.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class RunModeActivity$$ViewBinder<T extends RunModeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.switch_btn_screen, "field 'switchButton'");
        target.switchButton = finder.castView(view, R.id.switch_btn_screen, "field 'switchButton'");
        view = finder.findRequiredView(source, R.id.seek_layout, "field 'seekLayout'");
        // Assigned without castView because the field is declared as a plain View.
        target.seekLayout = view;
        view = finder.findRequiredView(source, R.id.sb_screen, "field 'seekBar'");
        target.seekBar = finder.castView(view, R.id.sb_screen, "field 'seekBar'");
        view = finder.findRequiredView(source, R.id.test_layout, "method 'onTestClick'");
        view.setOnClickListener(new RunModeTestClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.switchButton = null;
        target.seekLayout = null;
        target.seekBar = null;
    }
}
