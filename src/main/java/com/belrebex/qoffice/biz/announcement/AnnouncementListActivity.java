/*
 * Shows announcements in a pull-to-refresh list. The first load asks the announce manager's
 * database query for PAGE_SIZE rows, and each pull asks for all shown rows plus one more page.
 * Announcements pushed over EventBus are appended live. The listener and callback classes beside
 * this one reach straight into its announcements, adapter and dialog fields. On destroy it
 * unregisters from EventBus, clears unread announcements when any remain, and clears an unread
 * conversation.
 */
package com.belrebex.qoffice.biz.announcement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belrebex.framework.event.LatestAnnouncementEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.youban.AnnouncementVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.announcement.adapter.AnnouncementAdapter;
import com.belrebex.qoffice.widget.refreshlist.PullToRefreshListView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AnnouncementListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page size for the first load and for each pull: with 10 items shown, a pull asks for 20.
     */
    public static final int PAGE_SIZE = 10;

    PullToRefreshListView refreshListView; // 下拉刷新

    ListView listView; // 公告列表
    AnnouncementAdapter adapter; // 数据和UI间的适配器
    Dialog  dialog; // 长按item的弹出提示框


    /**
     * The adapter holds this same list object, so changes show after notifyDataSetChanged. The
     * listeners subtract 1 from list positions to index into it, so list position 1 is index 0.
     */
    ArrayList<AnnouncementVo> announcements = new ArrayList<AnnouncementVo>();

    int anchorOffset; //加载更多之前，选中项距离列表头部的偏移量
    int countBeforeLoad; //开始加载多前，公告总量

    public static void start(Context context) {
        Intent intent = new Intent(context, AnnouncementListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        initBackButton();
        EventBus.getDefault().register(this);
        initViews();
        loadInitial();
    }

    private void initViews() {
        findViewById(R.id.chat_detail_right).setOnClickListener(new OpenSystemDetailListener(this));
        refreshListView = (PullToRefreshListView) findViewById(R.id.announcelist);
        View noRecordEmptyView = findViewById(R.id.no_record_emptyview);
        adapter = new AnnouncementAdapter<AnnouncementVo>(this, announcements);
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setEmptyView(noRecordEmptyView);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setOnItemClickListener(new ItemOpenListener(this));
        refreshListView.setShowIndicator(false);
        refreshListView.setDisableScrollingWhileRefreshing(false);
        refreshListView.setNeedAutoSetSelection(false);
        refreshListView.setOnRefreshListener(new RefreshListener(this));
    }

    private void loadInitial() {
        loadAnnouncements(PAGE_SIZE, true);
    }


    /**
     * cleanFlag is handed to QueryCallback with the limit: the first load passes true and
     * RefreshListener passes false.
     */
    void loadAnnouncements(int limit, boolean cleanFlag) {
        ServiceManager.getInstance().getAnnounceManager().queryFromDatabase(limit, new QueryCallback(this, this, cleanFlag));
    }

    final void cleanUnread() {
        // Runs only when there are unread announcements and both the manager's list and the local
        // list are nonempty. The last local announcement's id goes to the manager, and
        // UnreadCleanCallback updates the unread count on success.
        if (ServiceManager.getInstance().getAnnounceManager().getUnreadCountsByType() > 0
                && ServiceManager.getInstance().getAnnounceManager().getAnnouList().size() > 0) {
            if (announcements.size() > 0) {
                ServiceManager.getInstance().getAnnounceManager().async_delAnnouIdUnreadSmaller(announcements.get(announcements.size() - 1).id, new UnreadCleanCallback(this, this));
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each LatestAnnouncementEvent. The item is
     * appended after all rows loaded so far.
     */
    public void onEventMainThread(LatestAnnouncementEvent announcementEvent) {
        announcements.add(announcementEvent.announcement);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    //调整到顶部一项
    public void restoreScrollPosition(int x) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }

        // Subtracts row x's measured height from anchorOffset and adds the header height. For
        // example, anchorOffset 120, a row height of 80 and a header height of 60 place row x 100
        // pixels from the top.
        int y = anchorOffset;

        int position = x;
        y -= measureItemHeight(position);

        listView.setSelectionFromTop(position, y + refreshListView.getHeaderHeight());
    }

    //测量布局内容实际高度
    int measureItemHeight(int position) {
        // Returns 0 for a missing adapter or a position outside header rows plus items. Otherwise
        // it builds a fresh row from the list's adapter and measures it off screen.
        int h = 0;
        if (listView.getAdapter() == null || position < 0 || position >= listView.getAdapter().getCount()
                + listView.getHeaderViewsCount()) {
            h = 0;
        } else {
            View v = listView.getAdapter().getView(position, null, null);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) v.getLayoutParams();

            // A freshly built row may carry no layout params, so default ones give it full width
            // and wrapped height before measuring.
            if (lp == null) {
                lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, 0);
                v.setLayoutParams(lp);
            }

            int wSpec = ViewGroup.getChildMeasureSpec(0, lp.width, -2);
            int hSpec;
            // A fixed row height is measured exactly; otherwise UNSPECIFIED lets the row report
            // its natural content height.
            if (lp.height > 0) {
                hSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
            } else {
                hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }

            v.measure(wSpec, hSpec);

            h = v.getMeasuredHeight();
        }

        return h;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (ServiceManager.getInstance().getAnnounceManager().getUnreadCountsByType() > 0) {
            cleanUnread();

        }
        // Same literal "2" that OpenSystemDetailListener passes when opening the detail screen.
        ServiceManager.getInstance().getConversationManager().clearUnreadConversation("2");
    }
}
