/*
 * Fetches and opens bonuses through BonusClient on a Task. Each call fills a fresh BonusInfo,
 * which is handed to the callback on the main thread only when ResponseChecker.check accepts the
 * client's result.
 */
package com.belrebex.framework.service.flowenvelope.impl;

import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.CallbackUtils;
import com.belrebex.framework.service.flowenvelope.IBonusManager;
import com.belrebex.framework.task.Task;
import com.belrebex.protocol.bonus.BonusClient;
import com.belrebex.protocol.bonus.BonusInfo;

public class BonusManager implements IBonusManager {

    @Override
    public void getBonusInfo(final String bonusId, final boolean withRecords, final ApiCallback<BonusInfo> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                BonusInfo info = new BonusInfo();
                // withRecords is passed straight to the server call, which fills info.
                if (ResponseChecker.check(BonusClient.getInstance().getBonusInfo(bonusId, withRecords, info), callback)) {
                    CallbackUtils.runDataReceivedOnMainThread(callback, info);
                }
            }
        });
    }

    @Override
    public void openBonus(final String bonusId, final long groupId, final ApiCallback<BonusInfo> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                BonusInfo info = new BonusInfo();
                // The bonus as it stands after opening comes back the same way as in getBonusInfo.
                if (ResponseChecker.check(BonusClient.getInstance().openBonus(bonusId, groupId, info), callback)) {
                    CallbackUtils.runDataReceivedOnMainThread(callback, info);
                }
            }
        });
    }
}
