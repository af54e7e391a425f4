/*
 * Lists announcements in a pull-to-refresh list backed by a single shared ArrayList. On create,
 * the first PAGE_SIZE announcements are queried from the database through the task manager, and
 * AnnouncementLoadCallback fills the list. While the screen is alive it is registered with
 * EventBus, so each AnnouncementEvent appends one row on the main thread. Leaving the screen
 * unregisters it, marks unread announcements read up to the last listed item, and clears a
 * conversation's unread state. scrollToPosition and measureItemHeight restore a scroll position by
 * measuring an item off-screen.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belrebex.framework.event.AnnouncementEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.youban.AnnouncementVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.releaseNotes.approve.holder.AnnouncementAdapter;
import com.belrebex.qoffice.biz.releaseNotes.constant.NoteUnreadType;
import com.belrebex.qoffice.widget.refreshlist.PullToRefreshListView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AnnouncementListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of rows requested by the first load.
     */
    public static final int PAGE_SIZE = 10;
    private Context context;
    /**
     * This same instance is handed to the adapter, so code that changes it must call
     * notifyDataSetChanged for the list to redraw.
     */
    ArrayList<AnnouncementVo> announcements;
    AnnouncementAdapter adapter;

    PullToRefreshListView pullToRefreshListView;  // 下拉Lable
    ListView listView;

    int pageIndex;
    /**
     * Target distance from the top that scrollToPosition starts from, before the item height and
     * header height are applied.
     */
    int scrollOffset;
    Dialog dialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, AnnouncementListActivity.class);
        context.startActivity(intent);
    }

    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        // Must be created before initViews, which hands this list to the adapter.
        announcements = new ArrayList<>();
        context = this;
        // Registration makes onEventMainThread receive announcement events; onDestroy undoes it,
        // which must happen or the bus keeps a reference to the activity.
        EventBus.getDefault().register(this);
        initViews();
        loadFirstPage();
    }

    private void initViews() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.announcelist);
        View emptyView = findViewById(R.id.no_record_emptyview);
        adapter = new AnnouncementAdapter<>(this, announcements);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        // The empty view replaces the list whenever the adapter reports no items, including before
        // the first load finishes.
        listView.setEmptyView(emptyView);
        listView.setOnItemLongClickListener(new AnnouncementLongClickListener(this));
        listView.setOnItemClickListener(new AnnouncementItemClickListener(this));
        pullToRefreshListView.setShowIndicator(false);  // 不显示下拉标志
        pullToRefreshListView.setDisableScrollingWhileRefreshing(false);
        pullToRefreshListView.setNeedAutoSetSelection(false); //刷新后不自动设置选中位置
        pullToRefreshListView.setOnRefreshListener(new AnnouncementRefreshListener(this));
    }

    private void loadFirstPage() {
        loadAnnouncements(PAGE_SIZE, true);
    }

    /**
     * loadSize sets how many records the database query returns; autoScroll is only forwarded to
     * the callback.
     */
    final void loadAnnouncements(int loadSize, final boolean autoScroll) {
        ServiceManager.getInstance().getTaskManager().queryFromDatabase(loadSize, new AnnouncementLoadCallback(this,this,autoScroll));
    }

    /**
     * 筛选出公告类型的消息，修改公告状态为已读状态
     */
    final void markAnnouncementsRead() {
        // Both the unread count for the announcement type and the task manager's own announcement
        // list must be non-zero. The id sent is that of the last local entry; with 10 rows loaded
        // it is announcements.get(9).id, and an empty local list sends nothing.
        if (ServiceManager.getInstance().getTaskManager().getUnreadCountsByType(NoteUnreadType.UNREAD_ANNOU) > 0 && ServiceManager.getInstance().getTaskManager().getAnnouList().size() > 0) {
            if (announcements.size() > 0) {
                ServiceManager.getInstance().getTaskManager().async_delAnnouIdUnreadSmaller(announcements.get(announcements.size() - 1).id, new UpdateUnreadCallback(this,context));
            }
        }
    }

    public void onEventMainThread(AnnouncementEvent event) {
        // Each event appends one row with no duplicate check, so the same announcement posted
        // twice shows twice.
        announcements.add(event.announcement);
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

    /**
     * 更新列表的滚动状态
     */
    public void scrollToPosition(int position) {
        // Called before the list or its adapter exists, this does nothing.
        if (listView == null || listView.getAdapter() == null) return;

        // 减去该item的高度
        int itemHeight = measureItemHeight(position);
        // Example: scrollOffset 300 and an item 120 px tall give 180; with a 40 px refresh header
        // the item's top is placed 220 px below the list top.
        int offset = scrollOffset - itemHeight;
        listView.setSelectionFromTop(position, offset + pullToRefreshListView.getHeaderHeight());
    }

    /**
     * 测量指定位置item的高度
     */
    final int measureItemHeight(int position) {
        int itemHeight = 0;
        // Without an adapter, or for a position outside the count plus header views, the height is
        // 0 and scrollToPosition then uses scrollOffset unchanged.
        if (listView.getAdapter() != null && position >= 0 && position < listView.getAdapter().getCount() + listView.getHeaderViewsCount()) {
            // A fresh view is inflated with no parent, so measuring it does not disturb the rows
            // on screen.
            View itemView = listView.getAdapter().getView(position, null, null);
            AbsListView.LayoutParams itemLayoutParams = (AbsListView.LayoutParams) itemView.getLayoutParams();
            // A parentless view may carry no layout params; MATCH_PARENT by WRAP_CONTENT is
            // assumed so it can still be measured.
            if (itemLayoutParams == null) {
                itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                itemView.setLayoutParams(itemLayoutParams);
            }
            int itemWidth = ViewGroup.getChildMeasureSpec(0, itemLayoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT);
            int itemHeightSpec;
            // A fixed pixel height is measured exactly; WRAP_CONTENT or MATCH_PARENT (both
            // negative) are measured unconstrained, so the view reports its natural height.
            if (itemLayoutParams.height > 0) {
                itemHeightSpec = View.MeasureSpec.makeMeasureSpec(itemLayoutParams.height, View.MeasureSpec.EXACTLY);
            } else {
                itemHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            itemView.measure(itemWidth, itemHeightSpec);
            itemHeight = itemView.getMeasuredHeight();
        }
        return itemHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // markAnnouncementsRead checks this count again itself, together with the list sizes.
        if (ServiceManager.getInstance().getTaskManager().getUnreadCountsByType(NoteUnreadType.UNREAD_ANNOU) > 0) {
            markAnnouncementsRead();
        }
        //退出时清除会话的未读状态
        ServiceManager.getInstance().getConversationManager().clearUnreadConversation("2");

    }
}
