/*
 * Loads and updates calendar schedules of two kinds: app schedules and normal schedules, which
 * travel to the server as tasks. Each kind has an in-memory list plus the time range that list
 * covers. A fetch first tries that list, and on a miss it widens the request to the month grid. It
 * then may post the database copy and asks the server, whose answer replaces both the in-memory
 * list and the database copy for the grid range. Normal schedules can also be created, edited and
 * deleted through the task client, and on success the cache, database, event bus and alarm manager
 * are updated.
 */
package com.belrebex.framework.service.schedule.impl;

import android.text.TextUtils;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.event.ScheduleChangedEvent;
import com.belrebex.framework.service.CallbackUtils;
import com.belrebex.framework.service.DataRequestCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.schedule.IAppScheduleManager;
import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.framework.vo.calendar.AlarmScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.main.fragment.ScheduleFragment;
import com.belrebex.qoffice.biz.schedule.ScheduleAlarmManager;
import com.belrebex.qoffice.biz.schedule.ScheduleUtils;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.date.MonthInfo;
import com.belrebex.qoffice.widget.date.TimeRange;
import com.belrebex.qoffice.widget.date.WeekInfo;
import com.belrebex.uban.AppConfig;
import com.belrebex.framework.service.youban.impl.NoteManager;
import com.belrebex.protocol.task.TaskUser;
import com.belrebex.protocol.task.TaskClient;
import com.belrebex.protocol.task.TaskAttachment;
import com.belrebex.protocol.task.GetTaskListCallback;
import com.belrebex.protocol.task.TaskInfo;
import com.belrebex.protocol.task.ModifyTaskCallback;
import com.belrebex.protocol.task.AddTaskCallback;
import com.belrebex.protocol.task.DeleteTaskCallback;
import com.belrebex.protocol.appschedule.AppScheduleClient;
import com.belrebex.protocol.appschedule.AppScheduleInfo;
import com.belrebex.protocol.appschedule.GetAppSchedulesCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both kinds follow the same steps. A fetch answers from memory when the covered range contains
 * the request; otherwise it reloads the whole grid range. Creating, editing or deleting a normal
 * schedule on the server, and the local add, edit and remove methods, touch the normal list and
 * the database but leave its covered range as it is.
 */
public class AppScheduleManager implements IAppScheduleManager {
    /**
     * Covered range of the normal list, set together with that list in refreshNormalScheduleCache
     * and reset to -1 by clear.
     */
    private long mNormalCalendarStartTime;
    private long mNormalCalendarEndTime;
    /**
     * Covered range of the app list, set together with mTaskSchedulesCache in
     * refreshAppScheduleCache.
     */
    private long mAppCalendarStartTime;
    private long mAppCalendarEndTime;
    /**
     * Holds the AppScheduleVo items from the last app-schedule refresh, for the range in
     * mAppCalendarStartTime..mAppCalendarEndTime.
     */
    private List<AppScheduleVo> mTaskSchedulesCache = new ArrayList<>(60);

    @Override
    public void getAppSchedulesInTime(final TimeRange timeFrame, boolean forceRefresh, final DataRequestCallback<List<AppScheduleVo>> callback) {
        // When forceRefresh is false, getAppScheduleCache both tests for a hit and posts the
        // cached result, so a hit ends the method with nothing else to do.
        if (forceRefresh || !getAppScheduleCache(timeFrame.startTime, timeFrame.endTime, callback)) {

            final long rangeStart;
            final long rangeEnd;
            // The load is widened to the displayed month grid, so a later request for any week or
            // month inside that grid is served from memory. A WeekInfo is first mapped to its
            // month through getMonthOfWeek.
            if (timeFrame instanceof MonthInfo) {
                rangeStart = ((MonthInfo)timeFrame).gridStartTime;
                rangeEnd = ((MonthInfo)timeFrame).gridEndTime;
            } else if (timeFrame instanceof WeekInfo) {
                MonthInfo monthInfo = ScheduleFragment.getMonthOfWeek((WeekInfo) timeFrame);
                rangeStart = monthInfo.gridStartTime;
                rangeEnd = monthInfo.gridEndTime;
            } else {
                // Any other TimeRange is ignored: nothing is loaded and the callback is never
                // called.
                return;
            }

            // The database read runs on the database thread while the network request below is
            // sent at once. Both results are posted separately, so the order of
            // dataFromCachePrepared and dataFromNetPrepared is not fixed.
            if (!forceRefresh) {
                //异步从缓存读取日程
                DatabaseManager.getInstance().runOnDbThread(new Runnable() {
                    @Override
                    public void run() {

                        final List<AppScheduleVo> scheduleVoList = DatabaseManager.getInstance().getAppScheduleManager().getAppScheduleVoByTime(rangeStart, rangeEnd);
                        // The stored rows for the full grid become the in-memory list before any
                        // server data arrives.
                        refreshAppScheduleCache(rangeStart, rangeEnd, scheduleVoList);
                        // Only items in the caller's own range are handed back, even though the
                        // grid range was loaded.
                        final List<AppScheduleVo> list = ScheduleUtils.filterAppSchedules(scheduleVoList, timeFrame.startTime, timeFrame.endTime);
                        if (callback != null) {
                            // The result is handed over by posting to the AppContext handler
                            // instead of calling the callback on the database thread.
                            AppContext.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.dataFromCachePrepared(list);
                                }
                            });
                        }
                    }
                });
            }

            AppScheduleClient.getInstance().getAppSchedules(rangeStart, rangeEnd, new GetAppSchedulesCallback() {
                @Override
                protected void process(int resultCode, ArrayList<AppScheduleInfo> alist) {
                    // The result is processed only when ResponseChecker accepts resultCode;
                    // otherwise nothing below runs.
                    if (ResponseChecker.checkResult(resultCode, callback)) {

                        List<AppScheduleVo> scheduleVoList = new ArrayList<>(alist.size());
                        for (AppScheduleInfo list : alist) {
                            final AppScheduleVo vo = new AppScheduleVo(list);
                            scheduleVoList.add(vo);
                        }

                        // The server list replaces the memory cache first and then the database
                        // rows for the same grid range, so both hold the same data.
                        refreshAppScheduleCache(rangeStart, rangeEnd, scheduleVoList);
                        //缓存到数据库
                        DatabaseManager.getInstance().getAppScheduleManager().refresh(rangeStart, rangeEnd, scheduleVoList);

                        final List<AppScheduleVo> list = ScheduleUtils.filterAppSchedules(scheduleVoList, timeFrame.startTime, timeFrame.endTime);
                        if (callback != null) {
                            AppContext.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.dataFromNetPrepared(list);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports a hit when the requested range lies inside the covered range. For example, with a
     * cached grid of days 1 to 35, a request for days 8 to 14 hits. A hit returns true even when
     * the filtered list is empty.
     */
    private boolean getAppScheduleCache(final long startTime, final long endTime, final DataRequestCallback<List<AppScheduleVo>> callback) {
        boolean ret = false;
        if (mAppCalendarStartTime <= startTime && mAppCalendarEndTime >= endTime) {
            final List<AppScheduleVo> list = getAppScheduleVo(startTime, endTime);
            if (callback != null) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataFromCachePrepared(list);
                    }
                });
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Synchronized with refreshAppScheduleCache so the list is not read while it is being cleared
     * and refilled. Membership is decided by AppScheduleVo.inCalendarPeriod.
     */
    private synchronized List<AppScheduleVo> getAppScheduleVo(long startTime, long endTime) {
        List<AppScheduleVo> scheduleVos = new ArrayList<>();
        for (AppScheduleVo cacheItem : mTaskSchedulesCache) {
            if (cacheItem.inCalendarPeriod(startTime, endTime)) {
                scheduleVos.add(cacheItem);
            }
        }
        return scheduleVos;
    }

    /**
     * Swaps the list and its covered range under one lock. A null list leaves the cache empty but
     * still marks the range as covered, so later requests inside it get an empty result.
     */
    synchronized final void refreshAppScheduleCache(long calendarStartTime, long calendarEndTime, List<AppScheduleVo> scheduleVos) {
        mTaskSchedulesCache.clear();
        mAppCalendarStartTime = calendarStartTime;
        mAppCalendarEndTime = calendarEndTime;
        if (scheduleVos != null) {
            mTaskSchedulesCache.addAll(scheduleVos);
        }
    }


    /**
     * Normal-schedule counterpart of mTaskSchedulesCache. The create, edit and delete callbacks
     * change it without the lock used by the synchronized refresh and read methods.
     */
    List<ScheduleVo> mNormalSchedulesCache = new ArrayList<>(60);

    @Override
    public void getNormalSchedulesInTime(final TimeRange timeFrame, boolean forceRefresh, final DataRequestCallback<List<ScheduleVo>> callback) {
        // Same steps as getAppSchedulesInTime, but for tasks and their ScheduleVo form.
        if (forceRefresh || !getNormalScheduleCache(timeFrame.startTime, timeFrame.endTime, callback)) {

            final long rangeStart;
            final long rangeEnd;
            if (timeFrame instanceof MonthInfo) {
                rangeStart = ((MonthInfo)timeFrame).gridStartTime;
                rangeEnd = ((MonthInfo)timeFrame).gridEndTime;
            } else if (timeFrame instanceof WeekInfo) {
                MonthInfo monthInfo = ScheduleFragment.getMonthOfWeek((WeekInfo) timeFrame);
                rangeStart = monthInfo.gridStartTime;
                rangeEnd = monthInfo.gridEndTime;
            } else {
                // Unlike the app path, a TimeRange that is neither a month nor a week is loaded
                // with its own bounds instead of being ignored.
                rangeStart = timeFrame.startTime;
                rangeEnd = timeFrame.endTime;
            }

            if (!forceRefresh) {
                //异步从缓存读取日程
                DatabaseManager.getInstance().runOnDbThread(new Runnable() {
                    @Override
                    public void run() {

                        final List<ScheduleVo> scheduleVoList = DatabaseManager.getInstance().getScheduleManager().getScheduleVoByTime(rangeStart, rangeEnd);
                        refreshNormalScheduleCache(rangeStart, rangeEnd, scheduleVoList);
                        final List<ScheduleVo> list = ScheduleUtils.filterSchedules(scheduleVoList, timeFrame.startTime, timeFrame.endTime);
                        if (callback != null) {
                            AppContext.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.dataFromCachePrepared(list);
                                }
                            });
                        }
                    }
                });
            }

            // The task server takes the range as strings built by DateUtils.formatMinute, not as
            // raw millisecond values.
            TaskClient.getInstance().getTaskList(DateUtils.formatMinute(rangeStart), DateUtils.formatMinute(rangeEnd), new GetTaskListCallback() {
                @Override
                protected void process(int resultCode, ArrayList<TaskInfo> alist) {
                    if (ResponseChecker.checkResult(resultCode, callback)) {

                        List<ScheduleVo> scheduleVoList = new ArrayList<>(alist.size());
                        for (TaskInfo list : alist) {
                            final ScheduleVo vo = new ScheduleVo(list);
                            scheduleVoList.add(vo);
                        }

                        // Memory is refreshed before the database, as in the app path, and both
                        // use the grid range.
                        refreshNormalScheduleCache(rangeStart, rangeEnd, scheduleVoList);
                        //缓存到数据库
                        DatabaseManager.getInstance().getScheduleManager().refresh(rangeStart, rangeEnd, scheduleVoList);

                        final List<ScheduleVo> list = ScheduleUtils.filterSchedules(scheduleVoList, timeFrame.startTime, timeFrame.endTime);
                        if (callback != null) {
                            AppContext.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.dataFromNetPrepared(list);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the same covered-range test as getAppScheduleCache, against the normal-schedule range.
     */
    private boolean getNormalScheduleCache(final long startTime, final long endTime, final DataRequestCallback<List<ScheduleVo>> callback) {
        boolean ret = false;
        if (mNormalCalendarStartTime <= startTime && mNormalCalendarEndTime >= endTime) {
            final List<ScheduleVo> list = getNormalScheduleVo(startTime, endTime);
            if (callback != null) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataFromCachePrepared(list);
                    }
                });
            }
            ret = true;
        }
        return ret;
    }

    /**
     * A schedule counts when its scheduleTime lies in the range, with both ends included. For
     * example, an item whose scheduleTime equals endTime is returned.
     */
    private synchronized List<ScheduleVo> getNormalScheduleVo(long startTime, long endTime) {
        List<ScheduleVo> scheduleVos = new ArrayList<>();
        for (ScheduleVo cacheItem : mNormalSchedulesCache) {
            if (cacheItem.scheduleTime >= startTime && cacheItem.scheduleTime <= endTime) {
                scheduleVos.add(cacheItem);
            }
        }
        return scheduleVos;
    }

    /**
     * There is no null check here, unlike refreshAppScheduleCache, so callers must pass a list.
     */
    synchronized final void refreshNormalScheduleCache(long calendarStartTime, long calendarEndTime, List<ScheduleVo> scheduleVos) {
        mNormalSchedulesCache.clear();
        mNormalCalendarStartTime = calendarStartTime;
        mNormalCalendarEndTime = calendarEndTime;
        mNormalSchedulesCache.addAll(scheduleVos);
    }


    @Override
    public void createOrEditNormalSchedule(int type, ScheduleVo vo, SimpleCallback<Void> callback) {
        // Only type 1 creates; every other value takes the edit path.
        if (type == 1) {
            createNormalSchedule(vo, callback);
        } else {
            editNormalSchedule(vo, callback);
        }
    }

    /**
     * Begin is signalled on the main thread first. On success, every cached entry equal to vo is
     * replaced by vo, which is moved to the end of the list.
     */
    private void editNormalSchedule(final ScheduleVo vo, final SimpleCallback<Void> callback) {
        CallbackUtils.runBeginOnMainThread(callback);
        ArrayList<TaskAttachment> attachments = getAttachments(vo);

        TaskClient.getInstance().modifyTask(vo.id, vo.content, "", DateUtils.formatMinute(vo.scheduleTime), vo.priority, vo.alertTime, vo.alertType, attachments, new ModifyTaskCallback() {
            @Override
            protected void process(int resultCode) {
                if (ResponseChecker.checkResult(resultCode, callback)) {
                    for (int i=0; i<mNormalSchedulesCache.size(); i++) {
                        if (mNormalSchedulesCache.get(i).equals(vo)) {
                            mNormalSchedulesCache.remove(i);
                            mNormalSchedulesCache.add(vo);
                        }
                    }

                    // After the cache, the database row is updated, listeners are told through
                    // ScheduleChangedEvent and the alarm manager gets the edited vo with code 3.
                    // The caller is notified last.
                    DatabaseManager.getInstance().getScheduleManager().refresh(vo);
                    EventBus.getDefault().post(new ScheduleChangedEvent(false));
                    ScheduleAlarmManager.getInstance().onAlarmEvent(new AlarmScheduleVo(vo, 3));
                    CallbackUtils.runDataReceivedOnMainThread(callback, null);
                }
            }
        });
    }

    /**
     * The sender is built from the signed-in account's phone and name, and the request also
     * carries AppConfig.appType.
     */
    private void createNormalSchedule(final ScheduleVo vo, final SimpleCallback<Void> callback) {
        CallbackUtils.runBeginOnMainThread(callback);
        TaskUser sender = new TaskUser();
        sender.setPhone(AccountManager.getInstance().getPhone());
        sender.setName(AccountManager.getInstance().getName());

        ArrayList<TaskAttachment> attachments = getAttachments(vo);
        TaskClient.getInstance().addTask(sender, vo.content, "", DateUtils.formatMinute(vo.scheduleTime), vo.priority, vo.alertTime, vo.alertType, AppConfig.appType, attachments, new AddTaskCallback() {
            @Override
            protected void process(int resultCode, long taskId) {
                if (ResponseChecker.checkResult(resultCode, callback)) {
                    // The id assigned by the server is written into vo before it is cached or
                    // stored, so a later edit or delete of this vo sends that id.
                    vo.id = taskId;
                    mNormalSchedulesCache.add(vo);
                    //缓存到数据库
                    DatabaseManager.getInstance().getScheduleManager().refresh(vo);
                    EventBus.getDefault().post(new ScheduleChangedEvent(false));
                    // Same follow-up steps as the edit path, except that the alarm manager gets
                    // code 1 here.
                    ScheduleAlarmManager.getInstance().onAlarmEvent(new AlarmScheduleVo(vo, 1));
                    CallbackUtils.runDataReceivedOnMainThread(callback, null);
                }
            }
        });
    }

    @Override
    public void deleteNormalSchedule(final ScheduleVo vo, final SimpleCallback<Integer> callback) {
        CallbackUtils.runBeginOnMainThread(callback);
        TaskClient.getInstance().deleteTask(vo.id, new DeleteTaskCallback() {
            @Override
            protected void process(int resultCode) {
                if (ResponseChecker.checkResult(resultCode, callback)) {
                    mNormalSchedulesCache.remove(vo);
                    //从数据库中删除
                    DatabaseManager.getInstance().getScheduleManager().delete(vo);
                    //提示
                    CallbackUtils.runDataReceivedOnMainThread(callback, NoteManager.NOTE_DELETED_SUCCESS);
                    ServiceManager.getInstance().getConversationManager().clearUnreadSchedule(vo.id);
                }
            }
        });
    }

    @Override
    public void removeNormalSchedule(ScheduleVo vo) {
        mNormalSchedulesCache.remove(vo);
        DatabaseManager.getInstance().getScheduleManager().delete(vo);
    }

    @Override
    public void editNormalSchedule(ScheduleVo vo) {
        mNormalSchedulesCache.remove(vo);
        mNormalSchedulesCache.add(vo);
        DatabaseManager.getInstance().getScheduleManager().refresh(vo);
    }

    @Override
    public void addNormalSchedule(ScheduleVo vo) {
        // At most one existing equal entry is removed before adding, so adding the same schedule
        // twice leaves one copy.
        if (mNormalSchedulesCache.contains(vo)) {
            mNormalSchedulesCache.remove(vo);
        }
        mNormalSchedulesCache.add(vo);
        DatabaseManager.getInstance().getScheduleManager().refresh(vo);
    }

    @Override
    public void clear() {
        // The ranges are set to -1, so a cache check passes only when endTime is -1 or less. Any
        // request with non-negative times therefore goes back to the database or the server.
        mNormalSchedulesCache.clear();
        mTaskSchedulesCache.clear();
        mNormalCalendarStartTime = -1;
        mNormalCalendarEndTime = -1;
        mAppCalendarStartTime = -1;
        mAppCalendarEndTime = -1;
    }

    /**
     * Returns null unless vo has a non-empty mediaNetUrl and a mediaLength above zero. Otherwise
     * it returns a single "sound" attachment. For example, a mediaLength of 12 puts a map of
     * audioLength to 12, serialised by CommonUtils.toJson2, into the attachment's extra field.
     */
    private ArrayList<TaskAttachment> getAttachments(ScheduleVo vo) {
        ArrayList<TaskAttachment> attaches = null;
        if (!TextUtils.isEmpty(vo.mediaNetUrl) && vo.mediaLength > 0) {
            attaches = new ArrayList<>();
            TaskAttachment attach1 = new TaskAttachment();
            attach1.setType("sound");
            attach1.setUrl(vo.mediaNetUrl);// 音频地址
            Map<String, Object> map = new HashMap<>();
            map.put("audioLength", vo.mediaLength);// 长度
            attach1.setExtra(CommonUtils.toJson2(map));
            attaches.add(attach1);
        }
        return attaches;
    }
}
