/*
 * Decides whether the upgrade red dot shows, by comparing a dismissal marker kept in AppPrefs with
 * the cached VersionUpgradeInfo.
 */
package com.belrebex.framework.service.upgrade;

import com.dragon.freeza.util.AppPrefs;

public class UpgradeUtil
{

    public UpgradeUtil()
    {
    }

    public static void HideUpgradeRedDot()
    {
        // Dismissal is tied to the literal 5.4.0, so the dot stays hidden as long as that same
        // literal is stored under closeUpgradeOnVersion.
        AppPrefs.getInstance().putString("closeUpgradeOnVersion", "5.4.0");
    }

    public static boolean showUpgradeRedDot()
    {
        String closedVersion = AppPrefs.getInstance().getString("closeUpgradeOnVersion");
        VersionUpgradeInfo info = (VersionUpgradeInfo)AppPrefs.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
        // Example: nothing stored under closeUpgradeOnVersion and a cached version 5.4.1 gives
        // true. After HideUpgradeRedDot, the same cache gives false.
        return !"5.4.0".equals(closedVersion) && info != null && info.hasNewVersion();
    }
}
