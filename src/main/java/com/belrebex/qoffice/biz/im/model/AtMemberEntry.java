/*
 * A plain mutable record with no checks; whatever inserts or edits the mention text must keep
 * start and end in step with the input.
 */
package com.belrebex.qoffice.biz.im.model;

/**
 * One mention typed into a message: the member's uid, the "@name " text inserted, and where that
 * text starts and ends in the input.
 */
public class AtMemberEntry {
    public String uid;
    public String text;
    public int start;
    public int end;
}
