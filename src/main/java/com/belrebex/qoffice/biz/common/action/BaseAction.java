/*
 * Base for redirect actions: it keeps a content string and a result callback for subclasses.
 * canHandle is answered by each subclass's package-private checkCondition.
 */
package com.belrebex.qoffice.biz.common.action;

import android.app.Activity;

import com.belrebex.qoffice.biz.common.RedirectHandler;
import com.belrebex.qoffice.biz.common.ResultCallback;

public abstract class BaseAction implements RedirectHandler {

    protected String content;
    protected ResultCallback callback;

    public BaseAction(String content, ResultCallback callback) {
        this.content = content;
        this.callback = callback;
    }

    @Override
    public boolean canHandle(Activity context) {
        return checkCondition(context);
    }


    abstract boolean checkCondition(Activity context);

}
