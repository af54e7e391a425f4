/*
 * Holds one note (task) and converts it between the server objects TaskInfo and TaskDetail, these
 * public fields, and the Note database row. setFromNet fills the summary and setEventDetailFromNet
 * adds attachments, replies and state from a detail response. getDbEntity and setFromDb map fields
 * to and from the row. The row keeps times as numbers and the latest replies as a JSON string,
 * converted by listToJson and jsonToList. Two notes are equal when their taskId matches.
 */
package com.belrebex.framework.vo.youban;

import android.text.TextUtils;

import com.belrebex.protocol.task.TaskAttachment;
import com.belrebex.protocol.task.TaskDetail;
import com.belrebex.protocol.task.TaskInfo;
import com.belrebex.protocol.task.ReplayNet;
import com.belrebex.protocol.task.ReplyNet;
import com.belrebex.framework.database.generator.Note;
import com.belrebex.qoffice.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteVo implements Serializable {
	/**
	 * Values kept in noteState, which is stored in the row's myStatus column.
	 */
	public static final String NOTESTATE_CONFIRMED = "confirmed";
	public static final String NOTESTATE_REFUSED = "refused";
	public static final String NOTESTATE_CLOSED = "closed";
	public static final String NOTESTATE_READED = "readed";
	public static final String NOTESTATE_UNREAD = "unread";

	public static final int NOTE_FROM_ME = 1;
	public static final int NOTE_FROM_OTHER = 2;

	public static final int ALERT_TYPE_APP = 0;
	public static final int ALERT_TYPE_SMS = 1;
	public static final int ALERT_TYPE_PHONE = 2;
	public static final int ALERT_TYPE_PHONE_AND_SMS = 3;

	/**
	 * Sole key for equals and hashCode.
	 */
	public long taskId;
	public long refId;
	public long uid;
	public String releaseTime;
	public String scheduleTime;
	public String content = "";
	public String publisherName = "";
	public int unReadCount = 0;
	public int attenderCounts = 0;
	public int replayCount = 0;
	public boolean hasNewReplay;
	public String noteState;
	public String recordUrl;
	public String recordNetUrl;
	public Boolean hasRecord;
	public int recordLength;
	public int type;
	public int alertType;
	/**
	 * Can become null after setFromDb when the stored JSON is empty or unreadable.
	 */
	public List<LatestReplyVo> latestReplyList = new ArrayList<LatestReplyVo>();

	public List<AttenderListVo> attenderList = new ArrayList<AttenderListVo>();
	public List<AttenderListVo> unReadList = new ArrayList<AttenderListVo>();
	public List<AttenderListVo> readList = new ArrayList<AttenderListVo>();
	public List<AttenderListVo> confirmList = new ArrayList<AttenderListVo>();
	public List<AttenderListVo> refuseList = new ArrayList<AttenderListVo>();
	public List<ReplayListVo> replayList = new ArrayList<ReplayListVo>();

	/**
	 * Overwrites only the fields a detail response carries and leaves the rest as they were. When
	 * several records are present, each one overwrites recordNetUrl, so the last record wins.
	 */
	public void setEventDetailFromNet(TaskDetail detailNet) {
		unReadCount = detailNet.getUnReadCount();
		attenderCounts = detailNet.getAttenderCounts();
		scheduleTime = detailNet.getScheduleTime();
		alertType = detailNet.getAlertType();
		if (detailNet.getRecords() != null) {
			List<TaskAttachment> records = detailNet.getRecords();
			for (int i = 0; i < records.size(); i++) {
				recordNetUrl = records.get(i).getUrl();

				// recordLength is read from the record's extra JSON under audioLength. It falls
				// back to 0 if that JSON cannot be parsed or lacks the key, and keeps its old
				// value when extra is empty.
				if (!TextUtils.isEmpty(records.get(i).getExtra())) {
					String fileOption = records.get(i).getExtra();
					try {
						JSONObject fileOptionJson = new JSONObject(fileOption);
						recordLength = fileOptionJson.getInt("audioLength");
					} catch (JSONException e) {
						recordLength = 0;
					}
				}
			}
		}
		// A null reply list empties replayList here. A non-null list is cleared and rebuilt below,
		// so stale replies never remain.
		if (detailNet.getReplies() == null || detailNet.getReplies().size() == 0) {
			replayList.clear();
		}

		List<ReplayListVo> subList = new ArrayList<ReplayListVo>();
		if (detailNet.getReplies() != null) {
			List<ReplayNet> replyList = detailNet.getReplies();
			replayList.clear();
			for (int i = 0; i < replyList.size(); i++) {
				ReplayListVo replayListVo = new ReplayListVo();
				replayListVo.setFromNet(replyList.get(i));
				replayList.add(replayListVo);
			}
		}
		noteState = detailNet.getNoteState();

	}

	/**
	 * Copies the summary fields and stores the caller's type. Latest replies are appended to
	 * whatever the list already holds, then the whole list is reversed. For example, replies A, B,
	 * C into an empty list end up as C, B, A.
	 */
	public void setFromNet(TaskInfo note, int type) {
		taskId = note.getTaskId();
		refId = note.getRefId();
		uid = note.getUid();
		content = note.getContent();
		releaseTime = note.getReleaseTime();
		publisherName = note.getPublisherName();
		scheduleTime = note.getScheduleTime();
		unReadCount = note.getUnReadCount();
		noteState = note.getNoteState();
		attenderCounts = note.getAttenderCounts();
		replayCount = note.getReplayCount();
		hasNewReplay = note.getHasNewReplay();
		hasRecord = note.getHasRecord();
		alertType = note.getAlertType();
		if (note.getLatestReplies() != null && note.getLatestReplies().size() > 0) {
			// Needed because setFromDb may have left the list null.
			if (latestReplyList == null) {
				latestReplyList = new ArrayList<LatestReplyVo>();
			}
			for (ReplyNet bean : note.getLatestReplies()) {
				latestReplyList.add(new LatestReplyVo(bean));
			}
			Collections.reverse(latestReplyList);
		}
		this.type = type;
	}

	public void setFromDb(Note dbEntity) {
		taskId = dbEntity.getTaskId();
		// refId may be absent in the row; a null maps to 0.
		refId = dbEntity.getRefId() == null ? 0 : dbEntity.getRefId();
		uid = dbEntity.getUid();
		publisherName = dbEntity.getPublisherName();
		content = dbEntity.getContent();
		releaseTime = DateUtils.formatSeconds(dbEntity.getReleaseTime());
		// Schedule time uses minute precision, while release time uses seconds. If the row has no
		// schedule time, the current value is kept.
		if (dbEntity.getScheduleTime() != null) {
			scheduleTime = DateUtils.formatMinute(dbEntity.getScheduleTime());
		}
		replayCount = dbEntity.getReplayCount();
		unReadCount = dbEntity.getUnReadCount();
		attenderCounts = dbEntity.getAttenderCounts();
		hasNewReplay = dbEntity.getHasNewReplay();
		noteState = dbEntity.getMyStatus();
		recordUrl = dbEntity.getRecordUrl();
		recordNetUrl = dbEntity.getRecordNetUrl();
		recordLength = dbEntity.getRecordLength();
		hasRecord = dbEntity.getHasRecord();
		type = dbEntity.getType();
		alertType = dbEntity.getAlertType();
		latestReplyList = jsonToList(dbEntity.getLatestReply());

	}

	/**
	 * Empty or null time strings leave the row's times unset rather than parsing them. Schedule
	 * time is parsed with parseMinute to mirror formatMinute in setFromDb.
	 */
	public Note getDbEntity() {
		Note dbEntity = new Note();
		dbEntity.setTaskId(taskId);
		dbEntity.setRefId(refId);
		dbEntity.setUid(uid);
		dbEntity.setPublisherName(publisherName);
		if (releaseTime != null && !releaseTime.equals("")) {
			dbEntity.setReleaseTime(DateUtils.parseSecondsOrZero(releaseTime));
		}
		if (scheduleTime != null && !scheduleTime.equals("")) {
			dbEntity.setScheduleTime(DateUtils.parseMinute(scheduleTime));
		}
		dbEntity.setContent(content);
		dbEntity.setAttenderCounts(attenderCounts);
		dbEntity.setReplayCount(replayCount);
		dbEntity.setUnReadCount(unReadCount);
		dbEntity.setMyStatus(noteState);
		dbEntity.setHasNewReplay(hasNewReplay);
		dbEntity.setHasRecord(hasRecord);
		dbEntity.setRecordUrl(recordUrl);
		dbEntity.setRecordNetUrl(recordNetUrl);
		dbEntity.setRecordLength(recordLength);
		dbEntity.setType(type);
		dbEntity.setAlertType(alertType);
		dbEntity.setLatestReply(listToJson(latestReplyList));
		return dbEntity;
	}

	/**
	 * Returns "" for a null or empty list, and also if a JSONException occurs. Otherwise it
	 * returns a JSON array of objects with uid and name keys. For example, one reply with uid "7"
	 * and name "Ann" yields a one-element array holding those two keys.
	 */
	private String listToJson(List<LatestReplyVo> list) {
		String str = "";
		if (list == null || list.isEmpty()) {
			return str;
		}
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				LatestReplyVo vo = list.get(i);
				JSONObject json = new JSONObject();
				json.put("uid", vo.uid);
				json.put("name", vo.name);
				array.put(json);
			}
			str = array.toString();
		} catch (JSONException e) {
			// fall back to an empty string
		}
		return str;
	}

	/**
	 * Empty input gives null, not an empty list, so an empty list saved by listToJson comes back
	 * as null. Any JSONException, such as a missing uid or name key, discards the entries already
	 * read and also returns null.
	 */
	private List<LatestReplyVo> jsonToList(String json) {
		List<LatestReplyVo> list = null;
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			list = new ArrayList<LatestReplyVo>();
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				LatestReplyVo vo = new LatestReplyVo();
				vo.uid = jsonObject.getString("uid");
				vo.name = jsonObject.getString("name");
				list.add(vo);
			}
		} catch (JSONException e) {
			list = null;
		}
		return list;
	}

	/**
	 * Fills the fields for a locally created note. replayCount is forced to 0, while refId and the
	 * reply lists keep their current values.
	 */
	public void createNewNoteVo(long taskId, long uid, String publisherName,
			String content, String releaseTime, String scheduleTime,
			int unReadCount, int attenderCounts, boolean hasNewReplay,
			String myStatus, boolean hasRecord, String recordUrl,
			String recordNetUrl, int recordLength, int type, int alertType) {
		this.taskId = taskId;
		this.uid = uid;
		this.publisherName = publisherName;
		this.content = content;
		this.releaseTime = releaseTime;
		this.scheduleTime = scheduleTime;
		this.unReadCount = unReadCount;
		this.replayCount = 0;
		this.attenderCounts = attenderCounts;
		this.hasNewReplay = hasNewReplay;
		this.noteState = myStatus;
		this.hasRecord = hasRecord;
		this.recordUrl = recordUrl;
		this.recordNetUrl = recordNetUrl;
		this.recordLength = recordLength;
		this.type = type;
		this.alertType = alertType;
		
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof NoteVo) {
			NoteVo that = (NoteVo) o;
			return taskId == that.taskId;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR-ing its high and low halves. For example, taskId
		// 4294967296 has high half 1 and low half 0, so it hashes to 1.
		return (int) (taskId ^ (taskId >>> 32));
	}
}
