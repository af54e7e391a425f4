/*
 * Reads and writes the local task table through greenDAO, fetching the DaoSession from the
 * DatabaseManager singleton on every call and doing nothing, or returning null, when no session is
 * available. Most writes are wrapped in Runnables posted to the Handler given at construction, so
 * they run later, in posting order, on that Handler's thread. The sync methods do the same work on
 * the caller's thread, and their posting twins only post them. Reads run at once on the caller's
 * thread, so a read made right after a posted write may not see that write yet. Rows are matched
 * by TaskId, or ParentId for subtasks, except where a whole entity is updated or deleted by its
 * primary key.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.TaskEntity;
import com.belrebex.framework.database.generator.TaskEntityDao;
import com.belrebex.framework.service.task.mapper.TaskMapper;
import com.belrebex.framework.service.task.model.SimpleTaskVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.filter.TaskRemindUtils;

import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Task任务表
 */
public class DBTaskManager {
    /**
     * Queue for the asynchronous writes. Runnables posted here run one after another, in posting
     * order, on the thread of this Handler's Looper. That is what keeps a lookup followed by an
     * insert, as in insertOnNull, from interleaving with other writes posted to the same Handler.
     */
    private Handler mHandler;
    /**
     * Page size for getFinishedTasks(int): at most 20 finished tasks come back, highest TaskId
     * first.
     */
    private static final int LIMIT_COUNT = 20;

    /**
     * The handler is stored without a check; a null handler makes every posting method throw a
     * NullPointerException when it is called.
     */
    public DBTaskManager(Handler handler) {
        mHandler = handler;
    }

    /**
     * 插入一条TaskEntity
     *
     * @param taskEntity TaskEntity
     */
    public void insert(final TaskEntity taskEntity) {
        // No TaskId check is made here. Use insertOnNull or updateOrInsert when the task may
        // already be stored, since the TaskId lookups in this class expect at most one row per
        // task.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    daoSession.getTaskEntityDao().insert(taskEntity);
                }
            }
        });
    }

    /**
     * 插入一条TaskEntity，如果本地已经存在了，就不再插入
     *
     * @param taskEntity taskEntity
     */
    public void insertOnNull(final TaskEntity taskEntity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    QueryBuilder<TaskEntity> queryBuilder = taskEntityDao.queryBuilder();
                    // The lookup and the insert run inside the same posted Runnable, so no other
                    // write posted to this Handler can slip between them. When a row with this
                    // TaskId already exists it is left untouched, not refreshed with the new
                    // values.
                    queryBuilder.where(TaskEntityDao.Properties.TaskId.eq(taskEntity.getTaskId()));
                    TaskEntity entity = queryBuilder.build().unique();
                    if (entity == null) {
                        taskEntityDao.insert(taskEntity);
                    }
                }
            }
        });
    }

    /**
     * 修改一条TaskEntity，需要主键
     *
     * @param taskEntity taskEntity
     */
    public void update(final TaskEntity taskEntity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    // greenDAO updates by the entity's primary key, not by TaskId, so the entity
                    // must carry the key of a stored row, for example one loaded through this
                    // class.
                    daoSession.getTaskEntityDao().update(taskEntity);
                }
            }
        });
    }

    /**
     * 修改一条TaskEntity，如果本地不存在则插入服务端VO到本地
     *
     * @param vo TaskVO
     */
    public void updateOrInsert(final TaskVO vo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskDao = daoSession.getTaskEntityDao();

                    QueryBuilder<TaskEntity> queryBuilder = taskDao.queryBuilder();
                    queryBuilder.where(TaskEntityDao.Properties.TaskId.eq(vo.getTaskId()));
                    // At most one row per TaskId is assumed here; unique() returns null when none
                    // matches, which selects the insert branch.
                    TaskEntity entity = queryBuilder.build().unique();

                    TaskMapper mapper = new TaskMapper();
                    // The VO is mapped before the branch because both branches need it: when the
                    // task is new the mapped entity is inserted as is, and when it exists the
                    // mapped values are merged into the stored row.
                    TaskEntity vo2Entity = mapper.transformToDB(vo);

                    if (entity == null) {
                        taskDao.insert(vo2Entity);
                    } else {
                        // The merged result is written with update(), which matches by primary
                        // key, so it must still carry the stored row's key.
                        entity = mapper.transformFromDBForUpdate(entity, vo2Entity);
                        taskDao.update(entity);
                    }
                }
            }
        });
    }

    /**
     * 修改一条TaskEntity的状态
     *
     * @param taskId     taskId
     * @param taskStatus taskStatus
     */
    public void update(final long taskId, final int taskStatus) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posts syncUpdate so that the status change runs on the Handler's thread after
                // any writes posted earlier.
                syncUpdate(taskId,taskStatus);
            }
        });
    }

    /**
     * 修改一条TaskEntity的状态
     *
     */
    public void syncUpdate(long taskId,int taskStatus) {
        // Runs on the caller's thread. It loads the row by TaskId, changes only the status and
        // writes the whole entity back; a taskId with no stored row is ignored without error.
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            QueryBuilder<TaskEntity> queryBuilder = taskEntityDao.queryBuilder();
            queryBuilder.where(TaskEntityDao.Properties.TaskId.eq(taskId));
            TaskEntity taskEntity = queryBuilder.build().unique();
            if (taskEntity != null) {
                taskEntity.setStatus(taskStatus);
                taskEntityDao.update(taskEntity);
            }

        }
    }

    /**
     * 修改一条TaskEntity的提醒状态
     *
     * @param taskId   taskId
     * @param isRemind isRemind
     */
    public void update(final long taskId, final boolean isRemind) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    QueryBuilder<TaskEntity> queryBuilder = taskEntityDao.queryBuilder();
                    queryBuilder.where(TaskEntityDao.Properties.TaskId.eq(taskId));
                    TaskEntity taskEntity = queryBuilder.build().unique();
                    // Only the remind flag changes; every other column is written back with the
                    // value just loaded. A missing taskId is ignored.
                    if (taskEntity != null) {
                        taskEntity.setIsRemind(isRemind);
                        taskEntityDao.update(taskEntity);
                    }
                }
            }
        });
    }


    /**
     * 修改一组TaskEntity,若存在taskId
     *
     * @param updateTaskList updateTaskList
     */
    public void updateForList(final List<TaskEntity> updateTaskList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posts syncUpdateForList, so the list must not be changed by the caller until the
                // Runnable has run.
                syncUpdateForList(updateTaskList);
            }
        });
    }

    /**
     * 修改一组TaskEntity,若存在taskId
     *
     */
    public void syncUpdateForList(List<TaskEntity> updateTaskList) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            // Each incoming entity is matched to a stored row by TaskId. Incoming tasks with no
            // stored row are skipped, not inserted, and the incoming entities themselves are never
            // written, so their primary keys do not matter.
            for (TaskEntity taskEntity : updateTaskList) {
                QueryBuilder<TaskEntity> queryBuilder = taskEntityDao.queryBuilder();
                queryBuilder.where(TaskEntityDao.Properties.TaskId.eq(taskEntity.getTaskId()));
                TaskEntity taskEntity1 = queryBuilder.build().unique();
                if (taskEntity1 != null) {
                    // Only the fields below are copied; every other stored column, such as
                    // members, the remind flag, level and first id, keeps its local value.
                    taskEntity1.setStatus(taskEntity.getStatus());
                    taskEntity1.setDeadline(taskEntity.getDeadline());
                    taskEntity1.setProgress(taskEntity.getProgress());
                    taskEntity1.setModifyTime(taskEntity.getModifyTime());
                    taskEntity1.setContent(taskEntity.getContent());
                    taskEntity1.setCharger(taskEntity.getCharger());
                    taskEntity1.setSubTaskCounts(taskEntity.getSubTaskCounts());
                    taskEntity1.setFinishedSubTaskCounts(taskEntity.getFinishedSubTaskCounts());
                    taskEntity1.setTaskVersion(taskEntity.getTaskVersion());
                    taskEntity1.setIsRead(taskEntity.getIsRead());
                    // A stored row without a comment version counts as -1, so any incoming version
                    // of 0 or more marks it as having a new comment. For example, stored 3 and
                    // incoming 5 give 3 < 5 and set the flag, while stored 5 and incoming 5 clear
                    // it. The incoming version is unboxed, so it must be set.
                    int version = taskEntity1.getCommentVersion() == null ? -1 : taskEntity1.getCommentVersion()
                                                                                            .intValue();
                    boolean haveNewComment = version < taskEntity.getCommentVersion().intValue();
                    //判断有无评论
                    taskEntity1.setHaveNewComment(haveNewComment);
                    // The new version is stored only after the comparison, so the next sync
                    // compares against this value.
                    taskEntity1.setCommentVersion(taskEntity.getCommentVersion());
                    taskEntity1.setCommentCounts(taskEntity.getCommentCounts());
                    taskEntity1.setParentId(taskEntity.getParentId());
                    taskEntity1.setFilterType(taskEntity.getFilterType());
                    taskEntityDao.update(taskEntity1);
                }
            }
        }
    }

    /**
     * 修改一组TaskEntity,若存在taskId；不存在插入
     *
     * @param updateTaskList updateTaskList
     */
    public void updateOrInsertForList(final List<TaskEntity> updateTaskList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                syncUpdateOrInsertForList(updateTaskList);
            }
        });
    }

    /**
     * 修改一组TaskEntity,若存在taskId；不存在插入
     *
     */
    public void syncUpdateOrInsertForList(List<TaskEntity> updateTaskList) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            // Collects every incoming TaskId, including those inserted below, for the delete step
            // after the loop.
            List<Long> taskIdList = new ArrayList<>();
            for (TaskEntity taskEntity : updateTaskList) {
                taskIdList.add(taskEntity.getTaskId());
                QueryBuilder<TaskEntity> queryBuilder = taskDao.queryBuilder();
                queryBuilder.where(TaskEntityDao.Properties.TaskId.eq(taskEntity.getTaskId()));
                TaskEntity taskEntity1 = queryBuilder.build().unique();
                // Same field copy and comment-version check as syncUpdateForList, plus first id
                // and level.
                if (taskEntity1 != null) {
                    taskEntity1.setStatus(taskEntity.getStatus());
                    taskEntity1.setDeadline(taskEntity.getDeadline());
                    taskEntity1.setProgress(taskEntity.getProgress());
                    taskEntity1.setModifyTime(taskEntity.getModifyTime());
                    taskEntity1.setContent(taskEntity.getContent());
                    taskEntity1.setCharger(taskEntity.getCharger());
                    taskEntity1.setSubTaskCounts(taskEntity.getSubTaskCounts());
                    taskEntity1.setFinishedSubTaskCounts(taskEntity.getFinishedSubTaskCounts());
                    taskEntity1.setTaskVersion(taskEntity.getTaskVersion());
                    taskEntity1.setIsRead(taskEntity.getIsRead());
                    int version = taskEntity1.getCommentVersion() == null ? -1 : taskEntity1.getCommentVersion()
                                                                                            .intValue();
                    boolean haveNewComment = version < taskEntity.getCommentVersion().intValue();
                    //判断有无评论
                    taskEntity1.setHaveNewComment(haveNewComment);
                    taskEntity1.setCommentVersion(taskEntity.getCommentVersion());
                    taskEntity1.setCommentCounts(taskEntity.getCommentCounts());
                    taskEntity1.setParentId(taskEntity.getParentId());
                    taskEntity1.setFilterType(taskEntity.getFilterType());
                    taskEntity1.setFirstId(taskEntity.getFirstId());
                    taskEntity1.setLevel(taskEntity.getLevel());

                    taskDao.update(taskEntity1);
                } else {
                    // A task with no stored row is inserted on its own, each in its own
                    // transaction.
                    taskDao.insertInTx(taskEntity);
                }
            }

            // 删除本地存在但不在列表中的任务
            DeleteQuery<TaskEntity> bd = taskDao.queryBuilder().where(
                    TaskEntityDao.Properties.TaskId.notIn(taskIdList)).buildDelete();
            // Deletes every stored task whose TaskId is not in this batch, so the list must be the
            // complete set of tasks to keep locally; passing only part of them would erase the
            // rest. The delete runs after the loop, so newly inserted tasks are already in the id
            // list and survive.
            bd.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 批量插入TaskEntity列表
     *
     * @param taskEntities taskEntities
     */
    public void insert(final List<TaskEntity> taskEntities) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                syncInsert(taskEntities);
            }
        });
    }

    /**
     * 批量插入TaskEntity列表
     *
     */
    public void syncInsert(List<TaskEntity> taskEntities) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            // insertInTx writes the whole list in one transaction, with no TaskId check, so a task
            // already stored gets a second row.
            daoSession.getTaskEntityDao().insertInTx(taskEntities);
        }
    }

    /**
     * 删除一条TaskEntity，需要主键
     *
     * @param taskEntity taskEntity
     */
    public void delete(final TaskEntity taskEntity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    // deleteInTx with a single entity deletes by its primary key, so the entity
                    // must carry the key of a stored row; TaskId plays no part.
                    daoSession.getTaskEntityDao().deleteInTx(taskEntity);
                }
            }
        });
    }

    /**
     * 根据pid批量删除批量删除Task列表
     *
     * @param parentIds parentIds
     */
    public void delete(final List<Long> parentIds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    // Removes every row whose ParentId is in parentIds, that is the children of
                    // those tasks, not the parent rows themselves.
                    DeleteQuery<TaskEntity> bd = daoSession.getTaskEntityDao().queryBuilder().where(
                            TaskEntityDao.Properties.ParentId.in(parentIds)).buildDelete();
                    bd.executeDeleteWithoutDetachingEntities();
                    // The bulk delete leaves entities already loaded in the session cache, so
                    // clear() empties the whole session afterwards; without it a later load could
                    // hand back an entity whose row is gone. Cached entities of unrelated tasks
                    // are dropped too.
                    daoSession.clear();
                }
            }
        });
    }

    /**
     * 根据taskId删除Task
     *
     * @param taskId taskId
     */
    public void deleteByTaskId(final long taskId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    // Same delete-then-clear sequence as delete(List), for the single row with
                    // this TaskId.
                    DeleteQuery<TaskEntity> bd = daoSession.getTaskEntityDao().queryBuilder().where(
                            TaskEntityDao.Properties.TaskId.eq(taskId)).buildDelete();
                    bd.executeDeleteWithoutDetachingEntities();
                    daoSession.clear();
                }
            }
        });
    }

    /**
     * 根据taskId批量删除Task列表
     *
     * @param taskIds taskIds
     */
    public void deleteByTaskIds(final List<Long> taskIds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                syncDeleteByTaskIds(taskIds);
            }
        });
    }

    /**
     * 根据taskId批量删除Task列表
     *
     */
    public void syncDeleteByTaskIds(List<Long> taskIds) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            // Same delete-then-clear sequence, for every row whose TaskId is in taskIds, run on
            // the caller's thread.
            DeleteQuery<TaskEntity> bd = daoSession.getTaskEntityDao().queryBuilder().where(
                    TaskEntityDao.Properties.TaskId.in(taskIds)).buildDelete();
            bd.executeDeleteWithoutDetachingEntities();
            daoSession.clear();
        }
    }

    /**
     * Synchronous read on the caller's thread. It returns null when there is no session or no
     * matching row, and it does not wait for writes still queued on the Handler.
     */
    public TaskEntity getTaskByTaskId(long taskId) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            QueryBuilder<TaskEntity> queryBuilder = taskEntityDao.queryBuilder();
            queryBuilder.where(TaskEntityDao.Properties.TaskId.eq(taskId));
            return queryBuilder.build().unique();
        }
        return null;
    }

    /**
     * 更换任务的转交对象
     *
     * @param taskId      taskId
     * @param taskCharger taskCharger
     */
    public void modifyTaskCharger(final long taskId, final String taskCharger) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    // createSqlUpdate builds an UPDATE of TASK_ENTITY that sets the charger column
                    // where the TaskId column matches, with one placeholder for each. The bind
                    // array must list its values in that order: the new charger first, then the
                    // taskId as text.
                    String sql = SqlUtils.createSqlUpdate("TASK_ENTITY",
                            new String[] { TaskEntityDao.Properties.Charger.columnName },
                            new String[] { TaskEntityDao.Properties.TaskId.columnName });
                    // Raw SQL bypasses the DAO, so an entity already held in the session cache may
                    // keep its old charger in memory. The hard-coded table name must match the
                    // DAO's table. No matching row means no change.
                    taskEntityDao.getDatabase().execSQL(sql, new String[] { taskCharger, "" + taskId });
                }
            }
        });
    }

    /**
     * 更新任务参与人
     *
     * @param taskId     taskId
     * @param taskMember taskMember
     */
    public void updateTaskMember(final long taskId, final String taskMember) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    String sql = SqlUtils.createSqlUpdate("TASK_ENTITY",
                            new String[] { TaskEntityDao.Properties.Members.columnName },
                            new String[] { TaskEntityDao.Properties.TaskId.columnName });
                    // Same raw UPDATE as modifyTaskCharger, with the members column; the bind
                    // values are the new members and then the taskId.
                    taskEntityDao.getDatabase().execSQL(sql, new String[] { taskMember, "" + taskId });
                }
            }
        });
    }

    /**
     * 修改任务基本信息
     *
     * @param taskEntity taskEntity
     */
    public void modifyTaskBaseInfo(final TaskEntity taskEntity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    // Same whole-entity write as update(TaskEntity), matched by primary key, so
                    // every column takes the value held by the entity passed in.
                    daoSession.getTaskEntityDao().update(taskEntity);
                }
            }
        });
    }

    /**
     * 根据父任务ID查询子任务列表
     *
     * @param pid pid
     * @return SimpleTaskVO
     */
    public List<SimpleTaskVO> getSubTasksByPid(long pid) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            QueryBuilder<TaskEntity> queryBuilder = taskDao.queryBuilder();
            queryBuilder.where(TaskEntityDao.Properties.ParentId.eq(pid));
            List<TaskEntity> list = queryBuilder.build().list();
            TaskMapper mapper = new TaskMapper();
            // Children of pid are mapped to SimpleTaskVO through TaskMapper; null is returned only
            // when there is no session.
            return mapper.transformSimpleFromDB(list);
        }
        return null;
    }

    /**
     * 获取最近未完成和已完成的任务
     *
     * @param state     未完成(state = 0),已完成(state = 1)
     * @param tableType tableType
     * @return TaskEntity
     */
    public List<TaskEntity> getTasks(final int state, final int tableType) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        List<TaskEntity> list = null;
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            // state 1 selects rows with level 1 and status 1. Any other value filters on filter
            // type and status both equal to state; for example, state 0 returns rows with filter
            // type 0 and status 0.
            if (state == 1) {
                list = taskDao.queryBuilder().where(TaskEntityDao.Properties.Level.eq(state),
                        TaskEntityDao.Properties.Status.eq(state)).orderDesc().build().list();
            } else {
                list = taskDao.queryBuilder().where(TaskEntityDao.Properties.FilterType.eq(state),
                        TaskEntityDao.Properties.Status.eq(state)).build().list();
            }
        }
        return list;
    }

    /**
     * 获取未完成任务
     *
     * @param state     state
     * @param sortType  排序规则0最近创建、1、最近更新、2、截止日期正序、3、截止日期倒序
     * @return UnFinishedTasks
     */
    public List<TaskEntity> getUnFinishedTasks(final int state, final int sortType) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            WhereCondition conditioon;
            // The same state switch as getTasks picks the filter, but status is always 0 here, so
            // only unfinished tasks are returned.
            if (state == 1) {
                conditioon = TaskEntityDao.Properties.Level.eq(state);
            } else {
                conditioon = TaskEntityDao.Properties.FilterType.eq(state);
            }
            QueryBuilder<TaskEntity> querybuilder = taskDao.queryBuilder().where(conditioon,
                    TaskEntityDao.Properties.Status.eq(0));
            // sortType 0 orders by newest TaskId, 1 by latest modify time, 2 by deadline ascending
            // and 3 by deadline descending. Any other value adds no ORDER BY, leaving the order to
            // the database.
            switch (sortType) {

                case 0:
                    querybuilder.orderDesc(TaskEntityDao.Properties.TaskId);
                    break;
                case 1:
                    querybuilder.orderDesc(TaskEntityDao.Properties.ModifyTime);
                    break;
                case 2:
                    querybuilder.orderAsc(TaskEntityDao.Properties.Deadline);
                    break;
                case 3:
                    querybuilder.orderDesc(TaskEntityDao.Properties.Deadline);
                    break;
            }
            List<TaskEntity> list = querybuilder.build().list();
            // For the two deadline orders the query result is then passed to
            // TaskRemindUtils.sortByDeadline, with false for type 2 and true for type 3, and its
            // return value replaces the list.
            if (sortType == 2) {
                list = TaskRemindUtils.sortByDeadline(list, false);
            } else if (sortType == 3) {
                list = TaskRemindUtils.sortByDeadline(list, true);
            }
            return list;
        }
        return null;
    }

    /**
     * 获取未完成任务
     *
     * @return UnFinishedTasks
     */
    public List<TaskEntity> getUnFinishedTasks() {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            QueryBuilder<TaskEntity> queryBuilder = taskDao.queryBuilder();
            // Every unfinished task, with no filter type, level or order applied.
            queryBuilder.where(TaskEntityDao.Properties.Status.eq(0));
            return queryBuilder.build().list();
        }
        return null;
    }

    /**
     * 获取已完成任务
     *
     * @return TaskEntity
     */
    public List<TaskEntity> getFinishedTasks(final int level) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        List<TaskEntity> list = null;
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            // Level 1 and other levels are split as in getTasks. Either way only finished rows
            // with status 1 come back, at most 20, highest TaskId first.
            if (level == 1) {
                list = taskDao.queryBuilder().where(TaskEntityDao.Properties.Level.eq(level),
                        TaskEntityDao.Properties.Status.eq(1)).orderDesc(TaskEntityDao.Properties.TaskId)
                              .limit(LIMIT_COUNT).build().list();
            } else {
                list = taskDao.queryBuilder().where(TaskEntityDao.Properties.FilterType.eq(level),
                        TaskEntityDao.Properties.Status.eq(1)).orderDesc(TaskEntityDao.Properties.TaskId)
                              .limit(LIMIT_COUNT).build().list();
            }
        }
        return list;
    }

    /**
     * 获取已完成任务
     *
     * @return TaskEntity
     */
    public List<TaskEntity> getFinishedTasks() {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            QueryBuilder<TaskEntity> queryBuilder = taskDao.queryBuilder();
            // Every finished task, with no limit or order, unlike getFinishedTasks(int).
            queryBuilder.where(TaskEntityDao.Properties.Status.eq(1));
            return queryBuilder.build().list();
        }
        return null;
    }

    /**
     * 获取旗下子任务
     *
     * @param taskId taskId
     * @return TaskEntity
     */
    public List<TaskEntity> getChildTasks(final long taskId) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            // Same rows as getSubTasksByPid, returned as entities without mapping.
            QueryBuilder<TaskEntity>
                    queryBuilder =
                    taskDao.queryBuilder().where(TaskEntityDao.Properties.ParentId.eq(taskId));
            return queryBuilder.build().list();
        }
        return null;
    }

    /**
     * 获取任务详情
     *
     * @param taskId taskId
     * @return TaskEntity
     */
    public TaskEntity getTask(final long taskId) {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskDao = daoSession.getTaskEntityDao();
            QueryBuilder<TaskEntity> queryBuilder = taskDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.eq(taskId));
            // Same lookup as getTaskByTaskId: one row by TaskId, or null.
            return queryBuilder.build().unique();
        }
        return null;
    }

    /**
     * 更新指定任务的完成状态0为未完成、1为已完成
     *
     * @param taskId taskId
     * @param status status
     */
    public void updateTaskStatus(final long taskId, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    String sql = SqlUtils.createSqlUpdate("TASK_ENTITY",
                            new String[] { TaskEntityDao.Properties.Status.columnName },
                            new String[] { TaskEntityDao.Properties.TaskId.columnName });
                    // Raw UPDATE of the status column, bound as text. Like modifyTaskCharger it
                    // skips the session cache, so a cached entity may still show the old status;
                    // unlike syncUpdate it does no lookup first, and a missing row means no
                    // change.
                    taskEntityDao.getDatabase().execSQL(sql, new String[] { "" + status, "" + taskId });
                }
            }
        });
    }

    /**
     * 更新task评论状态
     *
     * @param taskId     taskId
     * @param havecomment havecomment
     */
    public void updateTaskHaveNewComment(final long taskId, final boolean havecomment) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager manager = DatabaseManager.getInstance();
                DaoSession daoSession = manager.getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    String sql = SqlUtils.createSqlUpdate("TASK_ENTITY",
                            new String[] { TaskEntityDao.Properties.HaveNewComment.columnName },
                            new String[] { TaskEntityDao.Properties.TaskId.columnName });
                    // Raw UPDATE of the new-comment flag, matched by TaskId; as with the other raw
                    // updates, cached entities are not touched.
                    taskEntityDao.getDatabase().execSQL(sql, new String[] { "" + havecomment, "" + taskId });
                }
            }
        });
    }

    /**
     * 评论版本号加1步长
     *
     */
    public void updateCommentVersion(long taskId) {
        // Runs on the caller's thread, not posted, so unless it is called on the Handler's thread
        // it may run between or alongside writes queued there.
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoSession daoSession = manager.getDaoSession();
        if (daoSession != null) {
            TaskEntityDao mTaskDao = daoSession.getTaskEntityDao();
            QueryBuilder<TaskEntity> queryBuilder = mTaskDao.queryBuilder().where(
                    TaskEntityDao.Properties.TaskId.eq(taskId));
            TaskEntity entity = queryBuilder.build().unique();
            if (entity != null) {
                // The stored comment version is unboxed before adding 1, so it must be set; for
                // example 4 becomes 5. syncUpdateForList later compares the server's version
                // against this value to decide whether a new comment exists.
                entity.setCommentVersion(entity.getCommentVersion() + 1);
                mTaskDao.update(entity);
            }
        }
    }

}
