/*
 * Implements the task operations by reading and writing a local task and comment database and
 * calling TaskServiceProxy for the server side. Most operations follow one pattern: if
 * isThereInternetConnection() is true, a Task runnable makes the blocking proxy call, then
 * UiThreadPoster delivers onDataReceived or onException; otherwise the callback gets NETWORK_ERROR
 * and showNetError() runs. Read methods such as getTaskDetail, getUnFinishedTasks,
 * getFinishedTasks and getComment first answer from the local database and may then call the
 * callback a second time with server data, after syncing it into the database. Write methods
 * change local rows only after the server returns 0, so the local store follows the server and
 * does not run ahead of it.
 */
package com.belrebex.framework.service.task.impl;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.MutableLong;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.TaskEntity;
import com.belrebex.framework.database.manager.DBTaskCommentManager;
import com.belrebex.framework.database.manager.DBTaskManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.BaseManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.TaskManager;
import com.belrebex.framework.service.task.mapper.TaskMapper;
import com.belrebex.framework.service.task.model.CommentResultVO;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.SimpleTaskVO;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.net.Comment;
import com.belrebex.net.TaskDetail;
import com.belrebex.net.TaskInfo;
import com.belrebex.net.TaskInfo2;
import com.belrebex.net.TaskMember;
import com.belrebex.net.TaskServiceProxy;
import com.belrebex.net.TaskSummary;
import com.belrebex.qoffice.biz.task.taskdetail.TaskPermissionHelper;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every server call returns an int error code where 0 means success; any other value is passed to
 * the callback as it stands, next to the local codes defined below.
 */
public class TaskManagerImpl extends BaseManager implements TaskManager {
    /**
     * Reported to callbacks when isThereInternetConnection() is false, so callers can tell a
     * missing connection apart from server error codes.
     */
    public final static int NETWORK_ERROR = -1;
    /**
     * Passed by getTaskDetail when no local copy of the task was found and the server cannot
     * supply one either, so the caller has nothing to show.
     */
    public final static int NULL_TASK = 100001;
    /**
     * Page size sent to the server by getFinishedTasks and getComment; getComment's local check
     * also compares the cached comment count against 20.
     */
    public static final int COUNT = 20;
    /**
     * Map key under which getFinishedTasks places its List<TaskVO>; KEY_ISEND below holds the
     * matching Boolean page-end flag in the same map.
     */
    public final static String KEY_TASKVOLIST = "taskVOList";
    public final static String KEY_ISEND = "isEnd";

    /**
     * Sends a new task to the server and, once it is accepted, stores it locally with the id the
     * server assigned. The org id is the first entry of AccountManager's org list, or 0 if that
     * list is null or empty. Only a success leads to a local insert, so a failed create leaves the
     * database unchanged.
     */
    @Override
    public void createTask(final TaskVO taskVO, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    TaskMapper taskMapper = new TaskMapper();
                    TaskDetail task = taskMapper.transformToNet(taskVO);
                    List<Long> orgIds = AccountManager.getInstance().getOrgIds();
                    long orgId = 0;
                    if (orgIds != null && orgIds.size() > 0) {
                        orgId = orgIds.get(0);
                    }
                    // The proxy fills this holder with the new task's id; it is read only when
                    // errCode is 0.
                    MutableLong taskId = new MutableLong();
                    int errCode = TaskServiceProxy.getInstance().createTask(orgId, AppConfig.appType, task, taskId);
                    if (errCode == 0) {
                        DBTaskManager dbTaskManager = DatabaseManager.getInstance().getDBTaskManager();
                        // The taskVO passed in by the caller is changed in place, so after success
                        // the caller's object holds the server id, a progress of 0 and, for a
                        // top-level task, its firstId.
                        taskVO.setTaskId(taskId.get());
                        taskVO.setProgress(0);
                        // A parentId of 0 marks a top-level task, which becomes its own firstId;
                        // for example a new root task that gets id 42 is stored with firstId 42.
                        // Subtasks keep the firstId the caller set.
                        if (taskVO.getParentId() == 0) {
                            taskVO.setFirstId(taskId.get());
                        }
                        TaskEntity taskEntity = taskMapper.transformToDB(taskVO);
                        dbTaskManager.insert(taskEntity);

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
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("createTask").execute();
        } else {
            // In this method the offline error is posted through UiThreadPoster, while sendPrompt
            // and the modify methods call onException directly on the calling thread.
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(NETWORK_ERROR, "");
                }
            });
            showNetError();
        }
    }


    //查看任务详情（支持离线）
    @Override
    public void getTaskDetail(final TaskVO taskVO, final ApiCallback<TaskVO> callback) {
        final DBTaskManager dbTaskManager = DatabaseManager.getInstance().getDBTaskManager();
        final TaskEntity dbTask = dbTaskManager.getTaskByTaskId(taskVO.getTaskId());
        final TaskMapper taskMapper = new TaskMapper();
        // -1 is sent to the server when no local version is known; it stays -1 if there is no
        // local row or if the stored taskVersion is itself -1.
        int version = -1;
        // Records whether local data existed; that choice decides later whether a server failure
        // is reported with the server's code or with NULL_TASK.
        boolean isCallback = false;
        if (dbTask != null) {
            isCallback = true;
            taskMapper.transformFromDB(taskVO, dbTask);
            // Subtasks come from local rows whose parent id is this task, so offline they show
            // only what was synced before.
            List<SimpleTaskVO> childTask = dbTaskManager.getSubTasksByPid(dbTask.getTaskId());
            taskVO.setSubTasks(childTask);
            if (dbTask.getFirstId() != null) {
                taskVO.setFirstId(dbTask.getFirstId());
            }
            if (-1 != taskVO.getTaskVersion()) {
                version = taskVO.getTaskVersion();
            }

            // The parent lookup uses the stored parentId; for a top-level task this is normally 0,
            // and when no row is found the parent fields stay unset.
            TaskEntity parentTask = dbTaskManager.getTaskByTaskId(dbTask.getParentId());
            if (parentTask != null) {
                taskVO.setParentStatus(parentTask.getStatus());
                taskVO.setParentContent(parentTask.getContent());
            }

        }
        // This first delivery happens even when dbTask is null, so callers get the bare taskVO
        // before any network result or NULL_TASK error.
        callback.onDataReceived(taskVO);

        final boolean finalIsCallback = isCallback;
        final int finalVersion = version;
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    final TaskDetail taskDetail = new TaskDetail();
                    final MutableLong newVersion = new MutableLong();
                    // The server receives the known version (or -1) and writes the current version
                    // into newVersion, which is applied to taskVO by transformFromNet.
                    int errCode = TaskServiceProxy.getInstance().getTaskDetail(taskVO.getTaskId(),
                            taskVO.getFirstId(), finalVersion, taskDetail, newVersion);
                    if (0 == errCode) {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                // The mapping, the member check and the database writes all run
                                // inside this posted runnable, not in the Task runnable, so taskVO
                                // is changed and the rows are written there.
                                taskMapper.transformFromNet(taskVO, taskDetail, (int) newVersion.get());
                                // If TaskPermissionHelper reports the current user is not a
                                // member, the caller gets error 1000 instead of data, but the task
                                // is still written to the database below.
                                if(TaskPermissionHelper.isMember(taskVO)){
                                    callback.onDataReceived(taskVO);
                                } else {
                                    callback.onException(1000, "");
                                }

                                dbTaskManager.updateOrInsert(taskVO);
                                if(taskDetail.getSubtasks() != null) {
                                    for (TaskInfo subTask : taskDetail.getSubtasks()) {
                                        // Each server subtask is mapped to an entity under this
                                        // task's id and firstId; insertOnNull is named as an
                                        // insert when the row is absent, so existing subtask rows
                                        // would stay as they are.
                                        TaskEntity subTaskVo = taskMapper.transformFromNet(subTask, taskVO.getTaskId(), taskVO.getFirstId());
                                        dbTaskManager.insertOnNull(subTaskVo);
                                    }
                                }
                            }
                        });
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                // With cached data on screen the real server code is passed on;
                                // with nothing cached NULL_TASK tells the caller there is no task
                                // to show at all.
                                if (finalIsCallback) {
                                    callback.onException(errCode, "");
                                } else {
                                    callback.onException(NULL_TASK, "");
                                }
                                // Server code 481 removes the local row for this task id; other
                                // failure codes leave the cached row in place.
                                if (481 == errCode) {
                                    dbTaskManager.deleteByTaskId(taskVO.getTaskId());
                                }
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("getTaskDetail").execute();
        } else {
            showNetError();
            // Offline with a cached copy, the first synchronous callback is the whole result;
            // offline without one, NULL_TASK is posted.
            if (!isCallback) {
                UiThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(NULL_TASK, "");
                    }
                });
            }
        }
    }

    //获取未完成任务
    @Override
    public void getUnFinishedTasks(final int sort, final int filter, final boolean isForce, final ApiCallback<List<TaskVO>> callback) {
        final DBTaskManager dbTaskManager = DatabaseManager.getInstance().getDBTaskManager();
        final TaskMapper taskMapper = new TaskMapper();
        List<TaskEntity> taskEntities = dbTaskManager.getUnFinishedTasks(filter, sort);
        List<TaskVO> taskVOList = taskMapper.transformFromDB(taskEntities);
        callback.onDataReceived(taskVOList);
        if (isForce && isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TaskSummary> netInfoList = new ArrayList<>();
                    int errCode = TaskServiceProxy.getInstance().getUnFinishedTask(netInfoList);
                    if (0 == errCode) {
                        List<TaskEntity> serData = taskMapper.transformToDB(netInfoList);
                        // The server list is merged into the local table before the re-query, so
                        // the second delivery goes through the same filter and sort as the first.
                        dbTaskManager.syncUpdateOrInsertForList(serData);
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                // Re-reads the database instead of mapping netInfoList directly,
                                // so the filter and sort choice applies to the fresh data too;
                                // this query runs inside the posted runnable.
                                List<TaskEntity> taskEntities = dbTaskManager.getUnFinishedTasks(filter, sort);
                                List<TaskVO> taskVOList = taskMapper.transformFromDB(taskEntities);
                                callback.onDataReceived(taskVOList);
                            }
                        });
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("getUnFinishedTasks").execute();
        }
    }

    /**
     * Pages through finished tasks: lastId 0 asks for the first page, and any other value
     * continues after that id. The local list is delivered right away only for the first page, and
     * a server page, when it arrives, replaces the list in the same map before the map is
     * delivered.
     */
    @Override
    public void getFinishedTasks(final long lastId, final int searchType, final ApiCallback<Map<String, Object>> callback) {

        final Map<String, Object> data = new HashMap<>();

        final DBTaskManager dbTaskManager = DatabaseManager.getInstance().getDBTaskManager();
        // The unfiltered finished list is used only to collect the ids already stored, so the
        // server page can be split into inserts and updates whatever searchType is.
        List<TaskEntity> baseDatalist = dbTaskManager.getFinishedTasks();
        final List<Long> baseIdList = getTaskIds(baseDatalist);

        final TaskMapper taskMapper = new TaskMapper();
        List<TaskEntity> taskList = dbTaskManager.getFinishedTasks(searchType);
        List<TaskVO> taskVos = taskMapper.transformFromDB(taskList);
        data.put(KEY_TASKVOLIST, taskVos);
        // Local data is marked as the end, so without a later server reply the caller stops asking
        // for more pages.
        data.put(KEY_ISEND, true);
        // Later pages are served only from the server, which is why offline paging with a non-zero
        // lastId produces no callback at all.
        if (0 == lastId) {
            callback.onDataReceived(data);
        }
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TaskSummary> taskSummaryList = new ArrayList<>();
                    MutableBoolean isEnd = new MutableBoolean();
                    int errCode = TaskServiceProxy.getInstance().getFinishedTask(lastId, COUNT, searchType, taskSummaryList, isEnd);
                    if (0 == errCode) {
                        List<Long> serIdList = new ArrayList<>();
                        ArrayList<TaskSummary> insertList = new ArrayList<>();
                        ArrayList<TaskSummary> uodateList = new ArrayList<>();
                        for (TaskSummary task : taskSummaryList) {
                            long id = task.getTaskId();
                            serIdList.add(id);
                            // A membership test on the list built before the request started: ids
                            // present then are updated and all others inserted. For example with
                            // stored ids [5, 9] and a server page [9, 12], 9 is updated and 12 is
                            // inserted.
                            if (baseIdList.contains(id)) {
                                uodateList.add(task);
                            } else {
                                insertList.add(task);
                            }
                        }

                        if (insertList.size() > 0) {
                            List<TaskEntity> insertTaskList = taskMapper.transformToDB(insertList);
                            dbTaskManager.insert(insertTaskList);
                        }

                        if (uodateList.size() > 0) {
                            List<TaskEntity> updateTaskEntityList = taskMapper.transformToDB(uodateList);
                            dbTaskManager.updateForList(updateTaskEntityList);
                        }

                        // The callback gets this server page mapped directly, not a re-read of the
                        // database, so it holds just the up to COUNT tasks the server returned.
                        final List<TaskVO> taskVOs = taskMapper.transformFromNet(taskSummaryList);
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                // The same map instance passed in the first delivery is changed
                                // here, so a caller that kept that reference sees its entries
                                // replaced.
                                data.put(KEY_TASKVOLIST, taskVOs);
                                data.put(KEY_ISEND, isEnd.get());
                                callback.onDataReceived(data);
                            }
                        });
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("getUnFinishedTasks").execute();
        }
    }

    //催办
    @Override
    public void sendPrompt(final long taskId, final long firstId, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    int errCode = TaskServiceProxy.getInstance().sendPrompt(taskId, firstId);
                    if (0 == errCode) {
                        AppPrefs.getInstance().put("sendPrompt_" + taskId, DateUtils.todayStartMillis());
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
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("sendPrompt").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Sends the edited basic fields of taskVO with taskType and, on success, overwrites the local
     * row from taskVO through updateTaskEntity after the callback has run.
     */
    @Override
    public void modifyTaskBasicInfo(final TaskVO taskVO, final int taskType, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    TaskMapper taskMapper = new TaskMapper();
                    TaskInfo2 taskInfo2 = taskMapper.transVoToNet(taskVO);
                    final int errCode = TaskServiceProxy.getInstance().modifyTaskBaseInfo(taskVO.getTaskId(), taskType, taskVO.getFirstId(), taskInfo2);

                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            if (0 == errCode) {
                                callback.onDataReceived(null);
                                updateTaskEntity(taskVO);
                            } else {
                                callback.onException(errCode, "");
                            }
                        }
                    });
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("modifyTaskBasicInfo").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Runs only on the local database: a subtask is blocked when its parent row exists and has
     * status 1. Top-level tasks (parentId 0) and subtasks whose parent row is absent are always
     * allowed.
     */
    @Override
    public boolean canUpdateTaskStatus(TaskVO taskVO) {
        if (0 != taskVO.getParentId()) {
            DatabaseManager dbManager = DatabaseManager.getInstance();
            DBTaskManager taskDB = dbManager.getDBTaskManager();
            // Uses getTask here, while the other methods look tasks up with getTaskByTaskId.
            TaskEntity parentTask = taskDB.getTask(taskVO.getParentId());
            if (parentTask != null && parentTask.getStatus() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends taskVO's status to the server; on success the callback is posted and then the local
     * row is overwritten from taskVO, with that update running inside the Task runnable rather
     * than in the posted runnable.
     */
    @Override
    public void modifyTaskStatus(final TaskVO taskVO, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    final int errCode = TaskServiceProxy.getInstance().updateTaskStatus(taskVO.getTaskId(),
                            taskVO.getFirstId(), taskVO.getStatus());

                    if (0 == errCode) {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                        updateTaskEntity(taskVO);
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(errCode, "");
                            }
                        });
                    }

                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("modifyTaskStatus").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Sends the charger held in taskVO, mapped to the network model, and on success updates the
     * local row from taskVO after calling the callback.
     */
    @Override
    public void modifyTaskCharger(final TaskVO taskVO, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    TaskMapper mapper = new TaskMapper();
                    final int errCode = TaskServiceProxy.getInstance().modifyTaskCharger(taskVO.getTaskId(),
                            taskVO.getFirstId(), mapper.transformToNet(taskVO.getCharger()));

                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            if (0 == errCode) {
                                callback.onDataReceived(null);
                                updateTaskEntity(taskVO);
                            } else {
                                callback.onException(errCode, "");
                            }
                        }
                    });
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("modifyTaskCharger").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Maps the whole TaskVO to an entity and calls update, so every stored field is replaced with
     * the VO's current values and not just the field that was changed.
     */
    final void updateTaskEntity(TaskVO taskVO) {
        TaskMapper mapper = new TaskMapper();
        TaskEntity entity = mapper.transformToDB(taskVO);
        DatabaseManager.getInstance().getDBTaskManager().update(entity);
    }

    /**
     * Converts every TaskUserVO in taskVO's member list to a TaskMember and sends the complete
     * list; a null member list is sent as an empty list. On success the local row is updated from
     * taskVO.
     */
    @Override
    public void modifyTaskMembers(final TaskVO taskVO, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TaskMember> memberList = new ArrayList<>();

                    TaskMapper mapper = new TaskMapper();
                    if (taskVO.getMembers() != null) {
                        for (TaskUserVO member : taskVO.getMembers()) {
                            TaskMember taskMember = mapper.transformToNet(member);
                            memberList.add(taskMember);
                        }
                    }

                    final int errCode = TaskServiceProxy.getInstance().updateTaskMember(taskVO.getTaskId(),
                            taskVO.getFirstId(), memberList);

                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            if (0 == errCode) {
                                callback.onDataReceived(null);
                                updateTaskEntity(taskVO);
                            } else {
                                callback.onException(errCode, "");
                            }
                        }
                    });
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("modifyTaskMembers").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Opening comments clears the task's new-comment flag in the database before anything else.
     * commentId 0 means the first page: the cached comments are delivered first, then the server
     * page, which also replaces the cache. A non-zero commentId is paged from the server only and
     * is not cached.
     */
    @Override
    public void getComment(final long taskId, final long firstId, final long commentId, final ApiCallback<CommentResultVO> callback) {
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.getDBTaskManager().updateTaskHaveNewComment(taskId, false);
        final TaskMapper taskMapper = new TaskMapper();
        final DBTaskCommentManager dbManager = manager.getDBTaskCommentManager();

        if (commentId == 0) {
            List<CommentVO> commentVOList = taskMapper.transformListFromDB(dbManager.queryCommentList(taskId, commentId));
            int count = commentVOList.size();
            // The cached page counts as having more only when exactly 20 rows came back; for
            // example 20 rows give false and 7 rows give true as the second argument, the same
            // position that carries isEnd in the server path.
            if (count == 20) {
                CommentResultVO result = new CommentResultVO(commentVOList, false, true);
                callback.onDataReceived(result);
            } else {
                CommentResultVO result = new CommentResultVO(commentVOList, true, true);
                callback.onDataReceived(result);
            }
        }

        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Comment> dataList = new ArrayList<>();
                    MutableBoolean isEnd = new MutableBoolean();
                    final int mResult = TaskServiceProxy.getInstance().getHistroyComment(taskId, firstId,
                            commentId, COUNT, dataList, isEnd);
                    // Mapping runs before the result code is checked, so dataList is mapped even
                    // when the request failed.
                    final List<CommentVO> commentVOList = taskMapper.transformFromNet(dataList, taskId);
                    if (mResult == 0) {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                CommentResultVO result = null;
                                if (commentId == 0) {
                                    result = new CommentResultVO(commentVOList, isEnd.get(), false);
                                    // Only the first page is written to the comment store, from
                                    // the raw network list and inside the posted runnable; later
                                    // pages are returned to the caller without being stored.
                                    dbManager.syncCommentForServer(dataList, taskId);
                                } else {
                                    result = new CommentResultVO(commentVOList, isEnd.get(), true);
                                }

                                callback.onDataReceived(result);
                            }
                        });
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                // A server failure delivers onDataReceived(null) rather than
                                // onException, so callers must handle a null result.
                                callback.onDataReceived(null);
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("getComment").execute();
        } else {
            // Offline, a first-page caller has already received cached comments and then also gets
            // NETWORK_ERROR.
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Posts a comment and, on success, saves it locally with the server-assigned comment id and
     * updates the task's comment version.
     */
    @Override
    public void createComment(final CommentVO commentVO, final long firstId, final ApiCallback<Void> callback) {
        // 任务评论
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    TaskMapper mapper = new TaskMapper();
                    Comment taskComment = mapper.transformToNet(commentVO);
                    MutableLong longValue = new MutableLong();
                    int errCode = TaskServiceProxy.getInstance().addTaskComment(commentVO.getTaskId(), firstId, taskComment, longValue);
                    if (0 == errCode) {
                        commentVO.setCommentId(longValue.get());
                        // On success the callback is handed to DBTaskCommentManager.addTaskComment
                        // and this method does not call it itself, so whether and where success is
                        // reported depends on that database manager.
                        DatabaseManager.getInstance().getDBTaskCommentManager().addTaskComment(mapper.transformToDB(commentVO), callback);
                        DatabaseManager.getInstance().getDBTaskManager().updateCommentVersion(commentVO.getTaskId());
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("createComment").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Turns on the reminder on the server; on success the callback is posted and then the local
     * row is updated through update(taskId, true), inside the Task runnable.
     */
    @Override
    public void openRemind(final long taskId, final long firstId, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    int errCode = TaskServiceProxy.getInstance().openRemind(taskId, firstId);
                    if (0 == errCode) {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                        DatabaseManager.getInstance().getDBTaskManager().update(taskId, true);
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("openRemind").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Turns off the reminder on the server; mirrors openRemind with update(taskId, false) after
     * success.
     */
    @Override
    public void closeRemind(final long taskId, final long firstId, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    final int errCode = TaskServiceProxy.getInstance().closeRemind(taskId, firstId);
                    if (0 == errCode) {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                        DatabaseManager.getInstance().getDBTaskManager().update(taskId, false);
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("closeRemind").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Deletes a comment on the server; on success the local comment row is removed inside the
     * posted runnable, after the callback has returned.
     */
    @Override
    public void deleteComment(final long taskId, final long firstId, final long commentId, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                @Override
                public void run() {
                    final int errCode = TaskServiceProxy.getInstance().delTaskComment(taskId, firstId, commentId);
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            if (0 == errCode) {
                                callback.onDataReceived(null);
                                DatabaseManager.getInstance().getDBTaskCommentManager().deleteComment(commentId);
                            } else {
                                callback.onException(errCode, "");
                            }
                        }
                    });
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("deleteComment").execute();
        } else {
            callback.onException(NETWORK_ERROR, "");
            showNetError();
        }
    }

    /**
     * Reads only the database and calls the callback synchronously; when no row matches taskId the
     * callback is never called.
     */
    @Override
    public void getTaskDetailByLocal(long taskId, ApiCallback<TaskVO> callback) {
        DBTaskManager dbTaskManager = DatabaseManager.getInstance().getDBTaskManager();
        TaskEntity dbTask = dbTaskManager.getTaskByTaskId(taskId);
        if (dbTask != null) {
            TaskMapper taskMapper = new TaskMapper();
            TaskVO taskVO = taskMapper.transformFromDB(null, dbTask);
            callback.onDataReceived(taskVO);
        }
    }

    /**
     * Collects taskId and the ids of all its descendants by recursion over getChildTasks. Each
     * child id appears twice, once from getTaskIds and again at the head of its own recursive
     * list; for example task 1 with children 2 and 3 and no grandchildren yields [1, 2, 3, 2, 3].
     */
    final List<Long> getChildId(long taskId) {
        List<Long> list = new ArrayList();
        list.add(taskId);
        DBTaskManager dbTaskManager = DatabaseManager.getInstance().getDBTaskManager();
        List<TaskEntity> childTasks = dbTaskManager.getChildTasks(taskId);
        if (childTasks != null) {
            list.addAll(getTaskIds(childTasks));
            for (TaskEntity entity : childTasks) {
                List<Long> ids = getChildId(entity.getTaskId());
                list.addAll(ids);
            }
        }
        return list;
    }

    /**
     * Maps entities to their task ids in list order; the list must not be null, since the loop
     * would throw on it.
     */
    private List<Long> getTaskIds(List<TaskEntity> list) {
        List<Long> ids = new ArrayList();
        for (TaskEntity entity : list) {
            ids.add(entity.getTaskId());
        }
        return ids;
    }

    //删除任务
    @Override
    public void delTask(final long taskId, final long firstId, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                public void run() {
                    final int errCode = TaskServiceProxy.getInstance().delTask(taskId, firstId);
                    if (0 == errCode) {
                        UiThreadPoster.post(new Runnable() {
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                        DBTaskManager dbTaskManager = DatabaseManager.getInstance().getDBTaskManager();
                        List<Long> delIds = getChildId(taskId);
                        dbTaskManager.deleteByTaskIds(delIds);

                    } else {
                        UiThreadPoster.post(new Runnable() {
                            public void run() {
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("delTask").execute();
        } else {
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(NETWORK_ERROR, "");
                }
            });
            showNetError();
        }

    }

    //更新任务状态
    @Override
    public void updateTaskStatus(final long taskId, final long firstId, final int status, final ApiCallback<Void> callback) {
        if (isThereInternetConnection()) {
            Task.ofRunnable(new Runnable() {
                public void run() {
                    final int errCode = TaskServiceProxy.getInstance().updateTaskStatus(taskId, firstId, status);
                    if (0 == errCode) {
                        DatabaseManager instance = DatabaseManager.getInstance();
                        DBTaskManager dbTaskManager = instance.getDBTaskManager();
                        dbTaskManager.syncUpdate(taskId, status);
                        UiThreadPoster.post(new Runnable() {
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                    } else {
                        UiThreadPoster.post(new Runnable() {
                            public void run() {
                                callback.onException(errCode, "");
                            }
                        });
                    }
                }
            }).setTag(TaskManagerImpl.class.getSimpleName()).setName("updateTaskStatus").execute();
        } else {
            showNetError();
            UiThreadPoster.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     callback.onException(NETWORK_ERROR, "");
                                 }
                             }
            );
        }
    }
}
