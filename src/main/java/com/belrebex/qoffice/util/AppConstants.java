/*
 * Constants only: the three request states run 0, 1 and 2 for new, read and agreed.
 */
package com.belrebex.qoffice.util;

/**
 * Shared constants: the states of a friend request as stored, and the request types read as
 * shorts (0 a request from the other person, 2 a newly joined friend).
 */
public class AppConstants {
    /**
     * Boxed Short values, so equals against a Short read from storage matches by value.
     */
    public static final Short FRIEND_REQ_STATE_NEW = 0;
    public static final Short FRIEND_REQ_STATE_READ = 1;
    public static final Short FRIEND_REQ_STATE_AGREED = 2;

    public static final Short shortZero = 0;
    public static final Short shortTwo = 2;
}
