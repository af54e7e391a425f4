/*
 * Single-method callback; ChooseType passes the chosen label string, not its index.
 */
package com.belrebex.qoffice.biz.vote.view;

/**
 * Told the label the user picked from a list of choices (a vote's choice count, a schedule's
 * reminder).
 */
public interface ChooseTypePickerListener {
    void onChooseTypeChanged(String type);
}
