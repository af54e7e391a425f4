/*
 * Shows locally stored approvals in a pull-to-refresh list and shares its package-private fields
 * with the listener and callback classes beside it. Every load asks the database approve manager
 * for a row count, and ApproveQueryCallback then replaces the whole list. Refresh and ApproveEvent
 * both grow that count by PAGE_SIZE. Before a refresh, the first item's height and the current
 * count are saved so the callback can keep the view near the same row. The activity registers on
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.belrebex.qoffice.biz.releaseNotes.approve;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.ApproveEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.approve.model.ApproveVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.releaseNotes.approve.holder.AnnouncementAdapter;
import com.belrebex.qoffice.widget.CommonEmptyView;
import com.belrebex.qoffice.widget.refreshlist.PullToRefreshListView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ApproveListActivity extends BaseActivity {

    /**
     * Filled in place by ApproveQueryCallback and trimmed by DeleteOptionClickListener, each
     * followed by notifyDataSetChanged.
     */
    List<ApproveVo> approves              = new ArrayList<>();
    AnnouncementAdapter adapter;
    PullToRefreshListView refreshListView;
    ListView listView;
    Dialog longClickDialog;
    /**
     * Height of the first item below the header rows, measured by ApproveRefreshListener before a
     * refresh and used by scrollToItem.
     */
    int headerHeight;
    /**
     * Size of approves when the last refresh began. ApproveQueryCallback subtracts it from the new
     * size.
     */
    int previousCount;
    final static int PAGE_SIZE            = 10;
    CommonEmptyView emptyView;
    TextView titleView;

    /**
     * Indexed by ApproveVo.applyType to pick the detail page fragment, so applyType must lie in 0
     * to 3.
     */
    public static String[] APPLY_TYPE_CODES= new String[]{"qj", "wc", "cc", "tx"};

    public static void start(Context context) {
        Intent intent = new Intent(context, ApproveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        EventBus.getDefault().register(this);
        initViews();
        loadData();
    }

    private void initViews() {

        initBack();
        titleView = (TextView) findViewById(R.id.chat_detail_title);
        titleView.setText(getString(R.string.approvement_notify));
        emptyView = (CommonEmptyView) findViewById(R.id.no_record_emptyview);
        emptyView.setTipsTitle(getString(R.string.approvement_title));
        emptyView.setTipsDesc(R.string.approvement_desc);
        emptyView.setTipsIcon(R.drawable.qj_dwsp_dsp_empty);
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.announcelist);
        // The cast holds because approves is created as an ArrayList above.
        adapter = new AnnouncementAdapter(this, (ArrayList<ApproveVo>) approves);
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        refreshListView.setShowIndicator(false);
        refreshListView.setDisableScrollingWhileRefreshing(false);
        refreshListView.setNeedAutoSetSelection(false);
        refreshListView.setOnRefreshListener(new ApproveRefreshListener(this));
        listView.setOnItemClickListener(new ApproveItemClickListener(this));
        listView.setOnItemLongClickListener(new ApproveLongClickListener(this));
    }

    private void loadData() {

        loadApproves(PAGE_SIZE);
    }

    public void loadApproves(int pageSize) {
        DatabaseManager.getInstance().getApproveManager().query(pageSize, new ApproveQueryCallback(this, this));
    }

    /**
     * EventBus calls this on the main thread for each ApproveEvent, and it reloads the current
     * count plus one page: 20 shown gives a query for 30. previousCount is not updated here, so
     * the callback scrolls using the value from the last refresh.
     */
    public void onEventMainThread(ApproveEvent event) {

        loadApproves(approves.size() + PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void scrollToItem(int count) {

        if (listView != null && listView.getAdapter() != null) {
            // The row's top is placed at the saved first-item height, minus this row's height,
            // plus the refresh header height. For example, 120 - 100 + 60 puts the row's top 80
            // pixels below the list top.
            int height = headerHeight - measureItemHeight(count);
            listView.setSelectionFromTop(count, height + refreshListView.getHeaderHeight());
        }
    }

    final int measureItemHeight(int index) {

        int height = 0;
        // The index includes header views, because it is passed to the list's own adapter, which
        // wraps the header rows. Indexes out of range give a height of 0.
        if (listView.getAdapter() != null && index >= 0
                && index < listView.getAdapter().getCount() + listView.getHeaderViewsCount()) {
            // A fresh view with no parent is built only to be measured; it is never added to the
            // list.
            View view = listView.getAdapter().getView(index, null, null);
            AbsListView.LayoutParams p = (AbsListView.LayoutParams) view.getLayoutParams();
            if (p == null) {
                p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, 0);
                view.setLayoutParams(p);
            }
            int widthSpec = ViewGroup.getChildMeasureSpec(0, p.width, AbsListView.LayoutParams.WRAP_CONTENT);
            int lpHeight = p.height;
            int heightSpec;
            // A fixed positive height is measured exactly. A height of 0, MATCH_PARENT or
            // WRAP_CONTENT falls back to an unspecified spec, so the view reports its natural
            // height.
            if (lpHeight > 0) {

                heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
            } else {

                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            view.measure(widthSpec, heightSpec);
            height = view.getMeasuredHeight();
        }
        return height;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the unread conversation under the given key each time the screen is destroyed.
        ServiceManager.getInstance().getConversationManager().clearUnreadConversation("4");
    }
}
