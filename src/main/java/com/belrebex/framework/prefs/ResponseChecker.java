/*
 * Turns a numeric return code into a boolean for the caller's control flow and reports failures to
 * the callback. The four public entry points all delegate to check. getMessage looks the message
 * up by resource name at run time, so a new code only needs a new RET_ string.
 */
package com.belrebex.framework.prefs;

import android.content.Context;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.thread.UiThreadPoster;
import com.dragon.freeza.BaseApplication;

/**
 * Checks a server return code: 0 is success. Any other code goes to the callback (if any) on the
 * main thread, with the text of the string resource RET_&lt;code&gt; as its message, or an empty
 * message when there is no such string.
 */
public class ResponseChecker {

    public static boolean check(final int code, final ApiCallback<?> callback) {
        if (code == 0) {
            return true;
        }
        if (callback != null) {
            final String msg = getMessage(code);
            // onException is posted to the main thread, so it usually runs after check has already
            // returned false to the caller. Callers should not expect the error to have been
            // handled by the time check returns.
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(code, msg);
                }
            });
        }
        return false;
    }

    public static boolean checkResult(int code, ApiCallback<?> callback) {
        return check(code, callback);
    }

    public static boolean checkResponse(int code, ApiCallback<?> callback) {
        return check(code, callback);
    }

    public static boolean isSuccess(int code, ApiCallback<?> callback) {
        return check(code, callback);
    }

    static String getMessage(int code) {
        Context context = BaseApplication.getContext();
        // getIdentifier returns 0 when no resource matches. For example, code 1003 looks up the
        // string named "RET_1003".
        int id = context.getResources().getIdentifier("RET_" + code, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
