/*
 * Connects the views of the mail login layout to LoginForMailActivity. bind looks up each view by
 * id, casts it to the field's type and stores it in the activity. Clickable views get a listener
 * that forwards to the activity's single onClick switch, and unbind clears the stored fields
 * again. These ids and field names must stay in step with the activity's @Bind and @OnClick
 * annotations.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class LoginForMailActivity$$ViewBinder<T extends LoginForMailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bind_cb, "field 'bindCb' and method 'onClick'");
        target.bindCb = (CheckBox)finder.castView(view, R.id.bind_cb, "field 'bindCb'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until a re-enable it posts to the view has run, so a quick second tap is dropped before
        // doClick.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.org_name_tv, "field 'orgNameTv' and method 'onClick'");
        target.orgNameTv = (TextView)finder.castView(view, R.id.org_name_tv, "field 'orgNameTv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that need only a field and no listener are looked up, cast and stored in one step.
        target.bindLayout = (LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'"), R.id.bind_layout, "field 'bindLayout'");
        target.usernameEt = (EditText)finder.castView((View) finder.findRequiredView(source, R.id.username_et, "field 'usernameEt'"), R.id.username_et, "field 'usernameEt'");
        view = finder.findRequiredView(source, R.id.bind_iv, "field 'bind_iv' and method 'onClick'");
        target.bind_iv = (ImageView)finder.castView(view, R.id.bind_iv, "field 'bind_iv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onClick'");
        target.clearBtn = (ImageView)finder.castView(view, R.id.clear_btn, "field 'clearBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.clear_password_btn, "field 'clearPasswordBtn' and method 'onClick'");
        target.clearPasswordBtn = (ImageView)finder.castView(view, R.id.clear_password_btn, "field 'clearPasswordBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.passwordEt = (EditText)finder.castView((View) finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'"), R.id.password_et, "field 'passwordEt'");
        // The login button's id is ib_submit while its field is loginBtn; the activity's onClick
        // switches on ib_submit.
        view = finder.findRequiredView(source, R.id.ib_submit, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = (Button)finder.castView(view, R.id.ib_submit, "field 'loginBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.dropList = (ListView)finder.castView((View) finder.findRequiredView(source, R.id.drop_list, "field 'dropList'"), R.id.drop_list, "field 'dropList'");
        target.rootLayout = (RelativeLayout)finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'"), R.id.root_layout, "field 'rootLayout'");
        // back and help_iv have no matching field in the activity, so only a click listener is set
        // on them.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.help_iv, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.bindCb = null;
        target.orgNameTv = null;
        target.bindLayout = null;
        target.usernameEt = null;
        target.bind_iv = null;
        target.clearBtn = null;
        target.clearPasswordBtn = null;
        target.passwordEt = null;
        target.loginBtn = null;
        target.dropList = null;
        target.rootLayout = null;
    }
}
