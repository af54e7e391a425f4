/*
 * Unpacks a finished-task page, which arrives as a map, and hands it to the presenter's view: a
 * load-more request appends it, and any other request replaces the list.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

import java.util.List;
import java.util.Map;

class FinishedTasksCallback extends DataCallback {
    final TaskListPresenterImpl presenter;
    final boolean reset;

    FinishedTasksCallback(TaskListPresenterImpl presenter,Context context, boolean reset) {
        super(context);
        this.presenter = presenter;
        this.reset = reset;
    }

    @Override
    public void onDataSuccess(Object data) {
        handleResult(((Map)data));
    }

    public void handleResult(Map<String, Object> map) {
        List taskVOList = (List)map.get("taskVOList");
        // Unboxing fails if the map has no isEnd entry. isEnd false is passed on to the view as
        // hasMore true.
        boolean isEnd = ((Boolean)map.get("isEnd"));
        // reset is true only when the request came from loadMoreFinishedTasks, so only those pages
        // append.
        if (reset) {
            presenter.view.appendTasksPage(taskVOList, !isEnd);
        } else {
            presenter.view.showTasksPage(taskVOList, !isEnd);
        }
    }
}
