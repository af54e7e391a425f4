/*
 * Runs schedule operations against the service layer and the local database while driving one
 * progress listener. Most request methods call startTask, which checks the context and shows
 * progress. They then make an asynchronous service call with a callback object that holds this
 * helper and calls finishTask on success or failure, so progress covers the whole round trip.
 * Create and edit first turn an attached voice recording into a media list. The methods ending in
 * Silently reuse the plain methods with callbacks built from this helper and the schedule id.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.ScheduleMonthEvent;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.protocol.schedule.MediaInfo;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleTaskHelper implements ScheduleOperations {
	
	/**
	 * checkBound requires this, and every callback receives it; TaskDeleteByHostCallback also
	 * reads it to fetch the string it compares error messages with.
	 */
	Context context;
	ConfirmDialog dialog;
	
	public ScheduleTaskHelper(Context context) {
		this.context = context;
	}

	/**
	 * saveSchedule treats only this value as a create and every other type as an edit.
	 */
	private static final int TYPE_ADD = 1; 
	@SuppressWarnings("unused")
	private static final int TYPE_EDIT = 2; 
 
	/**
	 * One listener is shared by every request; it may be null, and requests then run without any
	 * progress display.
	 */
	private ScheduleProgressListener listener;

	public ScheduleProgressListener getListener() {
		return listener;
	}

	public void setListener(ScheduleProgressListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Each progress-tracked request starts here; if context is null, checkBound throws before
	 * anything is shown or sent.
	 */
	private void startTask() {
		checkBound();
		if(listener != null) {
			listener.showProgress();
		}
	}
	
	/**
	 * Package-private so the response callbacks can end progress; they call it on both success and
	 * failure.
	 */
	final void finishTask() {
		if(listener != null) {
			listener.hideProgress();
		}
	}
	
	/**
	 * IllegalAccessError is an Error rather than an Exception, so a catch (Exception) block does
	 * not stop it.
	 */
	private void checkBound() {
		if(context == null) {
			throw new IllegalAccessError("You should call #bind() before you use the TaskHelp to deal task!");
		}
	}
	
	@Override
	public void loadSchedules(long start, long end) {
		
		// No startTask here, so no progress is shown. The server call gets times converted by
		// DateUtils.toServerTime, while the callback keeps the original local start and end.
		ServiceManager.getInstance().getScheduleManager().getSchedule(DateUtils.toServerTime(start),
				DateUtils.toServerTime(end) , new ScheduleLoadCallback(this,context,start ,end));
	}
	
	@Override
	public void refreshMonthList(long start,long end) {
		// Runs synchronously against the local database only, so progress is shown and hidden
		// within this one call.
		startTask();
		List<ScheduleVo> list = DatabaseManager.getInstance()
				.getScheduleManager().queryByTime(start,end);
		// A null query result leaves the shared list untouched and posts no event.
		if(list!=null){
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(start);
			StringBuilder builder = new StringBuilder();
			// Calendar.MONTH is zero-based, so month index 2 becomes 3, and %02d pads it to "03",
			// giving a key such as "<year>-03" built from the start time's year.
			builder.append(calendar.get(Calendar.YEAR)).append("-")
					.append(String.format("%02d", calendar.get(Calendar.MONTH)+1));
			// The shared in-memory list is replaced as a whole before the event is posted, so
			// ScheduleMonthEvent subscribers read the new contents.
			ServiceManager.getInstance().getScheduleManager().getList().clear();
			ServiceManager.getInstance().getScheduleManager().getList().addAll(list);
			EventBus.getDefault().post(new ScheduleMonthEvent(builder.toString()));
		}
		finishTask();
	}
	
	public void createSchedule2(ScheduleVo scheduleVo, final ResultCallback<Void> callback) {
		startTask();
		// The list is null when the schedule carries no usable recording.
		ArrayList<MediaInfo> medias = buildAudioList(scheduleVo);
		ServiceManager.getInstance().getScheduleManager().createSchedule(scheduleVo, medias, 
				new ScheduleCreateCallback(this,context ,callback));
	}

	public void editSchedule2(ScheduleVo scheduleVo, final ResultCallback<Void> callback) {
		startTask();
		ArrayList<MediaInfo> medias = buildAudioList(scheduleVo);
		ServiceManager.getInstance().getScheduleManager().editSchedule(scheduleVo,
				medias, new ScheduleEditCallback(this,context,callback));
	}

	@Override
	public void saveSchedule(int type, ScheduleVo vo, final ResultCallback<Void> callback) {
		// For example, type 1 goes to createSchedule2, and 2 or any other value goes to
		// editSchedule2.
		if (type == TYPE_ADD) {
			createSchedule2(vo, callback);
		} else {
			editSchedule2(vo, callback);
		}
	}

	/**
	 * Builds at most one "sound" entry whose content maps audioLength to mediaLength, serialized
	 * by CommonUtils.toJson2. It returns null, not an empty list, when the URL is empty or the
	 * length is zero or negative.
	 */
	private ArrayList<MediaInfo> buildAudioList(ScheduleVo scheduleVo) {
		ArrayList<MediaInfo> medias = null;
		if (!TextUtils.isEmpty(scheduleVo.mediaNetUrl) && scheduleVo.mediaLength > 0) {
			medias = new ArrayList<MediaInfo>();
			MediaInfo mj = new MediaInfo();
			mj.setType("sound");
			mj.setUrl(scheduleVo.mediaNetUrl);
			Map<String, Object> content = new HashMap<String, Object>();
			content.put("audioLength", scheduleVo.mediaLength);
			mj.setContent(CommonUtils.toJson2(content));
			medias.add(mj);
		}
		return medias;
	}

	public void deleteSchedule2(final long sid) {
		startTask();
		ServiceManager.getInstance().getScheduleManager().deleteSchedule(sid, new ScheduleDeleteCallback(this,context));
	}

	@Override
	public void deleteByAttender(long sid) {
		startTask();
		// Goes through the task manager rather than the schedule manager; its callback only ends
		// progress.
		ServiceManager.getInstance().getTaskManager().async_delByAttender(sid, new TaskDeleteByAttenderCallback(this,context));
	}
	
	@Override
	public void queryEventStatus(final long scheduleId,long endTime, final ApiCallback<Integer> apiCallback) {
		// Asks the server only when the event has no end time (-1) or its end time is not yet
		// past. For example, an end one hour ago skips the request and reports 1 straight away
		// without showing progress.
		if (endTime == -1 || !DateUtils.isBeforeNow(endTime)) {
			startTask();
			ServiceManager.getInstance().getTaskManager()
					.getOneEventStatus(scheduleId, new CloseResultCallback(this,context,apiCallback));
		} else {
			// apiCallback is called directly on this branch, so it must not be null.
			apiCallback.onDataReceived(1);
		}
	}

	@Override
	public void closeImportantEvent(final long sid, final ResultCallback<Void> callback) {
		startTask();
		ServiceManager.getInstance().getTaskManager().
				async_closeImportantEvent(sid, new VoidResultCallback(this,context,callback));
	}

	@Override
	public void closeImportantEventSilently(final long sid) {
		// Reuses closeImportantEvent, so progress is shown; the result goes to a callback built
		// from this helper and the id.
		closeImportantEvent(sid,new DeleteScheduleCallback(this,sid));
	}

	@Override
	public void queryEventStatusSilently(long sid, long endTime) {
		// Follows the same end-time rule as queryEventStatus; the status goes to a callback built
		// from this helper, the context and the id.
		queryEventStatus(sid,endTime,new DeleteConfirmCallback(this,context,sid));
	}
	
	/**
	 * Package-private and not part of ScheduleOperations; on failure its callback can also remove
	 * the local copy of the schedule.
	 */
	final void deleteByHost(final long sid) {
		startTask();
		ServiceManager.getInstance().getTaskManager().async_delByHost(sid, new TaskDeleteByHostCallback(this,context,sid));
	}

}
