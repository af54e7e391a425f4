/*
 * Converts the note into a ScheduleVo at construction, through ScheduleNoteConverter.toScheduleVo.
 * Receivers therefore get the schedule form and never the NoteVo itself. operation is stored as
 * given.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.biz.schedule.ScheduleNoteConverter;

/**
 * A note's schedule was created (operation 1), deleted (2) or changed (3).
 */
public class ScheduleEvent {
    public ScheduleVo scheduleVo;
    public int operation;

    public ScheduleEvent(NoteVo note, int operation) {
        this.scheduleVo = ScheduleNoteConverter.toScheduleVo(note);
        this.operation = operation;
    }
}
