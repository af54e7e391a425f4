/*
 * An immutable result of one page fetch: the page's comments, whether no pages remain, and whether
 * to append. getLastCommentId derives the cursor for the next request.
 */
package com.belrebex.framework.service.task.model;

import java.util.List;

/**
 * One page of comments for the detail screen. append tells the screen to add the page to the rows
 * it shows rather than replace them.
 */
public class CommentResultVO {

    private List<CommentVO> commentVOs;
    private boolean isEnd;
    private boolean append;

    public CommentResultVO(List<CommentVO> commentVOs, boolean isEnd, boolean append) {
        this.commentVOs = commentVOs;
        this.isEnd = isEnd;
        this.append = append;
    }

    public List<CommentVO> getCommentVOs() {
        return commentVOs;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isAppend() {
        return append;
    }

    /**
     * Paging cursor for the next request: the id of the last comment of this page, 0 when the page
     * is empty.
     */
    public long getLastCommentId() {
        if (commentVOs == null || commentVOs.isEmpty()) {
            return 0;
        }
        // Example: a page with ids 40, 35, 31 gives 31. The cursor is the last element in the
        // server's order, not the smallest id.
        return commentVOs.get(commentVOs.size() - 1).getCommentId();
    }
}
