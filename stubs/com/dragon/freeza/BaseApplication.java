// Stand-in for the base library com.dragon.freeza (not served): BaseApplication, the Application
// that the app's own extends; it keeps the running instance for static access.
package com.dragon.freeza;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getApplication() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
