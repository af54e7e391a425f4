/*
 * Converts between schedule records and note records in both directions, and only schedule types 0
 * and 1 are converted to notes. Schedule type 1 maps to note type 1 and schedule type 0 to note
 * type 2. A note of any type other than 1 becomes schedule type 0. Times are formatted minute text
 * on the note side and milliseconds on the schedule side.
 */
package com.belrebex.qoffice.biz.schedule;

import android.text.TextUtils;

import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.util.DateUtils;

public class ScheduleNoteConverter {
    public static final NoteVo toNoteVo(ScheduleVo scheduleVo) {
        NoteVo vo = null;
        // Null input or any other schedule type yields null.
        if (scheduleVo != null && (scheduleVo.type == 1 || scheduleVo.type == 0)) {
                vo = new NoteVo();
                vo.taskId = scheduleVo.id;
                vo.scheduleTime = DateUtils.formatMinute(scheduleVo.scheduleTime);
                if (scheduleVo.type == 1) {
                    vo.type = 1;
                } else {
                    vo.type = 2;
                }
                vo.content = scheduleVo.content;
                vo.uid = scheduleVo.uid;
                vo.publisherName = scheduleVo.hostName;
                vo.recordNetUrl = scheduleVo.mediaNetUrl;
                vo.recordLength = scheduleVo.mediaLength;
                // hasRecord depends only on whether the URL is non-empty; the length is copied as
                // is.
                if (!TextUtils.isEmpty(vo.recordNetUrl)) {
                    vo.hasRecord = true;
                } else {
                    vo.hasRecord = false;
                }
                vo.releaseTime = scheduleVo.createTime;
                vo.alertType = scheduleVo.alertType;
        }
        return vo;
    }

    public static final ScheduleVo toScheduleVo(NoteVo noteVo) {
        ScheduleVo vo = null;
        if (noteVo != null) {
            vo = new ScheduleVo();
            vo.id = noteVo.taskId;
            vo.uid = noteVo.uid;
            if (noteVo.type == 1) {
                vo.type = 1;
            } else {
                vo.type = 0;
            }
            vo.content = noteVo.content;
            // Empty time text leaves scheduleTime at its default.
            if (!TextUtils.isEmpty(noteVo.scheduleTime)) {
                vo.scheduleTime = DateUtils.parseMinute(noteVo.scheduleTime);
            }
            vo.createTime = noteVo.releaseTime;
            vo.hostName = noteVo.publisherName;
            // The note has no alert settings, so they are fixed here: alertTime 5 is the on-time
            // reminder code, and alertType and priority are 0.
            vo.alertTime = 5;
            vo.alertType = 0;
            vo.priority = 0;
            vo.mediaNetUrl = noteVo.recordNetUrl;
            vo.mediaLength = noteVo.recordLength;
        }
        return vo;
    }
}
