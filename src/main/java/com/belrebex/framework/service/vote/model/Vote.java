/*
 * Holds one vote as public fields that Gson reads and writes. VoteManager.createVote sends the
 * form fields, and canExit decides whether the create screen holds anything worth keeping.
 */
package com.belrebex.framework.service.vote.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A vote: subject, options, how many options a voter may pick, end time and attenders; composed
 * by the create screen, or read from the server by the vote center.
 */
public class Vote {
    public String subject;
    public ArrayList<Option> options;
    public int optCanSelect;
    public String endTime;
    public ArrayList<VoteMember> attenders;
    /** The switches of the form: voters see the result, voters' names are shown, the result is
     * published only at the end time. */
    public boolean seeResult;
    public boolean seeName;
    public boolean publicResultTime;
    /** Set on a vote read from the server: its id, creator and the options I chose. */
    public String id;
    public String creator;
    public String creatorName;
    public ArrayList<String> myOptions;

    /**
     * This is the only setter; every other field is assigned directly.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * True while nothing was entered yet: no subject and no option text, so leaving loses nothing.
     */
    public boolean canExit() {
        // The check looks at the list, not at option text: a null or empty subject with null or
        // empty options gives true, but a single Option with a blank name already gives false.
        return TextUtils.isEmpty(subject) && (options == null || options.isEmpty());
    }
}
