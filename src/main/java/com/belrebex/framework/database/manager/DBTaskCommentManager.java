/*
 * Keeps task comments in the local COMMENT_ENTITY table, with writes run on the supplied Handler's
 * thread and one read run on the caller's thread. Each write fetches the DaoSession from the
 * DatabaseManager singleton when it runs, and skips the work if there is none. Only addTaskComment
 * reports back, posting its callback to the UI thread through UiThreadPoster. Writes posted to the
 * same handler run in posting order. queryCommentList does not wait for them, so a read right
 * after a queued write may miss it.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.CommentEntity;
import com.belrebex.framework.database.generator.CommentEntityDao;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.task.mapper.TaskMapper;
import com.belrebex.net.Comment;

import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 描述:任务评论操作类
 */

public class DBTaskCommentManager {
    /**
     * Page size for queryCommentList: at most 20 rows per call.
     */
    private static final int LIMIT_COUNT = 20;
    /**
     * Every write method posts to this handler, so all writes run on its looper thread; the caller
     * owns it and its lifetime.
     */
    private Handler mHandler;

    public DBTaskCommentManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 删除任务评论，根据任务id和评论id删除
     *
     * @param taskId    任务id
     * @param commentId 评论id
     */
    public void delTaskComment(final long taskId, final long commentId) {
        // The call returns at once, and the row is removed later on the handler thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    CommentEntityDao commentEntityDao = daoSession.getCommentEntityDao();
                    // Builds a DELETE statement with one parameter per listed column, ANDed
                    // together. Unlike the other deletes here, it goes straight to the database
                    // and does not clear the session afterwards.
                    final String DELETE_REPLY_SQL = SqlUtils.createSqlDelete("COMMENT_ENTITY", new String[]{CommentEntityDao.Properties.TaskId.columnName, CommentEntityDao.Properties.CommentId.columnName});
                    // Arguments are bound in the same order as the columns above, task id first
                    // and then comment id.
                    commentEntityDao.getDatabase().execSQL(DELETE_REPLY_SQL, new String[]{"" + taskId, "" + commentId});
                }
            }
        });

    }

    /**
     * 插入任务评论数据
     *
     * @param entity 评论实体
     */
    public void addTaskComment(final CommentEntity entity, final ApiCallback<Void> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // The callback fires only after insert returns. It is posted to the UI thread
                    // rather than called here on the handler thread.
                    daoSession.getCommentEntityDao().insert(entity);
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {

                            callback.onDataReceived(null);
                        }
                    });

                } else {
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {

                            // A code of -1 with an empty message tells the caller there was no
                            // session, so nothing was stored.
                            callback.onException(-1, "");
                        }
                    });
                }

            }
        });

    }


    /**
     * 同步评论数据
     *
     * @param commentList 评论实体列表
     */
    public void syncCommentForServer(final List<Comment> commentList, final long taskId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (null == daoSession) {
                    return;
                }
                CommentEntityDao commentEntityDao = daoSession.getCommentEntityDao();
                // Sync is a full replace for one task: its stored comments are deleted, then the
                // server list is inserted. An empty list therefore leaves the task with no
                // comments, and a null list throws in the loop after the delete has already run.
                DeleteQuery<CommentEntity> bd = commentEntityDao.queryBuilder().where(CommentEntityDao.Properties.TaskId.eq(taskId)).buildDelete();
                bd.executeDeleteWithoutDetachingEntities();
                // The delete does not detach cached entities, so clearing the session stops it
                // from handing back objects for rows that are gone.
                daoSession.clear();
                TaskMapper mapper = new TaskMapper();
                for (Comment comment : commentList) {
                    // Each server Comment is mapped to a row tagged with taskId. Rows are inserted
                    // one by one, not in a single transaction.
                    commentEntityDao.insert(mapper.transformToDB(comment, taskId));
                }
            }
        });
    }

    /**
     * 根据taskid删除评论
     *
     * @param taksId 任务id
     */
    public void deleteCommentByTaskId(final long taksId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (null == daoSession) {
                    return;
                }
                CommentEntityDao commentEntityDao = daoSession.getCommentEntityDao();
                // Same delete and session clear as the sync path, but nothing is inserted back.
                DeleteQuery<CommentEntity> bd = commentEntityDao.queryBuilder().where(CommentEntityDao.Properties.TaskId.eq(taksId)).buildDelete();
                bd.executeDeleteWithoutDetachingEntities();
                daoSession.clear();
            }
        });
    }


    /**
     * 删除评论
     * @param commentId 评论id
     */
    public void deleteComment(final long commentId){
        mHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                              if (null == daoSession) {
                                  return;
                              }
                              CommentEntityDao commentEntityDao = daoSession.getCommentEntityDao();
                              // Matches on commentId alone, so any row with that id is removed
                              // whatever its task.
                              DeleteQuery<CommentEntity> bd = commentEntityDao.queryBuilder().where(CommentEntityDao.Properties.CommentId.eq(commentId)).buildDelete();
                              bd.executeDeleteWithoutDetachingEntities();
                              daoSession.clear();
                          }
                      });

    }
    /**
     * 获取评论id大于operateTime的数据，按创建时间升序，最多LIMIT_COUNT条
     *
     * @param taskId    任务id
     * @param operateTime 起始评论id（不含）
     */
    public List<CommentEntity> queryCommentList(final long taskId, final long operateTime) {
        // Stays null when there is no session, so callers must tell that case apart from an empty
        // result.
        List<CommentEntity> entityList = null;
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            CommentEntityDao dbTaskDao = daoSession.getCommentEntityDao();
            QueryBuilder<CommentEntity> dbTaskQuery = dbTaskDao.queryBuilder();
            // Filters on comment id but sorts by creation time. For example, with operateTime 100
            // and ids 101–130 stored for the task, it returns the 20 rows created earliest among
            // those 30.
            entityList = dbTaskQuery.where(
                    CommentEntityDao.Properties.TaskId.eq(taskId)
                    , CommentEntityDao.Properties.CommentId.gt(operateTime)
            )
                    .orderAsc(CommentEntityDao.Properties.CreateTime)
                    .limit(LIMIT_COUNT)
                    .build()
                    .list();
        }
        return entityList;
    }

}
