/*
 * Pairs a label with its action, so one object fully describes one dialog row.
 */
package com.belrebex.qoffice.biz.persondetail.contract;

/**
 * One entry of a ListDialog built from options: its text, and what a tap on it does.
 */
public interface DialogOption {
    String getText();

    void onClick();
}
