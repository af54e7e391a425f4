/*
 * Handles taps on the member grid. The first cell of the first page is the invite slot and opens
 * the person picker. Any other cell is resolved to a member through PhoneMemberUtils.getMemberAt,
 * and that member's menu opens.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.umeet.adapter.GridPagerAdapter;

import java.util.List;

class GridInviteClickListener implements GridPagerAdapter.OnGridItemClickListener {

    GridInviteClickListener(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;

    @Override
    public void onItemClick(View v, int page, int pos) {
        if (page == 0 && pos == 0) {
            //邀请
            com.umeng.analytics.MobclickAgent.onEvent(activity, "callpage_invitebotton_click");
            DataClick.onEvent(617);
            // The picker opens only while fewer than 19 members are present. With 19 or more, the
            // tap is still logged but nothing else happens.
            if (activity.members.size() < 19) {
                // The current members are converted to UserVo and handed to the picker as its
                // selected list, along with the numeric arguments 7, 20 and 80.
                List<UserVo> selected = PhoneMemberUtils.toUserVos(activity.members);
                SelectPersonActivity.startWithCountInclude(activity,
                        7,
                        20, selected,
                        80, true);
            }
        } else {
            PhoneMemberVo member = PhoneMemberUtils.getMemberAt(activity.members, page, pos);
            activity.showMemberMenu(member);
        }
    }
}
