/*
 * Connects the note screens to the task service. Most methods turn a note action (create, delete,
 * read, confirm, refuse, close, reply, retransmit, remind, list, load detail or attenders) into a
 * TaskClient call. When ResponseChecker accepts the returned status, they update the NoteVo and
 * report through CallbackUtils. Callback-taking methods usually signal begin first and deliver
 * data only on success. Changes are also broadcast on the default EventBus as NoteChangeEvent,
 * ScheduleEvent or NoteCountEvent, so other screens refresh without holding the note. The unread
 * and new-reply id lists are shared state: getUnreadAndNewReplyNotes refills them and
 * cleanUnreadOrNewReplyNote removes ids one at a time.
 */
package com.belrebex.framework.service.youban.impl;

import android.text.TextUtils;

import com.belrebex.framework.task.Task;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.NoteCountEvent;
import com.belrebex.framework.event.NoteChangeEvent;
import com.belrebex.framework.event.ScheduleEvent;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.CallbackUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.youban.INoteManager;
import com.belrebex.framework.vo.youban.AttenderListVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.protocol.task.CloseTaskCallback;
import com.belrebex.protocol.task.ConfirmTaskCallback;
import com.belrebex.protocol.task.CreateTaskCallback;
import com.belrebex.protocol.task.GetAllAttendersCallback;
import com.belrebex.protocol.task.GetAllTasksCallback;
import com.belrebex.protocol.task.GetAttenderStatusCallback;
import com.belrebex.protocol.task.GetMyTasksCallback;
import com.belrebex.protocol.task.GetOtherTasksCallback;
import com.belrebex.protocol.task.GetTaskCallback;
import com.belrebex.protocol.task.GetTaskDetailCallback;
import com.belrebex.protocol.task.GetUnreadAndNewReplyCallback;
import com.belrebex.protocol.task.IntReadHandlerM;
import com.belrebex.protocol.task.IntReadHandlerN;
import com.belrebex.protocol.task.ReadTaskCallback;
import com.belrebex.protocol.task.RefuseTaskCallback;
import com.belrebex.protocol.task.RemindUnreaderCallback;
import com.belrebex.protocol.task.ReplyTaskCallback;
import com.belrebex.protocol.task.RetransmitTarget;
import com.belrebex.protocol.task.RetransmitTaskCallback;
import com.belrebex.protocol.task.TaskAttachment;
import com.belrebex.protocol.task.TaskAttender;
import com.belrebex.protocol.task.TaskClient;
import com.belrebex.protocol.task.TaskDetail;
import com.belrebex.protocol.task.TaskInfo;
import com.belrebex.protocol.task.TaskUser;
import com.belrebex.qoffice.biz.note.NoteUtils;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteManager implements INoteManager {

	/**
	 * Values for the from argument of deleteNote, closeAndDeleteNote and notifyNoteDelete.
	 * DELETE_FROM_SCHEDULE also makes a host delete reload the note from the server first.
	 */
	public static final int DELETE_FROM_NOTE = 1;
	public static final int DELETE_FROM_SCHEDULE = 2;


	/**
	 * Results delivered through deleteNote's callback: 0 when the server delete went through, 1
	 * when the note was not finished and no delete request was made.
	 */
	public static int NOTE_DELETED_SUCCESS = 0;
	public static int NOTE_CANT_NOT_DELETE = 1;

	/**
	 * Task ids the server reports as unread and as having new replies. getUnreadAndNewReplyNotes
	 * refills them wholesale, cleanUnreadOrNewReplyNote trims one id at a time, and their sizes go
	 * out in each NoteCountEvent.
	 */
	List<Long> unreadNotes = new ArrayList<Long>();
	List<Long> newReplyNotes = new ArrayList<Long>();

	/* (non-Javadoc)
     * @see com.belrebex.framework.service.youban.INoteManager#deleteNote(com.belrebex.framework.vo.youban.NoteVo, int, com.belrebex.framework.service.SimpleCallback)
     */
	@Override
	public void deleteNote(final NoteVo vo, final int from, final SimpleCallback<Integer> callback) {

		// Begin is signalled before the blocking server calls, which run inside the Runnable
		// handed to Task.executeNow.
		CallbackUtils.runBeginOnMainThread(callback);

		Task.executeNow(new Runnable() {

			@Override
			public void run() {
				// type 1 takes the host path and type 2 the attender path. Any other type does
				// nothing, so the callback sees begin but never a result.
				if (vo.type == 1) {
					deleteByHost();
				} else if (vo.type == 2) {
					deleteByAttender();
				}
			}

			//作为参与人删除
			private void deleteByAttender() {
				// Only a finished note may be deleted. Otherwise the callback gets
				// NOTE_CANT_NOT_DELETE and no server call is made.
				if (NoteUtils.isFinished(vo)) {
					// Listeners and the callback hear of the delete only after the server accepted
					// it, and the conversation's unread schedule entry for this task is cleared
					// last.
					if (ResponseChecker.checkResult(TaskClient.getInstance().deleteAttendedTask(vo.taskId), callback)) {
						notifyNoteDelete(vo, from);
						CallbackUtils.runDataReceivedOnMainThread(callback, NOTE_DELETED_SUCCESS);
						ServiceManager.getInstance().getConversationManager().clearUnreadSchedule(vo.taskId);
					}
				} else {
					CallbackUtils.runDataReceivedOnMainThread(callback, NOTE_CANT_NOT_DELETE);
				}
			}

			private void deleteByHost() {
				// A note opened from the schedule is reloaded and overwritten in place, so
				// isFinished below judges the server's current state. If the fetch fails,
				// checkResult stops the method here and no delete is sent.
				if (from == DELETE_FROM_SCHEDULE) {
					TaskInfo netnote = new TaskInfo();
					if (!ResponseChecker.checkResult(TaskClient.getInstance().getTask(vo.taskId, netnote), callback)) return;

					vo.setFromNet(netnote, 1);
				}
				if (NoteUtils.isFinished(vo)) {
					if (ResponseChecker.checkResult(TaskClient.getInstance().deleteTask(vo.taskId), callback)) {
						notifyNoteDelete(vo, from);
						CallbackUtils.runDataReceivedOnMainThread(callback, NOTE_DELETED_SUCCESS);
						ServiceManager.getInstance().getConversationManager().clearUnreadSchedule(vo.taskId);
					}
				} else {
					CallbackUtils.runDataReceivedOnMainThread(callback, NOTE_CANT_NOT_DELETE);
				}
			}
		});
	}

	final void notifyNoteDelete(NoteVo vo, int from) {
		// Deleting from the note list only tells the schedule, and only when a schedule time is
		// set. Every other from value posts a NoteChangeEvent instead.
		if (from == DELETE_FROM_NOTE) {//从首页便签删除，先只通知日程系统
			if (!TextUtils.isEmpty(vo.scheduleTime)) {
				EventBus.getDefault().post(new ScheduleEvent(vo, 2));
			}
		} else {
			EventBus.getDefault().post(new NoteChangeEvent(vo, 2));
		}
	}

	/* (non-Javadoc)
     * @see com.belrebex.framework.service.youban.INoteManager#closeAndDeleteNote(com.belrebex.framework.vo.youban.NoteVo, int, com.belrebex.framework.service.SimpleCallback)
     */
	@Override
	public void closeAndDeleteNote(final NoteVo vo, final int from, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		Task.executeNow(new Runnable() {

			@Override
			public void run() {
				// Close must succeed before delete is tried. A failed close skips the delete, and
				// a failed delete after a successful close leaves the task closed without posting
				// any event.
				if (ResponseChecker.checkResult(TaskClient.getInstance().closeTask(vo.taskId), callback)) {
					if (ResponseChecker.checkResult(TaskClient.getInstance().deleteTask(vo.taskId), callback)) {
						notifyNoteDelete(vo, from);
						CallbackUtils.runDataReceivedOnMainThread(callback, null);
					}
				}
			}
		});
	}

	/* (non-Javadoc)
     * @see com.belrebex.framework.service.youban.INoteManager#getNoteById(long)
     */
	@Override
	public NoteVo getNoteById(long id) {
		// Blocking lookup on the caller's thread: returns null when getTask reports a non-zero
		// status, otherwise a NoteVo built from the server task.
		TaskInfo netnote = new TaskInfo();
		NoteVo vo = null;
		if (TaskClient.getInstance().getTask(id, netnote) == 0) {
			String currentId = AccountManager.getInstance().getUserId();
			vo = new NoteVo();
			// The task's numeric uid is turned into a string and compared with the signed-in user
			// id. A match builds the note with setFromNet mode 1, anything else with mode 2; the
			// same rule repeats in the loaders below.
			if (currentId.equals("" + netnote.getUid())) {
				vo.setFromNet(netnote, 1);
			} else {
				vo.setFromNet(netnote, 2);
			}
		}
		return vo;
	}

	/* (non-Javadoc)
     * @see com.belrebex.framework.service.youban.INoteManager#getNoteById(long, com.belrebex.framework.service.SimpleCallback)
     */
	@Override
	public void getNoteById(long id, final SimpleCallback<NoteVo> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		// Same conversion as the blocking getNoteById, but fetchTask answers through
		// GetTaskCallback and the note is delivered via the callback instead of returned.
		TaskClient.getInstance().fetchTask(id, new GetTaskCallback() {
			@Override
			protected void process(int returnStatus, TaskInfo netnote) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					NoteVo vo = null;
					String currentId = AccountManager.getInstance().getUserId();
					vo = new NoteVo();
					if (currentId.equals("" + netnote.getUid())) {
						vo.setFromNet(netnote, 1);
					} else {
						vo.setFromNet(netnote, 2);
					}
					CallbackUtils.runDataReceivedOnMainThread(callback, vo);
				}
			}
		});
	}

	@Override
	public void getNoteDetailById(final long id, final SimpleCallback<NoteVo> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		Task.executeNow(new Runnable() {

			@Override
			public void run() {
				TaskInfo netnote = new TaskInfo();
				TaskDetail netevent = new TaskDetail();
				// Two blocking requests run in order, task then detail. The note is built and
				// delivered only when both succeed, so a failed detail request discards the
				// fetched task.
				if (ResponseChecker.checkResult(TaskClient.getInstance().getTask(id, netnote), callback)) {
					if (ResponseChecker.checkResult(TaskClient.getInstance().getTaskDetail(id, netevent), callback)) {
						NoteVo vo = null;
						String currentId = AccountManager.getInstance().getUserId();
						vo = new NoteVo();
						if (currentId.equals("" + netnote.getUid())) {
							vo.setFromNet(netnote, 1);
						} else {
							vo.setFromNet(netnote, 2);
						}
						vo.setEventDetailFromNet(netevent);
						CallbackUtils.runDataReceivedOnMainThread(callback, vo);
					}
				}
			}
		});
	}

	@Override
	public void getNoteDetail(final NoteVo vo, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		// Detail fields are written into the caller's existing vo rather than a new object, and
		// the callback gets null data as the completion signal.
		TaskClient.getInstance().fetchTaskDetail(vo.taskId, new GetTaskDetailCallback() {
			@Override
			protected void process(int returnStatus, TaskDetail param) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					vo.setEventDetailFromNet(param);
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void getNotes(int type, long lasttime, int size, boolean isForward,
	                     final SimpleCallback<List<NoteVo>> callback) {
		// type 0 loads all notes, 1 those created by others and 2 those created by the user. Any
		// other value returns without touching the callback, not even begin.
		switch (type) {
			case 0:
				getAllNotes(lasttime, size, isForward, callback);
				break;
			case 1:
				getOtherNotes(lasttime, size, isForward, callback);
				break;
			case 2:
				getMyNotes(lasttime, size, isForward, callback);

				break;
			default:
				break;
		}
	}

	/**
	 * Begin is sent before the asynchronous request, and the conversion to NoteVo happens in the
	 * response handler.
	 */
	private void getAllNotes(long lasttime, int size, boolean isForward, final SimpleCallback<List<NoteVo>> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		TaskClient.getInstance().getAllTasks(lasttime, size, isForward, new GetAllTasksCallback() {
			@Override
			protected void process(int returnStatus, ArrayList<TaskInfo> netNotes) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					List<NoteVo> notes = new ArrayList<NoteVo>(netNotes.size());
					String currentId = AccountManager.getInstance().getUserId();
					NoteVo tem = null;
					for (TaskInfo netNote : netNotes) {
						tem = new NoteVo();
						if (currentId.equals("" + netNote.getUid())) {
							tem.setFromNet(netNote, 1);
						} else {
							tem.setFromNet(netNote, 2);
						}
						notes.add(tem);
					}
					// Only the full list is written to the local note store, through
					// deleteAndRefresh. The two filtered loaders below never touch the database.
					DatabaseManager.getInstance().getNoteManager().deleteAndRefresh(notes);
					CallbackUtils.runDataReceivedOnMainThread(callback, notes);
				}
			}
		});
	}

	private void getMyNotes(long lasttime, int size, boolean isForward, final SimpleCallback<List<NoteVo>> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		TaskClient.getInstance().getMyTasks(lasttime, size, isForward, new GetMyTasksCallback() {
			@Override
			protected void process(int returnStatus, ArrayList<TaskInfo> netNotes) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					List<NoteVo> notes = new ArrayList<NoteVo>(netNotes.size());
					String currentId = AccountManager.getInstance().getUserId();
					NoteVo tem = null;
					for (TaskInfo netNote : netNotes) {
						tem = new NoteVo();
						// Results are filtered on the client to tasks whose uid matches the user.
						// A page requested with size 20 may therefore yield fewer than 20 notes,
						// or none.
						if (currentId.equals("" + netNote.getUid())) {
							tem.setFromNet(netNote, 1);
							notes.add(tem);
						}
					}
					CallbackUtils.runDataReceivedOnMainThread(callback, notes);
				}
			}
		});
	}

	private void getOtherNotes(long lasttime, int size, boolean isForward, final SimpleCallback<List<NoteVo>> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		TaskClient.getInstance().getOtherTasks(lasttime, size, isForward, new GetOtherTasksCallback() {
			@Override
			protected void process(int returnStatus, ArrayList<TaskInfo> netNotes) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					List<NoteVo> notes = new ArrayList<NoteVo>(netNotes.size());
					String currentId = AccountManager.getInstance().getUserId();
					NoteVo tem = null;
					for (TaskInfo netNote : netNotes) {
						tem = new NoteVo();
						// Inverse filter of getMyNotes: keeps only tasks created by someone else
						// and builds them with mode 2.
						if (!currentId.equals("" + netNote.getUid())) {
							tem.setFromNet(netNote, 2);
							notes.add(tem);
						}
					}
					CallbackUtils.runDataReceivedOnMainThread(callback, notes);
				}
			}
		});
	}

	@Override
	public void createNewNote(final NoteVo vo, final ArrayList<RetransmitTarget> attenders, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		TaskUser receiver = new TaskUser();
		receiver.setName(AccountManager.getInstance().getName());
		receiver.setPhone(AccountManager.getInstance().getPhone());
		ArrayList<TaskAttachment> accessories = null;

		// A voice attachment is sent only when there is both an uploaded URL and a positive
		// length. Its extra field is the CommonUtils.toJson2 form of a map holding the single key
		// audioLength.
		if (!TextUtils.isEmpty(vo.recordNetUrl) && vo.recordLength > 0) {
			accessories = new ArrayList<TaskAttachment>();
			TaskAttachment n = new TaskAttachment();
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("audioLength", vo.recordLength);
			String attstr = CommonUtils.toJson2(param);
			n.setUrl(vo.recordNetUrl);
			n.setType("sound");
			n.setExtra(attstr);
			accessories.add(n);
		}

		// The boolean tells the server whether a schedule exists, derived from scheduleTime being
		// non-empty.
		TaskClient.getInstance().createTask(receiver, vo.content, "", attenders, !TextUtils.isEmpty(vo.scheduleTime), vo.scheduleTime, vo.alertType,
				AppConfig.appType, "", accessories, new CreateTaskCallback() {
					@Override
					protected void process(int returnStatus, long taskId) {
						if (ResponseChecker.checkResult(returnStatus, callback)) {

							boolean isrecord = !TextUtils.isEmpty(vo.recordNetUrl);
							// The user id must parse as a long here, and attenders must be
							// non-null because its size is read. With 3 attenders the note records
							// 3 and then 3 + 1 = 4.
							long creatorId = Long.parseLong(AccountManager.getInstance().getUserId());
							String creatorName = AccountManager.getInstance().getName();
							vo.createNewNoteVo(taskId, creatorId, creatorName, vo.content,
									DateUtils.nowDateTime(), vo.scheduleTime, attenders.size(), attenders.size() + 1, false,
									null, isrecord, "",
									vo.recordNetUrl, vo.recordLength, 1, vo.alertType);
							//更新系统日程页面
							if (!TextUtils.isEmpty(vo.scheduleTime)) {//有设置闹钟时间
								// Code 1 is posted after creation, while deletions post 2 and
								// later changes post 3.
								EventBus.getDefault().post(new ScheduleEvent(vo, 1));
							}
							//更新首页面
							EventBus.getDefault().post(new NoteChangeEvent(vo, 1));
							CallbackUtils.runDataReceivedOnMainThread(callback, null);
						}
					}
				});
	}

	@Override
	public void updateScheduleTime(final NoteVo vo, final SimpleCallback<Void> callback) {
		// No begin notification is sent here. On success both the schedule and the note list get
		// code 3, the same code used for state changes.
		TaskClient.getInstance().updateScheduleTime(vo.taskId, vo.scheduleTime, new IntReadHandlerM() {

			@Override
			protected void process(int returnStatus) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					//更新系统日程页面
					EventBus.getDefault().post(new ScheduleEvent(vo, 3));
					//更新首页面
					EventBus.getDefault().post(new NoteChangeEvent(vo, 3));
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void readNote(final NoteVo vo) {
		TaskClient.getInstance().readTask(vo.taskId, new ReadTaskCallback() {
			@Override
			protected void process(int returnStatus) {
				// There is no callback, so a non-zero status is silently ignored. On success the
				// state becomes readed, and cleanUnreadOrNewReplyNote may then post a second
				// NoteChangeEvent plus a NoteCountEvent if the id was listed.
				if (returnStatus == 0) {
					vo.noteState = "readed";
					//更新便签
					EventBus.getDefault().post(new NoteChangeEvent(vo, 3));
					cleanUnreadOrNewReplyNote(vo);
				}
			}
		});
	}

	@Override
	public void refusedNote(final NoteVo vo, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		TaskClient.getInstance().refuseTask(vo.taskId, new RefuseTaskCallback() {
			@Override
			protected void process(int returnStatus) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					// noteState changes only after the server accepts, so a failed refusal leaves
					// the local state as it was; confirm and close below follow the same order.
					vo.noteState = "refused";
					//更新便签
					EventBus.getDefault().post(new NoteChangeEvent(vo, 3));
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void confirmedNote(final NoteVo vo, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		TaskClient.getInstance().confirmTask(vo.taskId, new ConfirmTaskCallback() {
			@Override
			protected void process(int returnStatus) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					vo.noteState = "confirmed";
					//更新便签
					EventBus.getDefault().post(new NoteChangeEvent(vo, 3));
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void closeNote(final NoteVo vo, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		// closeTaskAsync is the callback form, whereas closeAndDeleteNote uses the blocking
		// closeTask inside its Runnable.
		TaskClient.getInstance().closeTaskAsync(vo.taskId, new CloseTaskCallback() {
			@Override
			protected void process(int returnStatus) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					vo.noteState = "closed";
					//更新便签
					EventBus.getDefault().post(new NoteChangeEvent(vo, 3));
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void replyNote(NoteVo vo, String replyContent, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		// Nothing on the note changes locally and no event is posted; success yields only a null
		// completion signal.
		TaskClient.getInstance().replyTask(vo.taskId, replyContent, new ReplyTaskCallback() {

			@Override
			protected void process(int returnStatus) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void updateReadReplyTime(final NoteVo vo) {
		// The read time sent is the current local time from DateUtils.nowDateTime. On status 0 the
		// note leaves the unread or new-reply tracking, and other statuses are dropped without
		// notice.
		String format = DateUtils.nowDateTime();
		TaskClient.getInstance().updateReadReplyTime(vo.taskId, format, new IntReadHandlerN() {

			@Override
			protected void process(int returnStatus) {
				if (returnStatus == 0) {
					cleanUnreadOrNewReplyNote(vo);
				}
			}
		});
	}

	@Override
	public void retransmitNote(final NoteVo vo, ArrayList<RetransmitTarget> attenders, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		// As in createNewNote, the app type from AppConfig is sent along with the targets, and
		// success yields only a null completion signal.
		TaskClient.getInstance().retransmitTask(vo.taskId, attenders, AppConfig.appType, new RetransmitTaskCallback() {

			@Override
			protected void process(int returnStatus, int returnCount) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void remindUnreader(final NoteVo vo, int remindFlag, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		// remindFlag and the app type are passed to the server unchanged, and nothing local is
		// updated.
		TaskClient.getInstance().remindUnreader(vo.taskId, remindFlag, AppConfig.appType, new RemindUnreaderCallback() {

			@Override
			protected void process(int returnStatus) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void getUnreadAndNewReplyNotes(final ApiCallback<Void> callback) {
		TaskClient.getInstance().getUnreadAndNewReply(new GetUnreadAndNewReplyCallback() {

			@Override
			protected void process(int returnStatus, int unreadCount, int newReplyCount, ArrayList<Long> unreadList, ArrayList<Long> newReplyList) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					// Both lists are replaced, not merged, so ids cleaned locally come back if the
					// server still reports them. The NoteCountEvent carries the new sizes.
					unreadNotes.clear();
					unreadNotes.addAll(unreadList);
					newReplyNotes.clear();
					newReplyNotes.addAll(newReplyList);
					EventBus.getDefault().post(new NoteCountEvent(unreadNotes.size(), newReplyNotes.size()));
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void cleanUnreadOrNewReplyNote(NoteVo vo) {//删除未读信息

		// type 2 notes are looked up in the unread list and type 1 in the new-reply list. Events
		// are posted only when an id was actually removed, so repeat calls are no-ops. For
		// example, unread [5, 9] and a type 2 note with id 9 leave [5] and post counts of 1 and
		// the new-reply size.
		if (vo.type == 2) {
			if (unreadNotes.contains(vo.taskId)) {
				unreadNotes.remove(vo.taskId);
				EventBus.getDefault().post(new NoteCountEvent(unreadNotes.size(), newReplyNotes.size()));
				EventBus.getDefault().post(new NoteChangeEvent(vo, 3));
			}
		} else if (vo.type == 1) {
			if (newReplyNotes.contains(vo.taskId)) {
				newReplyNotes.remove(vo.taskId);
				EventBus.getDefault().post(new NoteCountEvent(unreadNotes.size(), newReplyNotes.size()));
				EventBus.getDefault().post(new NoteChangeEvent(vo, 3));
			}
		}

	}

	@Override
	public void getAttenderStatus(final NoteVo vo, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		TaskClient.getInstance().getAttenderStatus(vo.taskId, new GetAttenderStatusCallback() {

			@Override
			protected void process(int returnStatus, ArrayList<TaskAttender> unReadList, ArrayList<TaskAttender> readList, ArrayList<TaskAttender> confirmList, ArrayList<TaskAttender> refuseList) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					// Each of the four status lists on vo is replaced by a fresh list holding one
					// AttenderListVo per TaskAttender, in server order.
					vo.unReadList = new ArrayList<AttenderListVo>(unReadList.size());
					for (TaskAttender obj : unReadList) {
						AttenderListVo attenderListVo = new AttenderListVo(obj);
						vo.unReadList.add(attenderListVo);
					}
					vo.readList = new ArrayList<AttenderListVo>(readList.size());
					for (TaskAttender obj : readList) {
						AttenderListVo attenderListVo = new AttenderListVo(obj);
						vo.readList.add(attenderListVo);
					}
					vo.confirmList = new ArrayList<AttenderListVo>(confirmList.size());
					for (TaskAttender obj : confirmList) {
						AttenderListVo attenderListVo = new AttenderListVo(obj);
						vo.confirmList.add(attenderListVo);
					}
					vo.refuseList = new ArrayList<AttenderListVo>(refuseList.size());
					for (TaskAttender obj : refuseList) {
						AttenderListVo attenderListVo = new AttenderListVo(obj);
						vo.refuseList.add(attenderListVo);
					}
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}

	@Override
	public void getAllAttenders(final NoteVo vo, final SimpleCallback<Void> callback) {
		CallbackUtils.runBeginOnMainThread(callback);
		TaskClient.getInstance().getAllAttenders(vo.taskId, new GetAllAttendersCallback() {

			@Override
			protected void process(int returnStatus, ArrayList<TaskAttender> attenders) {
				if (ResponseChecker.checkResult(returnStatus, callback)) {
					// The full attender list gets the same conversion and replaces vo.attenderList
					// before the completion signal.
					vo.attenderList = new ArrayList<AttenderListVo>(attenders.size());
					for (TaskAttender obj : attenders) {
						AttenderListVo attenderListVo = new AttenderListVo(obj);
						vo.attenderList.add(attenderListVo);
					}
					CallbackUtils.runDataReceivedOnMainThread(callback, null);
				}
			}
		});
	}


}
