/*
 * Shows a list of tasks in a RecyclerView and turns user actions on its rows into presenter calls.
 * The presenter loads tasks and reports back through showTasks, showTasksPage, appendTasksPage,
 * onTaskStatusChanged and onTaskDeleted, which rewrite the tasks list and redraw the adapter. The
 * status field picks the view: 0 loads unfinished tasks under parentId, and 1 loads finished tasks
 * in pages. Finishing or deleting a task that has subtasks first goes through a ConfirmDialog,
 * whose listener class calls back into the presenter. TaskChangeEvent posts on the EventBus remove
 * deleted tasks from the list between onCreate and onDestroy.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.event.TaskChangeEvent;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.clouddisk.MBaseFragment;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListContract;
import com.belrebex.qoffice.biz.task.tasklist.TaskListPresenterImpl;
import com.belrebex.qoffice.biz.task.tasklist.adapter.TaskListAdapter;
import com.belrebex.qoffice.biz.task.tasklist.other.WrapContentLinearLayoutManager;
import com.belrebex.qoffice.widget.StandardEmptyView;
import com.belrebex.qoffice.widget.animator.OvershootInLeftAnimator;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends MBaseFragment implements TaskListActivity.TaskListPageView,
        TaskListAdapter.TaskActionListener,
        TaskListContract.TaskListView {
    public static final String ARG_TYPE = "TYPE";// -1 表示未设置类型
    public static final String ARG_IS_FIRST = "isFirst";
    public static final String ARG_NEED_LOAD = "needLoad";
    @Bind(R.id.task_list)
    RecyclerView taskList;
    @Bind(R.id.emptyview)
    StandardEmptyView emptyview;
    /**
     * activity, presenter, type, parentId and removeDialog are package-private so the helper
     * listener classes can reach them.
     */
    Activity activity;
    TaskListPresenterImpl presenter;
    private boolean isFirst = false;
    private TaskListAdapter adapter;
    private List<TaskVO> tasks = new ArrayList<>();

    /**
     * 101 is kept unless the arguments carry a type other than -1.
     */
    int type = 101;
    int parentId = 0;
    private int status = 0;
    private long filterId = 0;
    ListDialog removeDialog = null;

    public static TaskListFragment newInstance(int type, boolean isFirst) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_IS_FIRST, isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    public int getType() {
        return type;
    }

    public boolean isUndone() {
        return status == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without ARG_TYPE set type to
            // 0. Only an explicit -1 keeps 101.
            if (getArguments().getInt(ARG_TYPE) != -1) {
                type = getArguments().getInt(ARG_TYPE);
            }
            isFirst = getArguments().getBoolean(ARG_IS_FIRST, false);
        }
        activity = getActivity();
        // The presenter must exist before any view callback or helper listener uses it, so it is
        // built here, before the view is created.
        presenter = new TaskListPresenterImpl(this, activity);
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy. Events are delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_task_list, null);
        ButterKnife.bind(this, layout);
        setupViews();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViews() {
        if (isFirst) {
            emptyview.setSubTitle(R.string.empty_task_subtitle);
            emptyview.setTitle(R.string.empty_task_title);
            emptyview.setImageRes(R.drawable.empty_rw);
            emptyview.setMainButtonClickListener(new CreateTaskClickListener(this));
        } else {
            emptyview.setMainButtonVisibility(View.GONE);
        }
        adapter = new TaskListAdapter(activity, tasks, emptyview, this);
        taskList.setLayoutManager(new LinearLayoutManager(activity));
        // This replaces the manager set on the previous line, so the list uses the wrap-content
        // vertical manager.
        taskList.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        taskList.setAdapter(adapter);
        taskList.setItemAnimator(new OvershootInLeftAnimator());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
        loadTasks(false);
    }

    @Override
    public void setSortOrder(int bySmartSort) {
        // The sort value is stored as parentId, which feeds the next unfinished-task load.
        parentId = bySmartSort;
        loadTasks(false);
    }


    @Override
    public void showTasks(List<TaskVO> taskVOs) {
        // Results are applied only while the unfinished view is active. In the finished view they
        // are dropped, and paged results arrive through showTasksPage instead.
        if (status == 0) {
            replaceTasks(taskVOs);
        }
    }

    @Override
    public void onTaskStatusChanged(final TaskVO task, boolean success) {
        // On success the row is removed at once, and the unfinished list is reloaded with force
        // after 1000 ms. On failure the list is only redrawn.
        if (success) {
            // Status 1 is the finished view, so a successful toggle there means the task was
            // reopened.
            if (status == 1) {
                showShortToast(R.string.task_status_un_done);
            } else {
                showShortToast(R.string.task_status_done);
            }
            updateTask(task);
            // The 1000 ms delay lets the row removal animate before the forced reload refills the
            // list.
            new Handler().postDelayed(new ReloadTasksRunnable(this), 1000);
        } else {
            refreshList();
        }
    }

    @Override
    public void onRetryRequired() {
        showShortToast(R.string.error_higher_level_is_finished);
    }

    @Override
    public void onTaskDeleted(TaskVO task) {
        updateTask(task);
        // Only the unfinished view reloads. The finished view keeps its pages, with just the
        // deleted row removed.
        if (status == 0) {
            presenter.loadUnFinishedTasks(parentId, type, true);
        }
    }

    /**
     * 更新任务数据
     */
    private void updateTask(TaskVO vo) {
        adapter.removeTask(vo);
    }

    final void refreshList() {
        // adapter is created only in setupViews, so callbacks that arrive before onCreateView
        // would otherwise hit null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void loadTasks(int type, int parentId, boolean force) {
        // The first argument becomes status (0 unfinished, 1 finished). The type field is left
        // unchanged.
        this.status = type;
        this.parentId = parentId;
        loadTasks(force);
    }

    // status 为 0 时加载未完成任务，为 1 时加载已完成任务
    private void loadTasks(boolean force) {
        // Status values other than 0 and 1 load nothing. The finished load uses filterId, which
        // this class leaves at 0, and ignores force and parentId.
        switch (status) {
            case 0:
                presenter.loadUnFinishedTasks(parentId, type, force);
                break;
            case 1:
                presenter.loadFinishedTasks(filterId, type);
                break;
        }
    }

    private void replaceTasks(List<TaskVO> newTasks) {
        // The list is edited in place and then redrawn through refreshList.
        tasks.clear();
        tasks.addAll(newTasks);
        refreshList();
    }

    @Override
    public void appendTasks(List<TaskVO> moreTasks) {

    }

    @Override
    public void removeTasks(List<TaskVO> remove) {
    }

    @Override
    public void onCheck(TaskVO task) {
        toggleTaskFinish(task);
    }

    @Override
    public void onLoadMore(TaskVO lastTask) {
        // The next page of finished tasks starts after the id of the adapter's current last task.
        presenter.loadMoreFinishedTasks(adapter.getLastTask().getTaskId(), type);
    }

    @Override
    public void onPrompt(TaskVO task) {
        MobclickAgent.onEvent(activity, "task_tasklist_task_push_click");
        presenter.sendPrompt(task, new SendTaskCallback(this, activity));
    }

    @Override
    public void onItemClick(TaskVO task) {
        MobclickAgent.onEvent(activity, "task_tasklist_task_click");
        TaskNavigator.getInstance().openTask(this, task);
    }

    @Override
    public void onItemLongClick(TaskVO task) {
        showRemoveMenu(task);
    }

    @Override
    public void showTasksPage(List<TaskVO> pageTasks, boolean hasMore) {
        // The no-more flag is set before replacing the list, so the redraw already shows the right
        // footer state.
        adapter.setNoMore(!hasMore);
        replaceTasks(pageTasks);
    }

    @Override
    public void appendTasksPage(List<TaskVO> pageTasks, boolean hasMore) {
        // Tasks are appended even when adapter is null. The whole list is then handed to setTasks,
        // not just the new page.
        tasks.addAll(pageTasks);

        if (adapter != null) {
            adapter.setNoMore(!hasMore);
            adapter.setTasks(false, tasks);
        }
    }

    @Override
    public void logTopActivity() {
        showLoadingView();
    }

    @Override
    public void checkGestureLock() {
        hideLoadingView();
    }

    private void showRemoveMenu(TaskVO task) {
        String[] items = new String[1];
        items[0] = getString(R.string.task_remove);
        // The dialog is kept in removeDialog so RemoveTaskItemListener can dismiss it after a
        // pick.
        removeDialog = new ListDialog(activity, items, new RemoveTaskItemListener(this, task));
        if (!removeDialog.isShowing()) {
            removeDialog.show();
        }
    }

    final void deleteTask(TaskVO task) {
        // Only a task with at least one subtask needs confirmation. Otherwise it is deleted at
        // once.
        if (task.getSubTaskCounts() > 0) {
            ConfirmDialog dialog = new ConfirmDialog(activity, new DeleteConfirmListener(this, task));
            dialog.setTitle(getString(R.string.delete_task_title));
            TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_text_view, null);
            textView.setText(getString(R.string.delete_task_content));
            dialog.setContent(textView);
            dialog.show();
        } else {
            presenter.deleteTask(task);
        }
    }

    private void toggleTaskFinish(TaskVO task) {
        // Reopening from the finished view never asks for confirmation.
        if (status == 1) {
            MobclickAgent.onEvent(activity, "task_tasklist_task_unfinish_click");
            presenter.toggleStatus(task);
        } else {
            MobclickAgent.onEvent(activity, "task_tasklist_task_finish_click");
            // Finishing a task that has subtasks first asks through a confirm dialog.
            if (task.getSubTaskCounts() > 0) {
                ConfirmDialog dialog = new ConfirmDialog(activity, new FinishConfirmListener(this, task));
                dialog.setTitle(getString(R.string.finish_task_title));
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_text_view, null);
                textView.setText(getString(R.string.finish_task_content));
                dialog.setContent(textView);
                dialog.show();
            } else {
                presenter.toggleStatus(task);
            }
        }
    }

    // action 为 -1 时移除任务；scope 为 2 时连同其子任务一起移除
    public void onEventMainThread(TaskChangeEvent ev) {
        if (tasks == null) return;
        if (ev.action == -1) {
            // Tasks are gathered first and removed in one removeAll, which matches by equals, so
            // the loop in collectSubTasks never sees the list change under it.
            ArrayList<TaskVO> doomed = new ArrayList<>();
            if (ev.scope == 2) {
                // For example, with tasks 1, 2 (parent 1) and 3 (parent 2), an event for task 1
                // collects 1, 2 and 3.
                doomed.addAll(collectSubTasks(ev.task.getTaskId()));
            } else {
                doomed.add(ev.task);
            }
            tasks.removeAll(doomed);
            refreshList();
        }
    }

    /**
     * Walks the current tasks list depth first. It adds the task whose id matches, and for each
     * direct child it recurses with that child's id. A descendant is found only through a chain of
     * parents that are in the list.
     */
    private ArrayList<TaskVO> collectSubTasks(long taskId) {
        final ArrayList<TaskVO> subs = new ArrayList<>();
        for (TaskVO task : tasks) {
            if (task.getTaskId() == taskId) {
                subs.add(task);
            } else if (task.getParentId() == taskId) {
                subs.addAll(collectSubTasks(task.getTaskId()));
            }
        }
        return subs;
    }
}
