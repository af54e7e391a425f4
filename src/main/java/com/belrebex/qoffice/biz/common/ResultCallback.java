/*
 * Lets a pending RedirectHandler resume the redirect, or end it with a failure type.
 */
package com.belrebex.qoffice.biz.common;

public interface ResultCallback {

    int CODE_DEFAULT = 0;
    int CODE_PRIMARY = 1;
    int CODE_SECONDARY = 2;

    void logTopActivity();

    void onFailure(int type, String information);
}
