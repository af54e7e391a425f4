/*
 * Drives the pedometer screen: today's steps against a goal, a weekly histogram, an activity hint
 * with sharing and an organization switcher. The host activity must implement EnabledListener and
 * OnPauseClickListener, which onAttach checks before any view exists. onCreateView binds the
 * views, picks the organization before requesting its info, and restores the paused flag and
 * sensor type that decide whether the counters show. Public setters update the goal, step count
 * and week chart. The round button toggles pausing and reports it to the host, and the org and
 * share dialogs forward taps to listener objects that hold this fragment.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.framework.vo.pedometer.WeekData;
import com.belrebex.qoffice.biz.clouddisk.MBaseFragment;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.setting.share.QqShare;
import com.belrebex.qoffice.biz.setting.share.WeChatShare;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.PedometerProgress;
import com.belrebex.qoffice.widget.PedometerScrollTxt;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.qoffice.widget.dialog.ShareDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SportFragment extends MBaseFragment {

    /**
     * Host callbacks fired from onPauseClick: checkGestureOnStop when counting is paused,
     * onContinued when it resumes.
     */
    public interface OnPauseClickListener {
        void checkGestureOnStop();

        void onContinued();
    }

    /**
     * Host callback invoked on every onResume.
     */
    public interface EnabledListener {
        void logTopActivity();
    }

    private OnPauseClickListener pauseListener;
    private EnabledListener enabledListener;

    @Bind(R.id.tv_switch_title)
    TextView tvSwitchTitle;
    @Bind(R.id.switch_layout)
    LinearLayout switchLayout;
    @Bind(R.id.histogram_view)
    PedometerHistogramView histogramView;
    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.icon_share)
    FontIcon iconShare;
    @Bind(R.id.pedometer_progress)
    PedometerProgress pedometerProgress;
    @Bind(R.id.tv_step_count)
    PedometerScrollTxt mStepCount;
    @Bind(R.id.step_count)
    TextView mTextStepCount;
    @Bind(R.id.tv_goal)
    TextView mTvGoal;
    @Bind(R.id.ll_low_version)
    View mLowVersionView;
    @Bind(R.id.target_layout)
    View mTargetLayout;
    @Bind(R.id.tv_result)
    TextView txtResult;

    /**
     * -1 means no count has been shown yet, so the first setSteps call updates the views even for
     * 0. The same value is formatted into the share text.
     */
    private int currentSteps = -1;

    private boolean paused;

    /**
     * Read from global prefs with a default of 1. Value 1 lets the paused flag hide the step
     * views, and value 2 makes the round button ignore taps.
     */
    private int stepSensorType;
    private PedometerProfile profile;
    ListDialog orgDialog;
    List<OrgAndBranchVO> orgList;
    /**
     * Org whose info loadAboutInfo requests. loadOrgs fills it from user prefs or from the first
     * org.
     */
    long selectedOrgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sport, container, false);
        ButterKnife.bind(this, rootView);
        // loadOrgs must run before loadAboutInfo, because the request passes selectedOrgId, which
        // stays 0 until loadOrgs sets it.
        loadOrgs();
        loadAboutInfo();
        // With nothing stored, paused defaults to true and the sensor type to 1, so a first launch
        // starts with the step views hidden.
        paused = AppPrefs.getInstance().getBoolean("pedometerpause", true);
        stepSensorType = AppPrefs.getGlobalPrefs().getInt("step_sensor_type", 1);

        // Only type 1 combined with paused hides the counters; any other type shows them even when
        // paused.
        if (stepSensorType == 1 && paused) {
            hideStepViews();
        } else {
            showStepViews();
        }

        return rootView;
    }

    final void loadAboutInfo() {
        // The result arrives asynchronously through StepResultCallback, which is given this
        // fragment and its activity.
        ServiceManager.getInstance().getPedometerManager().getAboutInfo(new StepResultCallback(this, getActivity()),
                selectedOrgId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // enabledListener is assigned in onAttach, which runs before onResume, so it is set here.
        enabledListener.logTopActivity();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that lacks either interface fails at once with a
        // RuntimeException naming that activity.
        if (!(activity instanceof EnabledListener)) {
            throw new RuntimeException(activity.toString() + " must implement EnabledListener");
        }
        this.enabledListener = (EnabledListener) activity;
        if (!(activity instanceof OnPauseClickListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnPauseClickListener");
        }
        this.pauseListener = (OnPauseClickListener) activity;
    }

    /**
     * showStepViews and hideStepViews are exact opposites: the count, its label and the goal row
     * swap visibility with the low-version notice.
     */
    private void showStepViews() {
        mTextStepCount.setVisibility(View.VISIBLE);
        mStepCount.setVisibility(View.VISIBLE);
        mTargetLayout.setVisibility(View.VISIBLE);
        mLowVersionView.setVisibility(View.GONE);
    }

    private void hideStepViews() {
        mTextStepCount.setVisibility(View.GONE);
        mStepCount.setVisibility(View.GONE);
        mTargetLayout.setVisibility(View.GONE);
        mLowVersionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Picks one of five hint strings in 20-step bands; for example, 50 steps falls in the up-to-60
     * band. Above 40 steps the hint becomes a coloured, underlined, enabled link and the share
     * icon shows. At 40 or fewer it is disabled, so Android does not deliver the tv_hint click
     * that opens the share dialog.
     */
    private void updateHint(int steps) {
        if (steps <= 20) {
            tvHint.setText(getString(R.string.pedometer_sport_hint_20));
        } else if (steps <= 40) {
            tvHint.setText(getString(R.string.pedometer_sport_hint_40));
        } else if (steps <= 60) {
            tvHint.setText(getString(R.string.pedometer_sport_hint_60));
        } else if (steps <= 80) {
            tvHint.setText(getString(R.string.pedometer_sport_hint_80));
        } else {
            tvHint.setText(getString(R.string.pedometer_sport_hint_100));
        }
        if (steps > 40) {
            tvHint.setTextColor(getResources().getColor(R.color.pedometer_main_color));
            tvHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvHint.getPaint().setAntiAlias(true);//抗锯齿
            iconShare.setVisibility(View.VISIBLE);
            tvHint.setEnabled(true);
        } else {
            iconShare.setVisibility(View.GONE);
            tvHint.setTextColor(getResources().getColor(R.color.pedometer_praise_color));
            // 默认画笔标志
            tvHint.getPaint().setFlags(1280);
            tvHint.setEnabled(false);
        }
    }

    @OnClick({R.id.back, R.id.switch_layout, R.id.tv_switch_title, R.id.tv_hint})
    public void onClick(View v) {
        // Back closes the host activity, the title and the switch layout both open the org picker,
        // and the hint opens sharing. Each path except back logs an analytics event after acting.
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_switch_title:
            case R.id.switch_layout:
                showOrgDialog();
                MobclickAgent.onEvent(getActivity(), "campaignpage_switchcompany_click");
                break;
            case R.id.tv_hint:
                showShareDialog();
                MobclickAgent.onEvent(getActivity(), "campaignpage_share_click");
                break;
        }
    }

    @OnClick(R.id.round_layout)
    public void onPauseClick() {
        // Sensor type 2 ignores pause taps entirely, leaving the views, the flag and the host
        // untouched.
        if (stepSensorType == 2) {
            return;
        }
        // Toggles the state. From paused it shows the views and calls onContinued; otherwise it
        // hides them and calls checkGestureOnStop. The analytics event is logged only when a
        // listener is present.
        if (paused) {
            showStepViews();
            paused = false;
            if (pauseListener != null) {
                MobclickAgent.onEvent(getActivity(), "pedometer_continue_click");
                pauseListener.onContinued();
            }
        } else {
            hideStepViews();
            paused = true;
            if (pauseListener != null) {
                MobclickAgent.onEvent(getActivity(), "pedometer_pause_click");
                pauseListener.checkGestureOnStop();
            }
        }
    }

    private void loadOrgs() {
        orgList = ServiceManager.getInstance().getContactManager().getMyOrg();
        selectedOrgId = AppPrefs.getUserPrefs().getLong("pedometerorgid");
        // Falls back to the first org when none was saved (0) or the saved id is no longer in the
        // list, and persists that choice. With an empty list the saved value is kept.
        if ((selectedOrgId == 0 || !isSelectedOrgInList()) && orgList.size() > 0) {
            selectedOrgId = orgList.get(0).organizationVo.id;
            AppPrefs.getUserPrefs().putLong("pedometerorgid", selectedOrgId);
        }
        // The switcher appears only with two or more orgs, and its title becomes the name of the
        // org whose id matches selectedOrgId.
        if (orgList != null && orgList.size() > 1) {
            switchLayout.setVisibility(View.VISIBLE);
            for (OrgAndBranchVO orgAndBranchVO : orgList) {
                if (orgAndBranchVO.organizationVo.id == selectedOrgId) {
                    tvSwitchTitle.setText(orgAndBranchVO.organizationVo.name);
                }
            }
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    private boolean isSelectedOrgInList() {
        for (OrgAndBranchVO orgAndBranchVO : orgList) {
            if (orgAndBranchVO.organizationVo.id == selectedOrgId) {
                return true;
            }
        }
        return false;
    }

    private void showOrgDialog() {
        // A new dialog is built on each tap so it reflects the current list and selection. Item
        // clicks go to OrgItemClickListener, which holds this fragment.
        orgDialog = new ListDialog(getActivity(), null, orgList, selectedOrgId, new OrgItemClickListener(this));
        orgDialog.show();
    }

	/**
	 * One goal value drives three views: the progress ring's maximum, the histogram goal with its
	 * label, and the goal text, all formatted with thousands separators.
	 */
	public void setMaxSteps(int max) {
        pedometerProgress.setMax(max);
        histogramView.setGoal(max, CommonUtils.formatThousands(max));
        mTvGoal.setText("" + CommonUtils.formatThousands(max));
    }

    public void setSteps(int steps, boolean needAnimation) {
        // A call with an unchanged count is ignored, so the animation does not restart for the
        // same value.
        if (currentSteps != steps) {
            currentSteps = steps;
            // The animation always starts from 0, so each change replays a one-second count-up
            // rather than continuing from the previous value.
            if (needAnimation) {
                animateValue(pedometerProgress, "progress", steps);
                animateValue(mStepCount, "step", steps);
            } else {
                pedometerProgress.setProgress(steps);
                mStepCount.setText(CommonUtils.formatThousands(steps));
            }
        }
    }

    private void animateValue(Object target, String propertyName, int to) {
        // ObjectAnimator calls the setter matching propertyName on target; for example, "progress"
        // calls setProgress. The target must therefore have an int setter of that name.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(target, propertyName, 0, to);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(0);
        objectAnimator.start();
    }

    public void setWeekData(List<WeekData> weekData) {
        if (weekData != null) {
            // The last entry is relabelled as yesterday only when there are at least two entries.
            // A null or one-item list reaches the histogram unchanged.
            if (weekData.size() > 1) {
                weekData.get(weekData.size() - 1).weekName = "昨天";
            }

        }
        histogramView.setWeekData(weekData);
    }

    public void onShareItemClick(ShareDialog.ShareItem item) {
        // Dispatches on the item's text resource id, matching the three items added in
        // showShareDialog. Any other id does nothing.
        switch (item.textResId) {
            case R.string.setting_share_QQ:
                MobclickAgent.onEvent(getActivity(), "share_QQ_click");
                shareToQQ();
                break;
            case R.string.setting_share_moment:
                MobclickAgent.onEvent(getActivity(), "share_moments_click");
                shareToMoments();
                break;
            case R.string.setting_share_wechat:
                MobclickAgent.onEvent(getActivity(), "share_wechat_click");
                shareToWechat();
                break;
        }
    }

    private void shareToQQ() {
        String title = getString(R.string.share_title);
        String content = getString(R.string.pedometer_share, currentSteps);

        QqShare.getInstance().share(getActivity(), title, content, "", AppConfig.downloadUrl);
    }

    private void shareToWechat() {
        String title = getString(R.string.share_title);
        String content = getString(R.string.pedometer_share, currentSteps);
        // The only difference from shareToMoments is the boolean, true here and false there. The
        // logo bitmap is decoded again on each share.
        WeChatShare.getInstance().share(getActivity(), true, title, content,
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo), AppConfig.downloadUrl);
    }

    private void shareToMoments() {
        String title = getString(R.string.share_title);
        String content = getString(R.string.pedometer_share, currentSteps);
        WeChatShare.getInstance().share(getActivity(), false, title, content,
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo), AppConfig.downloadUrl);
    }

    @OnClick(R.id.icon_help)
    void showHelp() {
        CommonWebViewActivity.openDirect(getActivity(), AppConfig.pedometerFaqUrl);
    }

    private void showShareDialog() {
        // Items appear in the order WeChat, moments, QQ. Taps go to SportDialogItemListener, which
        // holds this fragment, and from there to onShareItemClick's ids.
        ShareDialog dialog = new ShareDialog(getActivity(), new SportDialogItemListener(this));
        List<ShareDialog.ShareItem> items = new ArrayList<>();
        items.add(new ShareDialog.ShareItem(R.drawable.sz_ic_wx, R.string.setting_share_wechat));
        items.add(new ShareDialog.ShareItem(R.drawable.sz_ic_pyq, R.string.setting_share_moment));
        items.add(new ShareDialog.ShareItem(R.drawable.sz_ic_qq, R.string.setting_share_QQ));
        dialog.setItems(items);
        dialog.setTitle("");
        dialog.show();
    }
}
