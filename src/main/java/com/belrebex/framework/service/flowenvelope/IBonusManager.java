package com.belrebex.framework.service.flowenvelope;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.protocol.bonus.BonusInfo;

/**
 * Bonuses (red envelopes) sent in chats.
 */
public interface IBonusManager {

    /**
     * Fetches the bonus in the background and hands it to the callback on the main thread;
     * withRecords asks for who took which share too.
     */
    void getBonusInfo(String bonusId, boolean withRecords, ApiCallback<BonusInfo> callback);

    /** Takes a share of the bonus and hands the bonus after it to the callback on the main thread. */
    void openBonus(String bonusId, long groupId, ApiCallback<BonusInfo> callback);
}
