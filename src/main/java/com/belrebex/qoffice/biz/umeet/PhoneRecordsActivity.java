/*
 * Hosts two PhoneRecordsFragment pages, all calls and missed calls, in a pager that does not
 * scroll, with tabs built from the pager adapter. It also receives the result of a user pick. When
 * a UserVo comes back under REQUEST_SELECT_USER, it starts a single call to that user.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.clouddisk.view.NoScrollViewPager;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneRecordPagerAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * 通话记录
 */
public class PhoneRecordsActivity extends BaseActivity{
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private PhoneRecordPagerAdapter pagerAdapter;
    /**
     * Request code that onActivityResult checks, together with RESULT_OK, before reading a picked
     * user from the result intent.
     */
    public static final int REQUEST_SELECT_USER = 111;



    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_record);
        logTopActivity();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the pager; the order fragments are added sets the tab order, so index 0 is all
     * records and index 1 is missed.
     */
    private void logTopActivity() {
        initBackButton();

        ArrayList<Fragment> fragments = new ArrayList<>();

        PhoneRecordsFragment allFragment = PhoneRecordsFragment.newInstance(PhoneRecordsFragment.ALL);
        PhoneRecordsFragment missedFragment = PhoneRecordsFragment.newInstance(PhoneRecordsFragment.MISSED);

        fragments.add(allFragment);
        fragments.add(missedFragment);

        pagerAdapter = new PhoneRecordPagerAdapter(
                getSupportFragmentManager(), this, fragments);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // setupWithViewPager links tab selection to the pager, and setTabsFromPagerAdapter
        // rebuilds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        findViewById(R.id.action_more).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_USER) {
            // A missing "userVo" extra skips the call; the numeric uid is turned into a string for
            // SinglePhoneCallActivity.
            UserVo u = (UserVo)data.getSerializableExtra("userVo");
            if (u != null) {
                SinglePhoneCallActivity.start(this, u.uid + "", u.name, u.mobile);
            }
        }
    }

}
