/*
 * Hosts four task-list pages in a ViewPager with tabs and keeps the sort, status and filter
 * choices that each page is told to apply. onCreate binds the views, registers for TaskChangeEvent
 * on EventBus and builds the pages; onResume then loads tasks for the visible page. Header clicks
 * and popup item clicks all go through onClick, which updates sortType or statusType and pushes
 * the new value to the page now shown. PageChangeListener, TaskListLoadCallback and the popup
 * touch listeners reach back into the package-private fields to read or set the current page and
 * the filter.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.event.TaskChangeEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.task.TaskManager;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;
import com.belrebex.qoffice.util.FirstUseHelper;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.ViewPage.TitleListViewPagerAdapter;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends BaseActivity {
    /**
     * The sort codes match the four sort popup items, action1 to action4, which onClick maps to 0
     * to 3 in that order.
     */
    public static final int SORT_CREATE_TIME = 0;
    public static final int SORT_UPDATE_TIME = 1;
    public static final int SORT_DEADLINE_ASC = 2;
    public static final int SORT_DEADLINE_DESC = 3;
    /**
     * Status codes. checkGestureLock and showStatusPopup handle only in-progress and done, so any
     * other value leaves the title and the highlight unchanged.
     */
    public static final int STATUS_IN_PROGRESS = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_EXTRA = 2;
    @Bind(R.id.back)
    FontIcon back;
    @Bind(R.id.action_sort)
    FontIcon actionSort;
    @Bind(R.id.action_add)
    FontIcon actionAdd;
    @Bind(R.id.switching_type)
    ToggleButton switchingType;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.title)
    TextView title;
    /**
     * The sort and status popups share these two fields, and each show replaces them, so only the
     * latest popup is referenced.
     */
    private View popupView;
    private PopupWindow popupWindow;
    private int sortType = SORT_CREATE_TIME;
    /**
     * Filter of the visible page. It starts at 101 to match page 0, and reloadCurrentPage
     * overwrites it from the selected fragment.
     */
    int filterType = 101;
    private int statusType = STATUS_IN_PROGRESS;
    private TaskManager taskManager;
    TitleListViewPagerAdapter pagerAdapter;
    boolean introShown = false;
    /**
     * Reassigned from the pager's current item before each call made through it in this class.
     */
    TaskListPageView currentPage;
    /**
     * Indexes 0 to 3 hold filters 101, 100, 102 and 1, in the same order as the tab titles and the
     * page numbers used by applyFilterFromTask.
     */
    ArrayList<TaskListFragment> fragments;

    public TaskListActivity() {
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, TaskListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, which looks the views up in it.
        this.setContentView(R.layout.activity_task_list);
        // Unregistered in onDestroy, so events stop reaching this activity once it is destroyed.
        EventBus.getDefault().register(this);
        // Binding comes before logTopActivity because that method uses viewPager and tabLayout.
        ButterKnife.bind(this);
        this.taskManager = ServiceManager.getInstance().getTaskRepository();
        this.logTopActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a child screen this runs after onActivityResult, so the filter and status
        // set there are the ones used.
        this.loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the first-use check, then builds the four pages, the pager adapter and the tabs.
     * introShown is read right after checkFirstUse, so the pages get true only if the intro
     * listener has already run by then.
     */
    private void logTopActivity() {
        (new FirstUseHelper(this)).checkFirstUse("firstusetask", new FirstUseTipListener(this));
        fragments = new ArrayList();
        fragments.add(TaskListFragment.newInstance(101, introShown));
        fragments.add(TaskListFragment.newInstance(100, introShown));
        fragments.add(TaskListFragment.newInstance(102, introShown));
        fragments.add(TaskListFragment.newInstance(1, introShown));
        pagerAdapter = new TitleListViewPagerAdapter(this.getSupportFragmentManager(), this, fragments, new int[]{R.string.task_responsible, R.string.task_commissioned, R.string.task_participated, R.string.task_star});
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A stored new-member-task flag marks tab 2, the participated page, with its icon title
        // until that page is selected.
        if (AppPrefs.getInstance().getBoolean("have_new_member_task", false)) {
            tabLayout.getTabAt(2).setText(pagerAdapter.getTitleWithIcon(2));
        }

    }

    /**
     * Looks up the selected page, copies its type into filterType and asks it to load with the
     * current status and sort, passing refresh through unchanged.
     */
    void reloadCurrentPage(boolean refresh) {
        TaskListFragment fragment = fragments.get(viewPager.getCurrentItem());
        this.filterType = fragment.getType();
        currentPage = fragment;
        currentPage.loadTasks(statusType, sortType, refresh);
    }

    @Override
    @OnClick({R.id.back, R.id.action_sort, R.id.switching_type, R.id.action_add, R.id.title})
    public void onClick(View v) {
        // The header ids come from the bound views. action1 to action4, task_inprogress and
        // task_done come from popup views that showSortPopup and showStatusPopup register with
        // this activity as their listener.
        switch (v.getId()) {
            case R.id.back:
                MobclickAgent.onEvent(this, "task_tasklist_back_click");
                this.finish();
                break;
            case R.id.action_sort:
                MobclickAgent.onEvent(this, "task_tasklist_sort_click");
                this.showSortPopup();
                break;
            case R.id.switching_type:
            case R.id.title:
                MobclickAgent.onEvent(this, "task_tasklist_taskstatechoose_click");
                this.showStatusPopup();
                break;
            case R.id.action_add:
                MobclickAgent.onEvent(this, "task_tasklist_add_click");
                TaskNavigator.getInstance().openAddTask(this, null);
                break;
            case R.id.action1:
                MobclickAgent.onEvent(this, "task_tasklist_sort_createtime_click");
                // Each sort item stores its code, closes the popup, then pushes the new order to
                // the visible page only; other pages receive sortType on their next reload.
                this.sortType = 0;
                this.dismissPopup();
                this.checkGestureOnStop();
                break;
            case R.id.action2:
                MobclickAgent.onEvent(this, "task_tasklist_sort_updatetime_click");
                this.sortType = 1;
                this.dismissPopup();
                this.checkGestureOnStop();
                break;
            case R.id.action3:
                MobclickAgent.onEvent(this, "task_tasklist_sort_deadlinepositive_click");
                this.sortType = 2;
                this.dismissPopup();
                this.checkGestureOnStop();
                break;
            case R.id.action4:
                MobclickAgent.onEvent(this, "task_tasklist_sort_deadlinereverse_click");
                this.sortType = 3;
                this.dismissPopup();
                this.checkGestureOnStop();
                break;
            case R.id.task_inprogress:
                MobclickAgent.onEvent(this, "task_tasklist_taskstatechoose_doing_click");
                // Status items also uncheck the toggle through dismissStatusPopup before the title
                // and the page are updated.
                this.statusType = STATUS_IN_PROGRESS;
                this.dismissStatusPopup();
                this.checkGestureLock();
                break;
            case R.id.task_done:
                MobclickAgent.onEvent(this, "task_tasklist_taskstatechoose_done_click");
                this.statusType = STATUS_DONE;
                this.dismissStatusPopup();
                this.checkGestureLock();
        }

    }

    /**
     * Shows the sort icon only for in-progress tasks, sets the title to match the status, then
     * hands statusType to the visible page.
     */
    private void checkGestureLock() {
        switch (this.statusType) {
            case STATUS_IN_PROGRESS:
                this.actionSort.setVisibility(View.VISIBLE);
                this.title.setText(R.string.task_inprogress);
                break;
            case STATUS_DONE:
                this.actionSort.setVisibility(View.GONE);
                this.title.setText(R.string.task_done);
        }
        currentPage = fragments.get(viewPager.getCurrentItem());
        currentPage.setStatus(statusType);
    }

    /**
     * Pushes sortType to the visible page and leaves the title and icons as they are.
     */
    private void checkGestureOnStop() {
        currentPage = fragments.get(viewPager.getCurrentItem());
        currentPage.setSortOrder(sortType);
    }

    private void showStatusPopup() {
        // The toggle stays checked while the popup is open; dismissStatusPopup unchecks it.
        this.switchingType.setChecked(true);
        popupView = LayoutInflater.from(this).inflate(R.layout.action_more_task_status, null);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the popup sizes
        // itself to its layout.
        popupWindow = new PopupWindow(popupView, -2, -2);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        TextView inprogress = (TextView) popupView.findViewById(R.id.task_inprogress);
        inprogress.setOnClickListener(this);
        TextView done = (TextView) popupView.findViewById(R.id.task_done);
        done.setOnClickListener(this);
        // The item for the current status gets the link colour; the other item keeps the colour
        // from the layout.
        switch (this.statusType) {
            case STATUS_IN_PROGRESS:
                inprogress.setTextColor(this.getResources().getColor(R.color.s_text_link_color));
                break;
            case STATUS_DONE:
                done.setTextColor(this.getResources().getColor(R.color.s_text_link_color));
        }

        // A touch on the popup's own view closes the popup and unchecks the toggle.
        popupView.setOnTouchListener(new StatusPopupTouchListener(this));
        // Drop down shifted up by 42dp so the popup overlaps its anchor
        if (popupWindow != null)
            popupWindow.showAsDropDown(switchingType, 0, (int) (-this.getResources().getDisplayMetrics().density * 42.0F));
    }

    private void showSortPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.action_more_task_sort, null);
        popupWindow = new PopupWindow(popupView, -2, -2);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupView.findViewById(R.id.action1).setOnClickListener(this);
        popupView.findViewById(R.id.action2).setOnClickListener(this);
        popupView.findViewById(R.id.action3).setOnClickListener(this);
        popupView.findViewById(R.id.action4).setOnClickListener(this);
        // Marks the current sort as selected so its item can be drawn highlighted; a value outside
        // 0 to 3 selects nothing.
        switch (this.sortType) {
            case 0:
                popupView.findViewById(R.id.action1).setSelected(true);
                break;
            case 1:
                popupView.findViewById(R.id.action2).setSelected(true);
                break;
            case 2:
                popupView.findViewById(R.id.action3).setSelected(true);
                break;
            case 3:
                popupView.findViewById(R.id.action4).setSelected(true);
        }

        popupView.setOnTouchListener(new SortPopupTouchListener(this));
        // At a display density of 3.0 the y offset is (int)(-3.0 * 42) = -126 pixels, the same as
        // for the status popup.
        if (popupWindow != null)
            popupWindow.showAsDropDown(actionSort, 0, (int) (-this.getResources().getDisplayMetrics().density * 42.0F));
    }

    /**
     * Unchecks the toggle even when no popup is showing, so the toggle and the popup state agree.
     */
    final void dismissStatusPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

        this.switchingType.setChecked(false);
    }

    /**
     * Does nothing when there is no popup or it is already hidden; both the sort items and the
     * sort touch listener call it.
     */
    final void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    /**
     * Runs on every resume, including the first one after onCreate. In progress loads with
     * showEmptyView true, and the callback shows the result on the page that is visible when it
     * arrives. Other statuses reload the visible page with the chosen status.
     */
    private void loadTasks() {
        // Other statuses skip the task manager, and the page loads itself with refresh true.
        if (this.statusType != STATUS_IN_PROGRESS) {
            this.reloadCurrentPage(true);
            return;
        }
        // The activity passes itself as both the target and the Context of the callback.
        this.taskManager.getUnFinishedTasks(this.sortType, this.filterType, true, new TaskListLoadCallback(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Only request 1003 that returns a result Intent carries a task,
        // in the taskVo extra.
        if (resultCode == -1) {
            if (requestCode == 1003 && data != null) {
                TaskVO vo = (TaskVO) data.getSerializableExtra("taskVo");
                this.applyFilterFromTask(vo);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the sort and the status, takes the filter from the returned task and moves to that
     * task's page. checkGestureLock pushes the status to the page shown before the switch. If the
     * page then changes, PageChangeListener reloads the new page, and onResume follows with
     * loadTasks. Filters other than 100, 101 and 102 leave the pager where it is.
     */
    private void applyFilterFromTask(TaskVO taskVO) {
        this.sortType = 0;
        this.statusType = STATUS_IN_PROGRESS;
        this.filterType = taskVO.getFilterType();
        this.checkGestureLock();
        switch (this.filterType) {
            case 100:
                viewPager.setCurrentItem(1);
                break;
            case 101:
                viewPager.setCurrentItem(0);
                break;
            case 102:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * EventBus picks this method by its name and delivers the event on the main thread. Only type
     * 1 events do anything: they reload the visible page with refresh true.
     */
    public void onEventMainThread(TaskChangeEvent event) {

        if (event.type == 1) {
            reloadCurrentPage(true);
            // Mark the participated tab unless it is the one being shown
            if (filterType != 102) {
                tabLayout.getTabAt(2).setText(pagerAdapter.getTitleWithIcon(2));
            }
        }
    }

    /**
     * Contract for each pager page; TaskListFragment implements it, since its instances are
     * assigned to currentPage.
     */
    public interface TaskListPageView {
        void setStatus(int statusType);

        void loadTasks(int statusType, int sortType, boolean refresh);

        void showTasks(List<TaskVO> taskVOList);

        void setSortOrder(int sortType);
    }

}
