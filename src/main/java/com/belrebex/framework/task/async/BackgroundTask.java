/*
 * Lets a BaseTask subclass take its result in onPostExecute, which does nothing unless overridden.
 */
package com.belrebex.framework.task.async;

import com.belrebex.framework.task.base.BaseTask;

/**
 * A task callback in the AsyncTask manner: the result of doInBackground goes to onPostExecute on
 * the main thread.
 */
public class BackgroundTask<Result> extends BaseTask<Result> {

    @Override
    public void onResult(Result result) {
        // onResult passes the result on unchanged; TaskCallback decides when it runs.
        onPostExecute(result);
    }

    public void onPostExecute(Result result) {
    }
}
