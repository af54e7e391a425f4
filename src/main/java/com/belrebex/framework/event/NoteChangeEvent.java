/*
 * Pairs the affected NoteVo with its change code. The constructor stores both and does not check
 * that the code is valid.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.youban.NoteVo;

/**
 * A note was created (type 1), deleted (2) or updated (3).
 */
public class NoteChangeEvent {
    public NoteVo note;
    public int type;

    public NoteChangeEvent(NoteVo note, int type) {
        this.note = note;
        this.type = type;
    }
}
