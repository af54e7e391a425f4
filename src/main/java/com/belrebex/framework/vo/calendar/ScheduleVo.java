/*
 * Carries one calendar schedule between the task protocol, the local database and Android parcels.
 * It can be filled from a TaskInfo, which also looks up the stored row with the same id to keep
 * its mail info, from a Schedule row via getFromDb, or from a Parcel. convertToDb and
 * convertToRemindersDb turn it back into a Schedule row and at most one Reminder. Instances sort
 * by priority and then by time, while equality and hashing use the id alone.
 */
package com.belrebex.framework.vo.calendar;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.Reminder;
import com.belrebex.framework.database.generator.Schedule;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.protocol.task.TaskAttachment;
import com.belrebex.protocol.task.TaskInfo;
import com.belrebex.qoffice.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ScheduleVo implements Parcelable, Comparable<ScheduleVo> {

	/**
	 * 由任务生成的日程
	 */
	public final static int			TYPE_GENERATED_BY_TASK	= 50551813;

	public final static int			TYPE_OTHERS_NOTE		= 0;
	public final static int			TYPE_MY_NOTE			= 1;
	public final static int			TYPE_MY_SCHEDULE		= 2;

	/**
	 * 普通优先级
	 */
	public final static int			PRIORITY_NORMAL			= 0;
	/**
	 * 高级优先级
	 */
	public final static int			PRIORITY_ADVANCED		= 1;

	/**
	 * 日程提醒方式 - 应用内提醒
	 */
	public final static int			ALERT_BY_APP			= 0;
	/**
	 * 日程提醒方式 - 短信提醒
	 */
	public final static int			ALERT_BY_MESSAGE		= 1;
	/**
	 * 日程提醒方式 - 电话提醒
	 */
	public final static int			ALERT_BY_CALL			= 2;

	/**
	 * 不提醒
	 */
	public final static int			NO_ALERT_TIME			= 0;

	/**
	 * 日程提醒时间 - 日程开始前15分钟
	 */
	public final static int			ALERT_TIME_BEFORE_15MIN	= 1;
	/**
	 * 日程提醒时间 - 日程开始前30分钟
	 */
	public final static int			ALERT_TIME_BEFORE_30MIN	= 2;
	/**
	 * 日程提醒时间 - 日程开始前60分钟
	 */
	public final static int			ALERT_TIME_BEFORE_60MIN	= 3;
	/**
	 * 日程提醒时间 - 日程开始前1天
	 */
	public final static int			ALERT_TIME_BEFORE_1DAY	= 4;
	/**
	 * 日程提醒时间 - 日程开始时
	 */
	public final static int			ALERT_TIME_ON_TIME		= 5;

	public String					action;
	/**
	 * Written as the sid of the database row and used as the key for the reminder, equals and
	 * hashCode.
	 */
	public long						id;
	/**
	 * 日程所属用户id
	 */
	public long						uid;
	/**
	 * 类型 0-别人发给自己 1-自己发给自己的 2-自己的日程
	 */
	public int						type;
	/**
	 * 内容
	 */
	public String					content;
	/**
	 * 日程时间
	 */
	public long						scheduleTime;
	/**
	 * 创建时间
	 */
	public String						createTime;
	/**
	 * 主机名
	 */
	public String					hostName;

	/**
	 * 提醒时间: 从0-5 0-无提醒 1-15分钟 2-30分钟 3-1小时 4-1天 5-日程开始时
	 */
	public int						alertTime;
	/**
	 * 提醒方式: 0-应用内提醒 1-短信提醒 2-电话
	 */
	public int						alertType;

	/**
	 * 优先级 <br>
	 * 0: 普通, <br>
	 * 1: 置顶<br>
	 */
	public int						priority;

	/**
	 * 语音
	 */
	public String					mediaLocalPath;
	/**
	 * Stored and parcelled alongside mediaLocalPath; the TaskInfo constructor never sets
	 * mediaLocalPath, so it keeps its default null there.
	 */
	public String					mediaNetUrl;
	public int						mediaLength;

	/**
	 * 附件摘要
	 */
	public String					attachmentDigest;

	/**
	 * 邮件信息
	 */
	public ScheduleAttach			mailInfo;

	public ScheduleVo() {
	}

	public ScheduleVo(TaskInfo task) {
		this.id = task.getTaskId();
		this.uid = task.getUid();
		this.type = task.getType();
		this.content = task.getContent();
		// DateUtils.parseMinute converts the protocol's schedule time into the long kept here.
		this.scheduleTime = DateUtils.parseMinute(task.getScheduleTime());
		this.createTime = task.getReleaseTime();
		this.hostName = task.getPublisherName();
		this.alertTime = task.getAlertTime();
		this.alertType = task.getAlertType();
		this.priority = task.getPriority();

		// The mail info comes from the stored schedule with the same id rather than from the task;
		// when no row is stored it is null.
		ScheduleVo vo = DatabaseManager.getInstance().getScheduleManager().queryBySid(this.id);
		if (vo != null) {
			this.mailInfo = vo.mailInfo;
		} else {
			this.mailInfo = null;
		}
		// Only the first attachment is used. A null or empty list gives empty strings and a
		// mediaLength of -1. An empty extra leaves mediaLength at 0, and unparsable JSON or a missing
		// audioLength also gives 0.
		List<TaskAttachment> attachments = task.getAttachments();
		if (attachments != null && !attachments.isEmpty()) {
			this.mediaNetUrl = attachments.get(0).getUrl();
			this.attachmentDigest = attachments.get(0).getDigest();
			if (!TextUtils.isEmpty(attachments.get(0).getExtra())) {
				String attachInfo = attachments.get(0).getExtra();
				try {
					JSONObject jsonObject = new JSONObject(attachInfo);
					this.mediaLength = jsonObject.getInt("audioLength");
				} catch (JSONException e) {
					this.mediaLength = 0;
				}
			}
		} else {
			this.mediaNetUrl = "";
			this.attachmentDigest = "";
			this.mediaLength = -1;
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
	 * one place without the other misaligns every later read.
	 */
	private ScheduleVo(Parcel in) {
		this.id = in.readLong();
		this.uid = in.readLong();
		this.type = in.readInt();
		this.content = in.readString();
		this.scheduleTime = in.readLong();
		this.createTime = in.readString();
		this.hostName = in.readString();
		this.alertTime = in.readInt();
		this.alertType = in.readInt();
		this.priority = in.readInt();

		this.mediaLocalPath = in.readString();
		this.mediaNetUrl = in.readString();
		this.mediaLength = in.readInt();

		this.attachmentDigest = in.readString();

		// Read with ScheduleAttach's class loader so that its Parcelable creator can be found.
		this.mailInfo = in.readParcelable(ScheduleAttach.class.getClassLoader());
	}

	/**
	 * Android's Parcelable contract needs this public static CREATOR to rebuild instances and
	 * arrays from a Parcel.
	 */
	public static final Creator<ScheduleVo>	CREATOR	= new Creator<ScheduleVo>() {
															@Override
															public ScheduleVo createFromParcel(Parcel in) {
																return new ScheduleVo(in);
															}

															@Override
															public ScheduleVo[] newArray(int size) {
																return new ScheduleVo[size];
															}
														};

	/**
	 * 从数据库初始化
	 */
	public void getFromDb(Schedule schedule) {
		this.id = schedule.getSid();
		this.uid = schedule.getUid();
		this.type = schedule.getType();
		this.content = schedule.getContent();
		this.scheduleTime = schedule.getScheduleTime();
		this.createTime = schedule.getCreateTime();
		this.hostName = schedule.getHostName();
		this.alertTime = schedule.getAlertTime();
		this.alertType = schedule.getAlertType();
		this.priority = schedule.getPriority();
		this.mediaLocalPath = schedule.getMediaLocalPath();
		this.mediaNetUrl = schedule.getMediaNetUrl();
		this.mediaLength = schedule.getMediaLength();
		this.attachmentDigest = schedule.getAttachmentDigest();
		
		String mailInfo = schedule.getMailInfo();
		// TextUtils.isEmpty treats both null and an empty string as absent, so either one gives a
		// null mailInfo.
		if(!TextUtils.isEmpty(mailInfo)) {
			this.mailInfo = ScheduleAttach.fromJson(mailInfo);
		} else {
			this.mailInfo = null;
		}
	}

	/**
	 * The schedule's reminder (when before the start, and how), or null when alertTime asks for none.
	 */
	public List<Reminder> convertToRemindersDb() {
		if (alertTime == NO_ALERT_TIME) {
			return null;
		}
		List<Reminder> list = new ArrayList<Reminder>();
		// The single Reminder is built from the schedule id, alertTime and alertType; for example,
		// id 42 with alertTime 2 and alertType 0 gives one in-app reminder 30 minutes before the
		// start.
		list.add(new Reminder(id, alertTime, alertType));
		return list;
	}

	public Schedule convertToDb() {
		Schedule schedule = new Schedule();
		schedule.setSid(this.id);
		schedule.setUid(this.uid);
		schedule.setType(this.type);
		schedule.setContent(this.content);
		schedule.setScheduleTime(this.scheduleTime);
		schedule.setCreateTime(this.createTime);
		schedule.setHostName(this.hostName);
		schedule.setAlertTime(this.alertTime);
		schedule.setAlertType(this.alertType);
		schedule.setPriority(this.priority);
		schedule.setMediaLocalPath(this.mediaLocalPath);
		schedule.setMediaNetUrl(this.mediaNetUrl);
		schedule.setMediaLength(this.mediaLength);
		schedule.setAttachmentDigest(this.attachmentDigest);
		// A null mailInfo is stored as an empty string, which getFromDb reads back as null, so the
		// round trip keeps it absent.
		if(this.mailInfo != null) {
			schedule.setMailInfo(mailInfo.toJson());
		} else {
			schedule.setMailInfo("");
		}
		return schedule;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeLong(this.uid);
		dest.writeInt(this.type);
		dest.writeString(this.content);
		dest.writeLong(this.scheduleTime);
		dest.writeString(this.createTime);
		dest.writeString(this.hostName);
		dest.writeInt(this.alertTime);
		dest.writeInt(this.alertType);
		dest.writeInt(this.priority);

		dest.writeString(this.mediaLocalPath);
		dest.writeString(this.mediaNetUrl);
		dest.writeInt(this.mediaLength);
		dest.writeString(this.attachmentDigest);
		dest.writeParcelable(this.mailInfo, flags);
	}

	/**
	 * 当前任务的时间是否已过期（即早于当前时间）
	 */
	public boolean isOverdue() {
		return DateUtils.isBeforeNow(scheduleTime);
	}

	@Override
	public int compareTo(ScheduleVo another) {
		// Higher priority sorts first: another.priority - this.priority is negative when this is 1
		// and another is 0, so a PRIORITY_ADVANCED item comes before a PRIORITY_NORMAL one.
		if (this.priority != another.priority) {
			return another.priority - this.priority;
		} else {
			// Equal priorities fall back to schedule time, earliest first; comparing the values
			// instead of subtracting them avoids narrowing a long difference to int.
			return this.scheduleTime < another.scheduleTime ? -1
					: (this.scheduleTime == another.scheduleTime ? 0 : 1);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ScheduleVo) {
			// Only id is compared, so two instances with different content but the same id are
			// equal.
			return this.id == ((ScheduleVo) o).id;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the high and low 32 bits of the 64-bit id together, the same value Long.hashCode
		// gives, so equal ids hash alike.
		return (int) (this.id ^ (this.id >>> 32));
	}
}
