/*
 * Declares the two sides of the comment screen: the view shows message resources and runs the
 * after-send gesture check, and the presenter creates a comment for a task id.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.BasePresenter;
import com.belrebex.qoffice.biz.task.BaseView;

public class CommentContract {

    interface CommentView extends BaseView {
        void showMessage(int resId);
        void checkGestureOnStop();
    }

    interface CommentPresenter extends BasePresenter {
        void createComment(CommentVO commentVO, long taskId);

    }
}
