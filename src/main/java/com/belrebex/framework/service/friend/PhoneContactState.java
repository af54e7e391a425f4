/*
 * Two-valued flag a screen can keep for each person, NOT_SAVED or SAVED.
 */
package com.belrebex.framework.service.friend;

/**
 * Whether the person shown is in the phone's own address book.
 */
public enum PhoneContactState {
    NOT_SAVED, SAVED
}
