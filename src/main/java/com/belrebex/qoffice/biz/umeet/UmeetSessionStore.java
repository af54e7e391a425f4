/*
 * Keeps the phone-meeting session state for the signed-in account. Persisted values go through
 * PrefsUtils under keys prefixed with the account's user id, so each account has its own meeting
 * id, start time, in-progress flag and org version. A cached UmeetStatusEvent and a session flag
 * live only in static fields; they are shared by all accounts in the process and reset when the
 * process restarts.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;

import com.belrebex.framework.event.UmeetStatusEvent;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.util.PrefsUtils;

import java.util.List;

public class UmeetSessionStore {
    public static void saveOrgVersion(Context context, String lastVersion) {
        PrefsUtils.putString(context, "umeetHistory",
                AccountManager.getInstance().getUserId() + "orgVersion",
                lastVersion);
    }

    /**
     * Returns the stored org version unless it is "0", which is also the default when nothing is
     * stored. Otherwise it falls back to the first real org id, then the first org id, then 0. Any
     * exception, such as a stored value that Long.parseLong rejects, stops the floating service
     * and returns 0.
     */
    public static long getOrgVersion(Context context) {
        try {
            long orgId = 0;
            String orgVersion;
            orgVersion = PrefsUtils.getString(context, "umeetHistory",
                    AccountManager.getInstance().getUserId() + "orgVersion", "0");
            if (!"0".equals(orgVersion)) {
                return Long.parseLong(orgVersion);
            } else {
                List<Long> orgs = AccountManager.getInstance().getRealOrgIds();
                if (orgs == null || orgs.size() == 0) {
                    orgs = AccountManager.getInstance().getOrgIds();
                }
                if (orgs != null && orgs.size() > 0) {
                    orgId = orgs.get(0);
                }
                return orgId;
            }
        }catch (Exception e){
            FloatService.stop(context);
        }
        return 0;
    }
    public static String getMeetId(Context context){
        return PrefsUtils.getString(context, "UMEETING_SESSION",AccountManager.getInstance().getUserId() + "meetid", null);
    }

    public static void saveMeetId(Context context,String meetId){
        PrefsUtils.putString(context, "UMEETING_SESSION", AccountManager.getInstance().getUserId() + "meetid",meetId);
    }

    /**
     * The start-time key also includes the meeting id, so different meetings never overwrite each
     * other's times. getCallElapsedTime parses the stored value as epoch milliseconds.
     */
    public static String getCurrentUmeetTime(Context context, String meetId) {
        return PrefsUtils.getString(context, "currentUmeetTime", AccountManager.getInstance().getUserId() + "currentUmeetTimeKey" + meetId, null);
    }

    public static void saveCurrentUmeetTime(Context context, String meetId, String timeMillis){
        PrefsUtils.putString(context, "currentUmeetTime", AccountManager.getInstance().getUserId() + "currentUmeetTimeKey" + meetId,timeMillis);
    }

    /**
     * This flag is persisted in the UMEETING_SESSION file and is independent of the in-memory
     * sessionInProgress below.
     */
    public static boolean isInProgress(Context context) {
        return PrefsUtils.getBoolean(context, "UMEETING_SESSION", AccountManager.getInstance().getUserId() + "inprogress", false);
    }

    public static void setInProgress(Context context, boolean inProgress) {
        PrefsUtils.putBoolean(context, "UMEETING_SESSION", AccountManager.getInstance().getUserId() + "inprogress", inProgress);
    }

    private static UmeetStatusEvent cachedSession;

    public static void setCachedSession(UmeetStatusEvent session){
        cachedSession = session;
    }

    public static UmeetStatusEvent getCachedSession() {
        return cachedSession;
    }

    private static boolean sessionInProgress = false;

    public static void setSessionInProgress(boolean inProgress) {
        sessionInProgress = inProgress;
    }

    public static boolean isSessionInProgress() {
        return sessionInProgress;
    }
}
