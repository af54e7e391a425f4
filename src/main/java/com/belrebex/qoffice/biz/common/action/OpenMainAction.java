/*
 * Opens the main screen whenever it is handled; checkCondition always returns true, and the
 * content and callback are unused.
 */
package com.belrebex.qoffice.biz.common.action;

import android.app.Activity;

import com.belrebex.qoffice.biz.common.ResultCallback;
import com.belrebex.qoffice.biz.main.MainActivity;

public class OpenMainAction extends BaseAction {

    public OpenMainAction(String content, ResultCallback callback) {
        super(content, callback);
    }

    @Override
    boolean checkCondition(Activity context) {
        return true;
    }

    @Override
    public void handle(Activity context) {
        MainActivity.start(context);
    }
}
