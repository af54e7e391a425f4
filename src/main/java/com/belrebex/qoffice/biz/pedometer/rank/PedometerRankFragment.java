/*
 * Shows pedometer step rankings as two swipeable tabs, department and company, in either today or
 * month mode as chosen by the type argument from newInstance. onCreate reads the type, and
 * onCreateView binds the views through ButterKnife. It then builds two RankFragment pages with a
 * month flag that matches the mode, and wires up the ViewPager, the TabLayout and an analytics
 * listener that reports the selected tab. onClick opens MonthRankActivity from the month button
 * and handles back differently in each mode, and onDestroyView releases the bound views.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.pedometer.PedometerMainActivity;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.ViewPage.TitleListViewPagerAdapter;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PedometerRankFragment extends BaseFragment {
    /**
     * Mode values passed to newInstance; onCreateView treats any value other than TYPE_TODAY as
     * the month mode.
     */
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_MONTH = 2;

    private static final String TYPE_KEY = "type";
    @Bind(R.id.back)
    FontIcon back;
    @Bind(R.id.month)
    TextView month;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    private TitleListViewPagerAdapter pagerAdapter;

    private Context activity;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stays TYPE_TODAY when the fragment has no arguments.
     */
    private int rankType = TYPE_TODAY;

    /**
     * The mode goes into the arguments bundle so that onCreate can read it back, including when
     * the system recreates the fragment.
     */
    public static PedometerRankFragment newInstance(int type) {
        PedometerRankFragment fragment = new PedometerRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getInt(TYPE_KEY);
        }
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pedometer_rank, container, false);
        ButterKnife.bind(this, rootView);

        // The fragment instance and this list outlive the view, so clearing first keeps exactly
        // two pages each time the view is recreated.
        fragments.clear();
        if (rankType == TYPE_TODAY) {
            RankFragment dpartmentFragment = RankFragment.newInstance(RankFragment.TYPE_DEPARTMENT, false);
            RankFragment companyFragment = RankFragment.newInstance(RankFragment.TYPE_COMPANY, false);
            fragments.add(dpartmentFragment);
            fragments.add(companyFragment);
            pagerAdapter = new TitleListViewPagerAdapter(getFragmentManager(), activity, fragments, new int[]{R.string.pedometer_rank_title_department, R.string.pedometer_rank_title_company});
        } else {
            // Month mode hides the month button and sets the month title, which onPageSelected
            // later compares against.
            month.setVisibility(View.GONE);
            title.setText(R.string.month_rank);
            RankFragment dpartmentFragment = RankFragment.newInstance(RankFragment.TYPE_DEPARTMENT, true);
            RankFragment companyFragment = RankFragment.newInstance(RankFragment.TYPE_COMPANY, true);
            fragments.add(dpartmentFragment);
            fragments.add(companyFragment);
            pagerAdapter = new TitleListViewPagerAdapter(getFragmentManager(), activity, fragments, new int[]{R.string.pedometer_rank_title_department, R.string.pedometer_rank_title_company});
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The month variant is recognised by the title text that onCreateView sets, not by
                // rankType. Changing R.string.month_rank or the title changes which string is
                // passed to MobclickAgent.onEvent.
                if (title.getText().equals(getString(R.string.month_rank))) {
                    // Page 0 is the department tab and page 1 the company tab, matching the order
                    // in which the fragments were added.
                    if (position == 0) {
                        MobclickAgent.onEvent(getActivity(), "monthlist_departmentrank_click");
                    } else {
                        MobclickAgent.onEvent(getActivity(), "monthlist_companyrank_click");
                    }
                } else {
                    if (position == 0) {//部门排名
                        MobclickAgent.onEvent(getActivity(), "todaylist_departmentrank_click");
                    } else {
                        MobclickAgent.onEvent(getActivity(), "todaylist_companyrank_click");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager keeps the tabs and pages in step; setTabsFromPagerAdapter then builds
        // the tabs from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @OnClick({R.id.back, R.id.month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.month:
                // Opens the month ranking screen and records the click for analytics.
                MonthRankActivity.start(getActivity());
                MobclickAgent.onEvent(getContext(), "todaylist_monthlist_click");
                break;
            case R.id.back:
                // In today mode the host is cast to PedometerMainActivity and its gesture lock
                // check runs; in any other mode the hosting activity is finished.
                if (TYPE_TODAY == rankType) {
                    ((PedometerMainActivity) getActivity()).checkGestureLock();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public boolean isGestureEnabled() {
        // Today mode reports gestures as enabled; any other mode finishes the host activity before
        // returning false.
        if (TYPE_TODAY == rankType) {
            return true;
        } else {
            getActivity().finish();
            return false;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated binder so that they no longer point
        // at the destroyed view.
        ButterKnife.unbind(this);
    }

}
