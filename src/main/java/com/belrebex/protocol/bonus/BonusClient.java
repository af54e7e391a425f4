/*
 * Sends the bonus requests through BaseClient.request and reads each reply with RpcBody, filling
 * the caller's BonusInfo in place and returning the reply's code. The instance is created on first
 * use under the class lock.
 */
package com.belrebex.protocol.bonus;

import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

/**
 * Client of the "Bonus" service. Every call blocks and returns the service's code.
 */
public class BonusClient extends BaseClient {
    private static BonusClient instance;

    public static synchronized BonusClient getInstance() {
        if (instance == null) {
            instance = new BonusClient();
        }
        return instance;
    }

    /** The bonus bonusId; withRecords asks for who took which share too. */
    public int getBonusInfo(String bonusId, boolean withRecords, BonusInfo info) {
        RpcBody reply = new RpcBody(request("Bonus", "getBonusInfo", RpcBody.pack(bonusId, withRecords), 10000, true));
        // If the reply's struct field is missing or mistyped, info keeps its old values and the
        // returned code becomes -90006, unless it was already nonzero.
        reply.struct(info);
        return reply.code;
    }

    /** Takes a share of the bonus (groupId 0 outside a group chat); info gets the bonus after it. */
    public int openBonus(String bonusId, long groupId, BonusInfo info) {
        RpcBody reply = new RpcBody(request("Bonus", "openBonus", RpcBody.pack(bonusId, groupId), 10000, true));
        reply.struct(info);
        return reply.code;
    }
}
