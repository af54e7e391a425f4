/*
 * Base for manager classes with two network helpers: a connectivity check against the application
 * context, and a no-network toast built from a string resource.
 */
package com.belrebex.framework.service;

import com.dragon.freeza.util.NetworkUtils;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.uban.R;

public class BaseManager {
    public boolean isThereInternetConnection() {
        return NetworkUtils.isNetworkAvailable(YbApplication.getInstance());
    }

    public void showNetError() {
        // The toast is created inside the posted Runnable, not on the caller's thread.
        UiThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(YbApplication.getInstance(), YbApplication.getInstance().getString(R.string.no_network));
            }
        });
    }
}
