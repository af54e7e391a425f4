/*
 * Serializable record of one server version check, stored as an object in AppPrefs and read back
 * by UpgradeManager and UpgradeUtil. hasNewVersion compares the stored version with the fixed
 * string 5.4.0, and overLimit tells whether lastCheckTime is old enough that a new server check is
 * needed.
 */
package com.belrebex.framework.service.upgrade;

import android.text.TextUtils;

import java.io.Serializable;

public class VersionUpgradeInfo
    implements Serializable
{

    public static final int ANDROID = 0;
    public static final String APK_NAME = "youban";
    public static final int FORCE_UPDATE = 2;
    public static final int IOS_PHONE = 1;
    public static final int NEED_UPDATE = 1;
    public static final int NO_NEED_UPDATE = 0;
    private int appSize;
    private String description;
    private long lastCheckTime;
    private int status;
    private String url;
    private String version;

    public VersionUpgradeInfo()
    {
    }

    public String getApkName()
    {
        // Example: a version of " 5.4.1 " yields youban-5.4.1.apk, and a null version yields
        // youban.apk.
        StringBuilder stringbuilder = (new StringBuilder()).append("youban");
        String suffix;
        if(version == null)
            suffix = "";
        else
            suffix = (new StringBuilder()).append("-").append(version.trim()).toString();
        return stringbuilder.append(suffix).append(".apk").toString();
    }

    public int getAppSize()
    {
        return appSize;
    }

    public String getDescription()
    {
        return description;
    }

    public long getLastCheckTime()
    {
        return lastCheckTime;
    }

    public int getStatus()
    {
        return status;
    }

    public String getUrl()
    {
        return url;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean hasNewVersion()
    {
        boolean newer = false;
        if(!TextUtils.isEmpty(version))
        {
            // versions are compared as numbers with the dots removed
            try
            {
                // Example: 5.4.1 becomes 541, which is greater than 540, so the result is true.
                // 5.4.0 gives 540, which is not greater, so the result is false. A version with
                // non-digit characters fails to parse and falls through to false.
                if(Long.valueOf(version.replaceAll("\\.", "")) > Long.valueOf("5.4.0".replaceAll("\\.", "")))
                    newer = true;
            }
            catch(Exception e)
            {
                // version is not numeric
            }
        }
        return newer;
    }

    public boolean overLimit()
    {
        // The elapsed time since lastCheckTime is compared in milliseconds with the fixed limit.
        // An info whose lastCheckTime was never set holds 0, so the elapsed time is huge and the
        // check reports true.
        return System.currentTimeMillis() - lastCheckTime > 0x5265c00L;
    }

    public void setAppSize(int appSize)
    {
        this.appSize = appSize;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setLastCheckTime(long lastCheckTime)
    {
        this.lastCheckTime = lastCheckTime;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
