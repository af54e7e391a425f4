package com.belrebex.qoffice;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.BaseApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.AppConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * The application. Before any screen, service or receiver runs it sets up the app-wide handler,
 * the image pipeline, analytics (pages are counted by BaseActivity's onPageStart, not per
 * activity), the locale BaseActivity applies, and the account manager, whose constructor
 * registers the RPC handlers and push listeners.
 */
public class YbApplication extends BaseApplication {

    public static YbApplication getInstance() {
        return (YbApplication) BaseApplication.getInstance();
    }

    public static YbApplication a() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance();
        Fresco.initialize(this);
        MobclickAgent.openActivityDurationTrack(false);
        CommonUtils.setLocale(AppConfig.locale);
        AccountManager.getInstance();
    }
}
