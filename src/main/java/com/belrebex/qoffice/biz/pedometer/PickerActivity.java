/*
 * Picker screen for one profile value, height, weight or gender, chosen by the "type" extra.
 * onCreate binds views, loads the current PedometerProfile, and setupPicker fills the PickerView
 * from the matching static list and preselects the profile's value. onSelect tracks the choice,
 * and confirm returns it both as the "data" result extra and, when set, through the static
 * PickerResultListener before closing.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.qoffice.widget.timepicker.PickerView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity implements PickerView.OnSelectListener {
    public static final int TYPE_HEIGHT = 0x01;
    public static final int TYPE_WEIGHT = 0x02;
    public static final int TYPE_GENDER = 0x03;
    @Bind(R.id.picker_view)
    PickerView pickerView;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Static and shared by every instance: the latest startForResult call replaces it and
     * onDestroy clears it.
     */
    private static PickerResultListener resultListener;
    private static List<String> heightValues = new ArrayList<String>();
    private static List<String> weightValues = new ArrayList<String>();
    private static List<String> genderValues = new GenderList();
    static {
        // Heights 60 to 230 inclusive (171 entries) and weights 25 to 205 inclusive (181 entries),
        // built once when the class loads.
        for (int i = 60; i <= 230; i++) {
            heightValues.add(Integer.toString(i));
        }
        for (int i = 25; i <= 205; i++) {
            weightValues.add(Integer.toString(i));
        }
    }
    private int type;
    private String selectedValue;
    private PedometerProfile profile;

    /**
     * The request code doubles as the type extra, so callers pass TYPE_HEIGHT, TYPE_WEIGHT or
     * TYPE_GENDER; any other value makes setupPicker close the screen at once.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra("type", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, PickerResultListener listener) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra("type", requestCode);
        activity.startActivityForResult(intent, requestCode);
        resultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        ButterKnife.bind(this);
        profile = ServiceManager.getInstance().getPedometerManager().getProfile();
        // -1 when the extra is missing, which reaches the default branch and closes.
        type = getIntent().getIntExtra("type", -1);
        setupPicker(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultListener = null;
    }

    private void setupPicker(int type) {
        pickerView.setOnSelectListener(this);
        switch (type) {
            case TYPE_HEIGHT:
                tvTitle.setText(getString(R.string.height));
                pickerView.setData(heightValues);
                pickerView.setSelected(String.valueOf(profile.getHeight()));
                // Seeded with the preselected value so confirming without scrolling returns the
                // profile's current value rather than null.
                this.selectedValue = String.valueOf(profile.getHeight());
                break;
            case TYPE_WEIGHT:
                tvTitle.setText(getString(R.string.weight));
                pickerView.setData(weightValues);
                pickerView.setSelected(String.valueOf(profile.getWeight()));
                this.selectedValue = String.valueOf(profile.getWeight());
                break;
            case TYPE_GENDER:
                tvTitle.setText(getString(R.string.gender));
                pickerView.setData(genderValues);
                // The same string is preselected and becomes the returned value if the user
                // confirms without moving.
                String gender = profile.isMan() ? "男" : "女";
                pickerView.setSelected(gender);
                this.selectedValue = gender;
                break;
            default:
                close();
                break;
        }
    }

    @OnClick(R.id.btnCancel)
    void cancel() {
        close();
    }

    @OnClick(R.id.btnConfirm)
    void confirm() {
        Intent intent = new Intent();
        intent.putExtra("data", selectedValue);
        setResult(RESULT_OK, intent);
        if (resultListener != null) {
            resultListener.onResult(selectedValue, type);
        }
        close();
    }

    private void close() {
        finish();
        // Replaces the default closing animation with a fade; it takes effect because it follows
        // finish.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        // Only the text is kept; the position is not used.
        this.selectedValue = text;
    }

    public static interface PickerResultListener {
        void onResult(String resultValue, int type);
    }
}
