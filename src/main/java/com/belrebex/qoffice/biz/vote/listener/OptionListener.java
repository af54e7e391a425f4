/*
 * Callback interface through which VoteOptionView reports edits, additions and removals of option
 * fields to its owner.
 */
package com.belrebex.qoffice.biz.vote.listener;

/**
 * Told by VoteOptionView when its options change.
 */
public interface OptionListener {

    /** An option's text changed. */
    void updateFinishState();

    /**
     * A new empty field was appended through the add row.
     */
    void onOptionAdded();

    /** An option was removed, so the choices of how many may be picked change. */
    void onChoiceModeChanged();
}
