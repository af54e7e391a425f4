// Stand-in server (stubs/stubserver): the "TaskSrv" service, work items with subtasks, members and
// comments (client: net/TaskServiceProxy, called by framework/service/task/impl/TaskManagerImpl,
// which passes the task id first and its root task's id second).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.net.Comment;
import com.belrebex.net.TaskDetail;
import com.belrebex.net.TaskInfo;
import com.belrebex.net.TaskInfo2;
import com.belrebex.net.TaskMember;
import com.belrebex.net.TaskSummary;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskSrvHandler implements StubServer.Service {
    /** The task doesn't exist (any more); the app then drops its copy. */
    public static final int NO_TASK = 481;
    /** Not one of the task's people, or (deleting) not its creator. */
    public static final int NOT_ALLOWED = 403;

    private final Store store;

    TaskSrvHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        String me = String.valueOf(session.userId);
        if ("createTask".equals(method)) {
            in.number();
            in.number();
            TaskDetail detail = in.struct(new TaskDetail());
            in.finish();
            Store.WorkTask task = new Store.WorkTask();
            task.id = store.nextId();
            task.info = detail.getBaseInfo();
            task.creator = detail.getCreator();
            task.charger = detail.getCharger();
            task.members = detail.getMembers() == null ? new ArrayList<TaskMember>() : detail.getMembers();
            task.status = detail.getStatus();
            Store.WorkTask parent = task(task.info.getPid());
            task.info.setFpid(parent == null ? task.id : parent.info.getFpid());
            long now = System.currentTimeMillis();
            task.info.setCreateTime(task.info.getCreateTime() == 0 ? now : task.info.getCreateTime());
            task.info.setUpdateTime(now);
            store.workTasks.add(task);
            touched(task, me);
            return RpcBody.reply(0, task.id);
        }
        if ("getUnFinishedTask".equals(method) || "getFinishedTask".equals(method)) {
            boolean finished = "getFinishedTask".equals(method);
            long lastId = finished ? in.number() : 0;
            int count = finished ? (int) in.number() : Integer.MAX_VALUE;
            int searchType = finished ? (int) in.number() : 0;
            in.finish();
            List<Store.WorkTask> tasks = new ArrayList<Store.WorkTask>();
            for (Store.WorkTask task : store.workTasks) {
                if (task.status == (finished ? 1 : 0) && !entries(task, me).isEmpty()
                        && (lastId == 0 || task.id < lastId) && (!finished || matches(task, me, searchType))) {
                    tasks.add(task);
                }
            }
            Collections.sort(tasks, new Comparator<Store.WorkTask>() {
                @Override
                public int compare(Store.WorkTask a, Store.WorkTask b) {
                    return Long.compare(b.id, a.id);
                }
            });
            ArrayList<TaskSummary> list = new ArrayList<TaskSummary>();
            for (Store.WorkTask task : tasks.subList(0, Math.min(count, tasks.size()))) {
                list.add(summary(task, me));
            }
            return finished ? RpcBody.reply(0, list, list.size() == tasks.size()) : RpcBody.reply(0, list);
        }
        Store.WorkTask task = task(in.number());
        if (task == null) {
            in.finish();
            return RpcBody.reply(NO_TASK);
        }
        if ("getTaskDetail".equals(method)) {
            in.number();
            in.number();
            in.finish();
            for (TaskMember entry : entries(task, me)) {
                entry.setIsRead(true);
            }
            TaskDetail detail = new TaskDetail();
            detail.setBaseInfo(task.info);
            detail.setCreator(task.creator);
            detail.setCharger(task.charger);
            detail.setMembers(new ArrayList<TaskMember>(task.members));
            ArrayList<TaskInfo> subtasks = new ArrayList<TaskInfo>();
            for (Store.WorkTask sub : children(task)) {
                TaskInfo info = new TaskInfo();
                info.setTaskId(sub.id);
                info.setStatus(sub.status);
                info.setContent(sub.info.getContent());
                info.setCreator(sub.creator);
                info.setCharger(sub.charger);
                info.setMembers(new ArrayList<TaskMember>(sub.members));
                info.setSubTaskCount(children(sub).size());
                subtasks.add(info);
            }
            detail.setSubtasks(subtasks);
            detail.setStatus(task.status);
            Store.WorkTask parent = task(task.info.getPid());
            detail.setPtaskContent(parent == null ? "" : parent.info.getContent());
            return RpcBody.reply(0, detail, task.version);
        }
        if ("getHistroyComment".equals(method)) {
            in.number();
            long lastCommentId = in.number();
            int count = (int) in.number();
            in.finish();
            ArrayList<Comment> older = new ArrayList<Comment>();
            for (int i = task.comments.size() - 1; i >= 0; i--) {
                if (lastCommentId == 0 || task.comments.get(i).getCommentId() < lastCommentId) {
                    older.add(task.comments.get(i));
                }
            }
            ArrayList<Comment> page = new ArrayList<Comment>(older.subList(0, Math.min(count, older.size())));
            return RpcBody.reply(0, page, page.size() == older.size());
        }
        List<TaskMember> mine = entries(task, me);
        if (mine.isEmpty()) {
            in.finish();
            return RpcBody.reply(NOT_ALLOWED);
        }
        if ("modifyTaskBaseInfo".equals(method)) {
            in.number();
            in.number();
            TaskInfo2 info = in.struct(new TaskInfo2());
            in.finish();
            info.setPid(task.info.getPid());
            info.setFpid(task.info.getFpid());
            info.setCreateTime(task.info.getCreateTime());
            info.setUpdateTime(System.currentTimeMillis());
            task.info = info;
        } else if ("modifyTaskCharger".equals(method)) {
            in.number();
            task.charger = in.struct(new TaskMember());
            in.finish();
        } else if ("updateTaskMember".equals(method)) {
            in.number();
            task.members = in.structs(TaskMember.class);
            in.finish();
        } else if ("updateTaskStatus".equals(method)) {
            in.number();
            task.status = (int) in.number();
            in.finish();
        } else if ("addTaskComment".equals(method)) {
            in.number();
            Comment comment = in.struct(new Comment());
            in.finish();
            comment.setCommentId(store.nextId());
            comment.setCommentTime(comment.getCommentTime() == 0 ? System.currentTimeMillis() : comment.getCommentTime());
            task.comments.add(comment);
            task.commentVersion++;
            touched(task, me);
            return RpcBody.reply(0, comment.getCommentId());
        } else if ("delTaskComment".equals(method)) {
            in.number();
            long commentId = in.number();
            in.finish();
            for (Comment comment : new ArrayList<Comment>(task.comments)) {
                if (comment.getCommentId() == commentId) {
                    task.comments.remove(comment);
                    task.commentVersion++;
                    return RpcBody.reply(0);
                }
            }
            return RpcBody.reply(NO_TASK);
        } else if ("openRemind".equals(method) || "closeRemind".equals(method)) {
            in.number();
            in.finish();
            for (TaskMember entry : mine) {
                entry.setIsRemind("openRemind".equals(method));
            }
            return RpcBody.reply(0);
        } else if ("sendPrompt".equals(method)) {
            in.number();
            in.finish();
            // The stand-in sends no reminder: it is told here.
            System.out.println("task " + task.id + ": " + me + " urges " + task.charger.getName());
            return RpcBody.reply(0);
        } else if ("delTask".equals(method)) {
            in.number();
            in.finish();
            if (!task.creator.getUid().equals(me)) {
                return RpcBody.reply(NOT_ALLOWED);
            }
            delete(task);
            return RpcBody.reply(0);
        } else {
            in.finish();
            return null;
        }
        task.version++;
        task.info.setUpdateTime(System.currentTimeMillis());
        touched(task, me);
        return RpcBody.reply(0);
    }

    private Store.WorkTask task(long id) {
        for (Store.WorkTask task : store.workTasks) {
            if (task.id == id) {
                return task;
            }
        }
        return null;
    }

    private List<Store.WorkTask> children(Store.WorkTask parent) {
        List<Store.WorkTask> children = new ArrayList<Store.WorkTask>();
        for (Store.WorkTask task : store.workTasks) {
            if (task.info.getPid() == parent.id && task != parent) {
                children.add(task);
            }
        }
        return children;
    }

    private void delete(Store.WorkTask task) {
        for (Store.WorkTask child : children(task)) {
            delete(child);
        }
        store.workTasks.remove(task);
    }

    /** The user's entries as creator, charger and member; empty when he is none of them. */
    private static List<TaskMember> entries(Store.WorkTask task, String uid) {
        List<TaskMember> entries = new ArrayList<TaskMember>();
        for (TaskMember member : task.members) {
            if (uid.equals(member.getUid())) {
                entries.add(member);
            }
        }
        for (TaskMember member : new TaskMember[]{task.creator, task.charger}) {
            if (uid.equals(member.getUid())) {
                entries.add(member);
            }
        }
        return entries;
    }

    /** The search types of the finished list: 1 important, 100 created, 101 in charge, 102 member. */
    private static boolean matches(Store.WorkTask task, String uid, int searchType) {
        boolean charger = uid.equals(task.charger.getUid());
        boolean creator = uid.equals(task.creator.getUid());
        switch (searchType) {
            case 1:
                return task.info.getTaskLabel() == 1;
            case 100:
                return creator && !charger;
            case 101:
                return charger;
            case 102:
                return !creator && !charger;
            default:
                return true;
        }
    }

    /** The task changed: new to everyone on it but the user who changed it. */
    private static void touched(Store.WorkTask task, String uid) {
        for (TaskMember member : task.members) {
            member.setIsRead(uid.equals(member.getUid()));
        }
        task.creator.setIsRead(uid.equals(task.creator.getUid()));
        task.charger.setIsRead(uid.equals(task.charger.getUid()));
    }

    private TaskSummary summary(Store.WorkTask task, String uid) {
        TaskSummary summary = new TaskSummary();
        List<Store.WorkTask> children = children(task);
        int finished = 0;
        for (Store.WorkTask child : children) {
            finished += child.status == 1 ? 1 : 0;
        }
        boolean read = false;
        for (TaskMember entry : entries(task, uid)) {
            read |= entry.isRead();
        }
        summary.setCommentCounts(task.comments.size());
        summary.setSubTaskCounts(children.size());
        summary.setFinishedSubTaskCounts(finished);
        summary.setTaskId(task.id);
        summary.setCommentVersion(task.commentVersion);
        summary.setIsRead(read);
        summary.setCreator(task.creator);
        summary.setCharger(task.charger);
        summary.setTaskInfo(task.info);
        summary.setStatus(task.status);
        return summary;
    }
}
