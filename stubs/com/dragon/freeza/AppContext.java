// Stand-in for the base library com.dragon.freeza (not served): AppContext, the app-wide handler on
// the main looper, the one volley RequestQueue (its URLs pass util.HttpHostRewriter), a cache and the
// task that holds a resource now.
package com.dragon.freeza;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dragon.freeza.util.HttpHostRewriter;

import java.util.HashMap;
import java.util.Map;

public class AppContext {
    public interface ActiveTask {
        void release();
    }

    private static AppContext instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> cache = new HashMap<String, Object>();
    private RequestQueue requestQueue;
    private ActiveTask activeTask;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler getMainHandler() {
        return handler;
    }

    public synchronized void addRequest(Request<?> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BaseApplication.getContext(), new HurlStack(new HttpHostRewriter()));
        }
        requestQueue.add(request);
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    public ActiveTask getActiveTask() {
        return activeTask;
    }

    public void setActiveTask(ActiveTask task) {
        activeTask = task;
    }

    /** Ends the session's state: releases the active task and empties the cache. */
    public void recycle() {
        if (activeTask != null) {
            activeTask.release();
            activeTask = null;
        }
        cache.clear();
    }
}
