/*
 * Each constructor fills only the payload its row type needs: the header row carries a TaskVO and
 * a comment row a CommentVO. Footer rows carry neither, so the unused getter returns null.
 */
package com.belrebex.framework.service.task.model;

/**
 * One row of the task detail list: type 0 the task header, 1 a comment, 2 the footer with no
 * comments, 3 the footer with more to load, 4 the footer at the end.
 */
public class CommentListVo {

    /**
     * Fixed at construction, since the class has no setters.
     */
    private int type;
    private TaskVO taskVO;
    private CommentVO commentVO;

    public CommentListVo(int type) {
        this.type = type;
    }

    public CommentListVo(int type, TaskVO taskVO) {
        this.type = type;
        this.taskVO = taskVO;
    }

    public CommentListVo(int type, CommentVO commentVO) {
        this.type = type;
        this.commentVO = commentVO;
    }

    public int getType() {
        return type;
    }

    public TaskVO getTaskVO() {
        return taskVO;
    }

    public CommentVO getCommentVO() {
        return commentVO;
    }
}
