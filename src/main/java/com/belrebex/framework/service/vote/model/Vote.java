package com.belrebex.framework.service.vote.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A vote being composed: subject, options, how many options a voter may pick, end time and
 * attenders.
 */
public class Vote {
    public String subject;
    public ArrayList<Option> options;
    public int optCanSelect;
    public String endTime;
    public ArrayList<VoteMember> attenders;

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * True while nothing was entered yet: no subject and no option text, so leaving loses nothing.
     */
    public boolean canExit() {
        return TextUtils.isEmpty(subject) && (options == null || options.isEmpty());
    }
}
