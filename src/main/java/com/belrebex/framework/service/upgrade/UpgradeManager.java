/*
 * Checks the server for a newer app version and caches the answer as a VersionUpgradeInfo object
 * in AppPrefs under versionupgradeinfo. checkUpdate asks the server only when nothing is cached,
 * the check is manual, or the cached answer has aged past its limit; otherwise it may report the
 * cached answer. updateInfo always asks the server with a version supplied by the caller. Both do
 * their work inside Task.executeNow and deliver results through the AppContext handler.
 * saveUpgradeInfo is the one place that writes the cache.
 */
package com.belrebex.framework.service.upgrade;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.task.Task;
import com.belrebex.protocol.login.LoginService;
import com.belrebex.protocol.login.UpgradeResult;
import com.belrebex.uban.AppConfig;

public class UpgradeManager
{

    public UpgradeManager()
    {
    }

    public void checkUpdate(final boolean isManual, final ApiCallback<VersionUpgradeInfo> callback)
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                VersionUpgradeInfo cachedInfo = (VersionUpgradeInfo)AppPrefs.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
                // ask the server when nothing is cached, on a manual check, or when the cached result is older than a day
                if(cachedInfo == null || isManual || cachedInfo.overLimit())
                {
                    UpgradeResult result = new UpgradeResult();
                    // Only a zero return code, a nonzero status and a non-empty url count as an
                    // answer worth saving and reporting. Any other outcome reports nothing and
                    // does not touch lastCheckTime, so the next automatic check asks the server
                    // again.
                    if(LoginService.getInstance().checkVersion("5.4.0", 0, AppConfig.appType, result, 10000, false) == 0 && result.getStatus() != 0 && !TextUtils.isEmpty(result.getUrl()))
                    {
                        final VersionUpgradeInfo info = saveUpgradeInfo(result);
                        AppContext.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run()
                            {
                                if(callback != null)
                                    callback.onDataReceived(info);
                            }
                        });
                    }
                    // Once the server has been asked, the method ends here even if that check
                    // failed, so a stale cached answer is never reported in the same call.
                    return;
                }
                // From the cache, a callback is reported only for a newer version whose stored
                // status is 3. Any other cached answer is kept silently.
                if(cachedInfo != null && cachedInfo.hasNewVersion() && cachedInfo.getStatus() == 3 && callback != null)
                {
                    final VersionUpgradeInfo info = cachedInfo;
                    AppContext.getInstance().getHandler().post(new Runnable() {

                        @Override
                        public void run()
                        {
                            callback.onDataReceived(info);
                        }
                    });
                }
            }
        });
    }

    /**
     * Skips the cache and always asks the server, checking the given version in place of the fixed
     * one. A successful answer still overwrites the cached info, and with it the time window that
     * checkUpdate uses.
     */
    public void updateInfo(final String version, final ApiCallback<VersionUpgradeInfo> callback)
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                UpgradeResult result = new UpgradeResult();
                if(LoginService.getInstance().checkVersion(version, 0, AppConfig.appType, result, 10000, false) == 0 && result.getStatus() != 0 && !TextUtils.isEmpty(result.getUrl()))
                {
                    final VersionUpgradeInfo info = saveUpgradeInfo(result);
                    AppContext.getInstance().getHandler().post(new Runnable() {

                        @Override
                        public void run()
                        {
                            callback.onDataReceived(info);
                        }
                    });
                }
            }
        });
    }

    @NonNull
    final VersionUpgradeInfo saveUpgradeInfo(UpgradeResult result)
    {
        // Setting lastCheckTime to now restarts the window that overLimit measures, so checkUpdate
        // trusts this answer until that window has passed again.
        VersionUpgradeInfo info = new VersionUpgradeInfo();
        info.setUrl(result.getUrl());
        info.setDescription(result.getDescription());
        info.setStatus(result.getStatus());
        info.setLastCheckTime(System.currentTimeMillis());
        info.setVersion(result.getVersion());
        info.setAppSize(result.getAppSize());
        AppPrefs.getInstance().putObject("versionupgradeinfo", info);
        return info;
    }
}
