/*
 * Shows and edits the pedometer profile's height, weight and gender. onCreate loads the
 * PedometerProfile from PedometerManager and fills the views in logTopActivity; the height and
 * weight rows open PickerActivity for a result, and onActivityResult parses the returned string
 * into the in-memory profile. Edits are passed to PedometerManager.psnInfo only when leaving
 * through the back view or the back key.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.pedometer.PedometerManager;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

public class ProfileActivity extends BaseActivity {
    @Bind(R.id.tv_height)
    TextView tvHeight;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.rb_mail)
    RadioButton rbMail;
    @Bind(R.id.rb_femail)
    RadioButton rbFemail;

    PedometerProfile profile;
    Context context;
    private PedometerManager pedometerManager;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedometer_profile);
        context = this;
        // Binding has to precede logTopActivity, which writes into the bound views.
        ButterKnife.bind(this);
        initBackButton();
        pedometerManager = ServiceManager.getInstance().getPedometerManager();
        profile = pedometerManager.getProfile();

        logTopActivity();
        // Registered after logTopActivity checks the initial radio button, so that initial check
        // does not reach GenderCheckedListener.
        radioGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
    }

    private void logTopActivity() {
        tvHeight.setText(getString(R.string.w_cm, profile.getHeight()));
        tvWeight.setText(getString(R.string.w_kg, profile.getWeight()));
        if (profile.isMan()) {
            rbMail.setChecked(true);
        } else {
            rbFemail.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 1 and 2 from setHeight and setWeight equal TYPE_HEIGHT and
            // TYPE_WEIGHT, so the switch can use them; a cancelled picker is not RESULT_OK and
            // leaves the profile unchanged. The strings come from the picker's numeric lists, e.g.
            // "170".
            String strVal = data.getStringExtra("data");
            switch (requestCode) {
                case PickerActivity.TYPE_HEIGHT:
                    profile.setHeight(Integer.parseInt(strVal));
                    tvHeight.setText(getString(R.string.w_cm, profile.getHeight()));
                    com.umeng.analytics.MobclickAgent.onEvent(this, "personalinfor_height_confirm_click");
                    break;
                case PickerActivity.TYPE_WEIGHT:
                    profile.setWeight(Integer.parseInt(strVal));
                    tvWeight.setText(getString(R.string.w_kg, profile.getWeight()));
                    com.umeng.analytics.MobclickAgent.onEvent(this, "personalinfor_weight_confirm_click");
                    break;
            }
        }
    }

    @OnClick(R.id.height_layout)
    void setHeight() {
        com.umeng.analytics.MobclickAgent.onEvent(context, "personalinfor_height_click");
        // 1 equals PickerActivity.TYPE_HEIGHT and serves as both the picker type and the request
        // code checked in onActivityResult.
        PickerActivity.start(this, 1);
    }

    @OnClick(R.id.weight_layout)
    void setWeight() {
        com.umeng.analytics.MobclickAgent.onEvent(context, "personalinfor_weight_click");
        // 2 equals PickerActivity.TYPE_WEIGHT, matched by the second case in onActivityResult.
        PickerActivity.start(this, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Saves the edited profile before finishing, since edits otherwise stay only in
                // the in-memory profile.
                pedometerManager.psnInfo(profile);
                com.umeng.analytics.MobclickAgent.onEvent(this, "personalinfor_return_click");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed only requests finishing, so the save still runs after it on the
        // back-key path.
        pedometerManager.psnInfo(profile);
    }
}
