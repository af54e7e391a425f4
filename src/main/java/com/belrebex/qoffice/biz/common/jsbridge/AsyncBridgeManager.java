/*
 * A process-wide singleton that holds the JavaScript callbacks of asynchronous bridge calls by key
 * until a result is posted. regist stores a callback id and responder under a key. post removes
 * that entry and sends the result through ResponeUtil.callbackJs, so each registration is answered
 * at most once. The token is only stored and read back.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AsyncBridgeManager {

    private ConcurrentHashMap<String, ResponeHodle> asyncMap = new ConcurrentHashMap<>();
    private String currentToken;

    public static AsyncBridgeManager getInstance() {
        return Holder.instance;
    }

    private AsyncBridgeManager() {
    }

    public void registToken(String token){
        currentToken = token;
    }

    public String getCurrentToken(){
        return currentToken;
    }

    public void regist(String key, String callbackId, IRespone respone) {
        ResponeHodle hodle = new ResponeHodle();
        hodle.callbackId = callbackId;
        hodle.respone = respone;
        // An empty key stores nothing. With putIfAbsent, a second regist with the same key before
        // post is ignored and the first one is kept.
        if (!TextUtils.isEmpty(key))
            asyncMap.putIfAbsent(key, hodle);
    }

    public void post(String key, ActionResult result) {
        if (TextUtils.isEmpty(key) || result == null) return;
        // Removes the entry before answering, so a repeated post with the same key finds nothing
        // and returns.
        ResponeHodle hodle = asyncMap.remove(key);
        if (hodle == null) return;
        IRespone respone = hodle.respone;
        if (respone == null) return;
        String callback = hodle.callbackId;
        if (TextUtils.isEmpty(callback)) return;
        if (result != null) {
            ResponeUtil.callbackJs(respone, callback, result.getResult());
        }
    }

    void init() {
        clear();
    }

    void clear() {
        asyncMap.clear();
    }

    static class Holder {
        static AsyncBridgeManager instance = new AsyncBridgeManager();
    }

    private class ResponeHodle {
        public IRespone respone;
        public String callbackId;
    }


}
