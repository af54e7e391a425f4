/*
 * Pages call participants into 3-column grids of up to 9 cells each inside a ViewPager. One
 * GridView with its own PageGridAdapter is built per page up front and kept in pageViews;
 * instantiateItem and destroyItem only attach and detach these views. applyCallStates merges
 * incoming HostAttendee states into the shared member list, moves members that dropped to state 0
 * or 1 to the end, refreshes every page and posts join or exit text to the CallHandler. Except for
 * XiaoWo or Masheng accounts, the first cell of the first page is an invite cell, which shifts
 * every page calculation by one.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.belrebex.protocol.umeet.HostAttendee;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneMemberUtils;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.RingProgressView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    /**
     * Cells per page; with setNumColumns(3) each page is a 3 by 3 grid.
     */
    public static final int PAGE_SIZE = 9;

    private Context context;
    private GroupPhoneCallActivity.CallHandler activityRef;
    /**
     * The caller's list is held as passed, so the reordering in applyCallStates is visible to its
     * owner.
     */
    private final List<PhoneMemberVo> members;
    /**
     * Member count at the last refresh; notifyDataSetChanged compares it with the current size to
     * work out how many pages existed before.
     */
    private int memberCount;
    /**
     * Members whose state change should be announced and animated; rebuilt on every
     * applyCallStates call and read by getView.
     */
    private List<PhoneMemberVo> changedMembers = new ArrayList<>();
    private List<GridView> pageViews= new ArrayList<>();
    /**
     * When true, getView hides the state text and role icon and skips all state rendering.
     */
    private boolean showStatus = true;
    /**
     * Package-private so GridItemClickListener can reach it through PageGridAdapter.pagerAdapter.
     */
    OnGridItemClickListener listener;

    public GridPagerAdapter(Context context, GroupPhoneCallActivity.CallHandler handler, List<PhoneMemberVo> members) {
        super();
        this.context = context;
        this.activityRef = handler;
        this.members = members;
        this.showStatus = true;
        this.memberCount = this.members.size();

        // Pages are sized from the list at construction; later size changes must go through
        // notifyDataSetChanged to keep pageViews in step with getCount.
        for(int i=0; i<getCount(); i++) {
            pageViews.add(createPageGrid(i));
        }
    }

    /**
     * Mirrors getCount for any size, so old and new page counts can be compared. An empty list
     * still needs 1 page. Otherwise 18 members make ceil(19 / 9) = 3 pages normally and ceil(18 /
     * 9) = 2 for XiaoWo or Masheng.
     */
    private int pageCountFor(int size) {
        if (size == 0) {
            return 1;
        }
        if (AccountManager.getInstance().isXiaoWo() || AccountManager.getInstance().isMasheng()) {
            return (int) Math.ceil(size / (double) PAGE_SIZE);
        }
        return (int) Math.ceil((size + 1) / (double) PAGE_SIZE);
    }

    private GridView createPageGrid(int pageIndex) {
        GridView gridView = new GridView(this.context);
        gridView.setAdapter(new PageGridAdapter(pageIndex));
        gridView.setGravity(Gravity.CENTER);
        gridView.setClickable(true);
        gridView.setFocusable(true);
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(CommonUtils.dpToPx(this.context, 25));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return gridView;
    }

    @Override
    public void notifyDataSetChanged() {
        // These counts follow getCount, so they include the invite cell except for XiaoWo or
        // Masheng. For example, 8 members need 1 page, while 9 members need ceil(10 / 9) = 2.
        int oldPageCount = pageCountFor(memberCount);
        int newPageCount = pageCountFor(this.members.size());
        // Grids are dropped from the end or appended for new page indexes. The pager itself is
        // refreshed only when the page count changes; in every case the per-page grids are
        // refreshed below.
        if(oldPageCount!=newPageCount) {
            if(oldPageCount>newPageCount) {
                for(int i=oldPageCount-1; i>=newPageCount; i--) {
                    pageViews.remove(i);
                }
            } else {
                for(int i=oldPageCount; i<newPageCount; i++) {
                    pageViews.add(createPageGrid(i));
                }
            }
            super.notifyDataSetChanged();
        }

        // Recorded here so the next call measures from this size.
        memberCount = this.members.size();
        // Each page's cell count and contents depend on the whole member list, so every grid is
        // refreshed, not only the changed ones.
        for(GridView gridView: pageViews) {
            ((PageGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    public void setShowStatus(boolean showStatus) {
        // XiaoWo and Masheng accounts always keep showStatus true, whatever value is passed.
        if (AccountManager.getInstance().isXiaoWo() || AccountManager.getInstance().isMasheng()) {
            this.showStatus = true;
        } else {
            this.showStatus = showStatus;
        }
    }

    public void applyCallStates(List<HostAttendee> infos) {
        applyCallStates(infos, false);
    }

    /**
     * Matching is by phone number and stops at the first member with that phone; an attendee with
     * no matching member is ignored.
     */
    public void applyCallStates(List<HostAttendee> infos, boolean onlySort) {
        changedMembers.clear();
        for (HostAttendee info : infos) {
            for (PhoneMemberVo member : members) {
                if (member.getPhone().equals(info.getPhone())) {
                    if (info.getState() != member.getState()) {
                        // A change is announced only when the old or the new state is above 1: 0
                        // to 1 is silent, while 1 to 2 or 3 to 0 is recorded.
                        if (member.getState() > 1 || info.getState() > 1) {
                            changedMembers.add(member);
                        }
                    }
                    // State, forbidden flag and role are copied even when the state did not
                    // change.
                    member.setState(info.getState());
                    member.setisForbidden(info.isForbidden());
                    member.setRole(info.getRole());
                    break;
                }
            }
        }

        // 只更新状态，不调整位置也不提示变化
        if (onlySort) {
            changedMembers.clear();
        }

        // 空闲移到队尾
        for (PhoneMemberVo member : changedMembers) {
            // Removing and re-adding moves the member to the end of the list; members that changed
            // to 2 or 3 keep their place.
            if (member.getState() == 0 || member.getState() == 1) {
                members.remove(member);
                members.add(member);
            }
        }

        // Runs before sendStatusMessages, so the grids redraw with the new states while
        // changedMembers still drives the animations in getView.
        notifyDataSetChanged();
        if (!AccountManager.getInstance().isXiaoWo() && !AccountManager.getInstance().isMasheng()) {
            sendStatusMessages();
        }
    }

    /**
     * Builds one line of text per changed member: exit text for state 0 or 1 and join text for
     * state 2. Any other state leaves the text empty, and nothing is sent for it.
     */
    private void sendStatusMessages() {
        String message;
        for (int i = 0; i < changedMembers.size(); i++) {
            PhoneMemberVo member = changedMembers.get(i);
            StringBuilder stringBuilder = new StringBuilder();
            switch (member.getState()) {
                case 0:
                case 1:
                    stringBuilder.append(member.getDisplayName() + context.getString(R.string.call_action_exit_metting));
                    break;
                case 2:
                    stringBuilder.append(member.getDisplayName() + context.getString(R.string.call_action_join_in_metting));
                    break;
            }
            message = stringBuilder.toString();
            if (!message.isEmpty()) {
                Message msg = activityRef.obtainMessage(0, message);
                // The delay grows with the member's index in changedMembers, so three changes post
                // at 0, 1000 and 2000 ms; a skipped member still uses up its second.
                activityRef.sendMessageDelayed(msg, i * 1000);
            }
        }
    }

    public void setOnItemClickListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Uses the same formula as pageCountFor; for example, 10 members plus the invite cell give
        // ceil(11 / 9) = 2 pages.
        if(!members.isEmpty()) {
            if(AccountManager.getInstance().isXiaoWo() || AccountManager.getInstance().isMasheng()) {
                return (int) Math.ceil(members.size() / (double) PAGE_SIZE);
            }
            return (int) Math.ceil((members.size() + 1) / (double) PAGE_SIZE);
        } else {
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt grid is attached rather than created, so its adapter state survives
        // swiping.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The grid is only detached; it stays in pageViews for the next instantiateItem.
        container.removeView(pageViews.get(position));
    }

    /**
     * Serves the cells of one page. pageIndex is fixed at creation, and the member list is read
     * from the outer adapter on each call.
     */
    class PageGridAdapter extends BaseAdapter {
        /**
         * Exposed so GridItemClickListener can reach the outer adapter's listener.
         */
        final GridPagerAdapter pagerAdapter = GridPagerAdapter.this;
        int pageIndex;

        public PageGridAdapter(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            if (pageIndex == GridPagerAdapter.this.getCount() - 1) {
                // 最后一页只显示剩余的个数
                int count;
                if (AccountManager.getInstance().isXiaoWo() || AccountManager.getInstance().isMasheng()) {
                    count = members.size() % PAGE_SIZE;
                } else {
                    count = (members.size() + 1) % PAGE_SIZE;
                }
                // A zero remainder means the last page is full: 17 members plus the invite cell
                // give 18 % 9 = 0, so the page shows 9. With no members the count is 1 (only the
                // invite cell) normally and 0 for XiaoWo or Masheng.
                return count != 0 || members.isEmpty() ? count : PAGE_SIZE;
            }
            return PAGE_SIZE;
        }

        @Override
        public Object getItem(int position) {
            // PhoneMemberUtils.getMemberAt translates the page and cell position into a member.
            return PhoneMemberUtils.getMemberAt(members, pageIndex, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // 没拿到进行初始化
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_groupcalling, null);
            } else {
                view = convertView;
            }

            // 绑定元素
            RingProgressView ringProgressView = (RingProgressView) ViewHolderUtils.get(view, R.id.ringProgressView);
            AvatarImageView memberAvatar = (AvatarImageView) ViewHolderUtils.get(view, R.id.member_avatar_view);
            memberAvatar.setRadius(0);
            TextView memberStateTv = (TextView) ViewHolderUtils.get(view, R.id.phone_state_tv);
            ImageView memberRole = (ImageView) ViewHolderUtils.get(view, R.id.member_role_iv);
            TextView memberName = (TextView) ViewHolderUtils.get(view, R.id.member_name_tv);
            // A new listener is attached on every bind, so the captured position matches the
            // recycled view's current cell.
            view.setOnClickListener(new GridItemClickListener(this, view, position));

            // The invite cell appears only for accounts that are neither XiaoWo nor Masheng, at
            // page 0, position 0.
            if ((!AccountManager.getInstance().isXiaoWo() && !AccountManager.getInstance().isMasheng()) && pageIndex == 0 && position == 0) {
                memberAvatar.setImageResource(R.drawable.group_call_add_btn_bg);
                memberStateTv.setVisibility(View.GONE);
                memberRole.setVisibility(View.GONE);
                memberName.setTextColor(context.getResources().getColor(R.color.c_ff));
                // Shows how many more members can be invited out of 19 in total; for example, 15
                // members show 4.
                memberName.setText(String.format(context.getString(R.string.invite_member_num), 19 - members.size()));
                // At 19 or more members the count shown is 0 or less, and the cell is drawn grey
                // with the disabled image.
                if ((19 - members.size()) <= 0) {
                    memberName.setTextColor(context.getResources().getColor(R.color.c_88));
                    memberAvatar.setImageResource(R.drawable.add_disable_bg);
                }
            }else {
                // 填充其他元素
                PhoneMemberVo memberVo = (PhoneMemberVo) getItem(position);
                // Members with fromType 2 draw their avatar from a business card image; all others
                // from their user id.
                if (memberVo.getFromType() == 2) {
                    memberAvatar.setAvatarUrl(memberVo.getDisplayName(), memberVo.getBussinessCardIV());
                } else {
                    memberAvatar.setAvatar(memberVo.getDisplayName(), memberVo.getUserId());
                }
                memberName.setText(memberVo.getDisplayName());

                // 状态
                if(showStatus){
                    // The early return skips the name colour, ring and role handling below.
                    memberStateTv.setVisibility(View.GONE);
                    memberRole.setVisibility(View.GONE);
                    return view;
                }

                // Alpha is reset here because state 2 lowers it to 0.8 and views are recycled.
                ringProgressView.setAlpha(1f);
                // Members not in changedMembers get a static look, and any running animation is
                // cleared; a changed member in state 2 gets the ring animation instead.
                if (!changedMembers.contains(memberVo)) {
                    ringProgressView.clearAnimation();
                    memberStateTv.clearAnimation();
                    // State 0 or 1 shows the call-over text, 2 shows the ring at 0.8 alpha, and 3
                    // shows the ringing text; any other value leaves the views as they were.
                    switch (memberVo.getState()) {
                        case 0:
                        case 1:
                            ringProgressView.setVisibility(View.GONE);
                            memberStateTv.setVisibility(View.VISIBLE);
                            memberStateTv.setText(R.string.call_over);
                            memberName.setTextColor(context.getResources().getColor(R.color.c_88));
                            break;
                        case 2:
                            ringProgressView.setVisibility(View.VISIBLE);
                            ringProgressView.setAlpha(0.8f);
                            memberStateTv.setVisibility(View.GONE);
                            memberName.setTextColor(context.getResources().getColor(R.color.c_cc));
                            break;
                        case 3:
                            ringProgressView.setVisibility(View.GONE);
                            memberStateTv.setVisibility(View.VISIBLE);
                            memberStateTv.setText(R.string.ringing);
                            memberName.setTextColor(context.getResources().getColor(R.color.c_88));
                            break;
                    }
                } else {
                    switch (memberVo.getState()) {
                        case 0:
                        case 1:
                            ringProgressView.setVisibility(View.GONE);
                            memberStateTv.setVisibility(View.VISIBLE);
                            memberStateTv.setText(R.string.call_over);
                            memberName.setTextColor(context.getResources().getColor(R.color.c_88));
                            break;
                        case 2:
                            PhoneMemberUtils.playRingAnimation(ringProgressView, memberStateTv);
                            memberName.setTextColor(context.getResources().getColor(R.color.c_cc));
                            break;
                        case 3:
                            ringProgressView.setVisibility(View.GONE);
                            memberStateTv.setVisibility(View.VISIBLE);
                            memberStateTv.setText(R.string.ringing);
                            memberName.setTextColor(context.getResources().getColor(R.color.c_88));
                            break;
                    }
                }

                // 主持人或禁言
                if (memberVo.getRole() == 2 && memberVo.getState() == 2) {
                    memberRole.setImageResource(R.drawable.dfth_thmb_zcr);
                    memberRole.setVisibility(View.VISIBLE);
                } else if (memberVo.isForbidden() && memberVo.getState() == 2) {
                    memberRole.setImageResource(R.drawable.dfth_thmb_yjy);
                    memberRole.setVisibility(View.VISIBLE);
                } else {
                    memberRole.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    public interface OnGridItemClickListener {
        /**
         * pageIndex and itemIndex are positions in the pager and within that page, not an index
         * into the member list.
         */
        void onItemClick(View itemView, int pageIndex, int itemIndex);
    }
}
