/*
 * Shows the user's pedometer profile (goal, gender, height, weight) and lifetime totals, and lets
 * the user edit the profile. onCreate gets the PedometerManager, and onCreateView binds the views
 * and loads the profile from it before filling in texts and totals. Edits come back through
 * onResult from PickerActivity and through updateGoal from the host activity, and both change the
 * same in-memory profile. onDestroyView sends the profile with psnInfo only when onResult has set
 * profileChanged.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.pedometer.PedometerManager;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.framework.vo.pedometer.TotalInfo;
import com.belrebex.framework.vo.pedometer.TotalInfoVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

public class PedometerInfoFragment extends BaseFragment implements PickerActivity.PickerResultListener{

	/**
	 * Set by every onResult call and read once in onDestroyView to decide whether the edited
	 * profile is sent.
	 */
	private boolean profileChanged = false;
	@Bind(R.id.iv_sender_avatar) AvatarImageView mIvSenderAvatar;
	@Bind(R.id.txt_name) TextView mTxtName;
	@Bind(R.id.txt_goal) TextView mTxtGoal;
	@Bind(R.id.txt_gender) TextView mTxtGender;
	@Bind(R.id.txt_height) TextView mTxtHeight;
	@Bind(R.id.txt_weight) TextView mTxtWeight;
	@Bind(R.id.txt_total_day) TextView mTxtTotalDay;
	@Bind(R.id.txt_total_kilometer) TextView mTxtTotalKilometer;
	@Bind(R.id.txt_total_calorie) TextView mTxtTotalCalorie;
	@Bind(R.id.txt_kil_unit) TextView mTxtKilUnit;
	@Bind(R.id.txt_cal_unit) TextView mTxtCalUnit;
	private PedometerManager pedometerManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pedometerManager = ServiceManager.getInstance().getPedometerManager();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pedometer_info, container, false);
		ButterKnife.bind(this, rootView);
		refreshAccountInfo();
		return rootView;
	}
	
	/**
	 * profile must be assigned before refreshProfileTexts and refreshTotals, because both read it.
	 */
	private void refreshAccountInfo() {
		AccountManager accountManager = AccountManager.getInstance();
		mIvSenderAvatar.setAvatar(accountManager.getName(), accountManager.getUserId());
		mTxtName.setText(accountManager.getName());
		profile = pedometerManager.getProfile();
		refreshProfileTexts();
		refreshTotals();
	}
	
	private void refreshTotals() {
		// Totals come from the stored "step_total_info" object in preferences, not from the
		// manager; when nothing is stored, the total views keep their layout text.
		TotalInfo total = (TotalInfo)AppPrefs.getInstance().getObject("step_total_info", TotalInfo.class);
		if(total != null){
			// Calories depend on weight, height and gender, and distance on height and gender, so
			// onResult recomputes the totals after a height or weight edit.
			TotalInfoVo calories = total.getTotalCal(profile.getWeight(), profile.getHeight(), profile.isMan());
			mTxtTotalCalorie.setText(calories.getShowData());
			mTxtCalUnit.setText(calories.getUnit());
			// The empty-string concatenation turns the int into text, so setText(CharSequence) is
			// called instead of the overload that treats an int as a resource id.
			mTxtTotalDay.setText(""+total.getTotalDay());
			TotalInfoVo distance = total.getTotalDistance(profile.getHeight(), profile.isMan());
			mTxtTotalKilometer.setText(distance.getShowData());
			mTxtKilUnit.setText(distance.getUnit());
		}
	}
	
	private void refreshProfileTexts() {
		mTxtGoal.setText(profile.getGoal() + "步");
		// The label used for male here must match the string onResult compares against for request
		// code 3.
		mTxtGender.setText(profile.isMan ? "男" : "女");
		mTxtHeight.setText(profile.getHeight() + "cm");
		mTxtWeight.setText(profile.getWeight() + "kg");
	}

	@Override
	public void onDestroyView() {
		// Views are released before the save check, and psnInfo only needs the profile object, not
		// the views.
		ButterKnife.unbind(this);
		super.onDestroyView();
		if(profileChanged){
			pedometerManager.psnInfo(profile);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Back asks the host to switch to the sport tab, which assumes the host is a
	 * PedometerMainActivity. Height, weight and gender open the picker with request codes 1, 2 and
	 * 3, which onResult maps back to the field to change.
	 */
	@OnClick({R.id.back, R.id.ll_goal, R.id.ll_height, R.id.ll_weight, R.id.ll_gender})
    public void onClick(View v){
        switch (v.getId()){
        	case R.id.back:
        		((PedometerMainActivity)getActivity()).checkGestureLock();
        		break;
            case R.id.ll_goal:
                GoalActivity.start(getActivity());
                break;
            case R.id.ll_height:
            	com.umeng.analytics.MobclickAgent.onEvent(getContext(), "personalinfor_height_click");
                PickerActivity.startForResult(getActivity(), 1, this);
                break;
            case R.id.ll_weight:
            	com.umeng.analytics.MobclickAgent.onEvent(getContext(), "personalinfor_weight_click");
                PickerActivity.startForResult(getActivity(), 2, this);
                break;
            case R.id.ll_gender:
            	PickerActivity.startForResult(getActivity(), 3, this);
                break;
        }
    }
	/**
	 * The object returned by pedometerManager.getProfile(); edits mutate it in place.
	 */
	private PedometerProfile profile;

	@Override
	public void onResult(String value, int requestCode) {
		profileChanged = true;
		switch (requestCode) {
		case 1:
			profile.setHeight(Integer.parseInt(value));
			refreshTotals();
			break;
			
		case 2:
			profile.setWeight(Integer.parseInt(value));
			refreshTotals();
			break;
			
		case 3:
			profile.setIsMan(value.equals("男"));
			break;

		default:
			break;
		}
		// Runs for every request code, including unknown ones, which also leave profileChanged
		// set.
		refreshProfileTexts();
	}

	/**
	 * Called by the host when a GoalChangedEvent arrives; it updates only the goal and its text
	 * and leaves profileChanged as it is.
	 */
	public void updateGoal(int newGoal) {
		profile.setGoal(newGoal);
		mTxtGoal.setText(profile.getGoal() + "步");
	}
}
