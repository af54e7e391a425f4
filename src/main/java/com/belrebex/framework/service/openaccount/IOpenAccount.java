/*
 * Declares the account operations implemented by OpenAccountManager: server sync, local and
 * network lookup, search, subscribe, delete, refresh, mute, pin and sending a menu message. Eight
 * of the twelve methods deliver results through an ApiCallback. getDetail is the only one that
 * returns its value directly, and sycOpenAccounts, setMute and setTop take no callback.
 */
package com.belrebex.framework.service.openaccount;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.openaccount.AccountMenu;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;

import java.util.List;

public interface IOpenAccount {

    void sycOpenAccounts();

    void getFromLocal(ApiCallback<List<OpenAccountVo>> callback);

    void search(String keyword, int start, ApiCallback<List<OpenAccountVo>> callback);

    void addOpenAccount(OpenAccountVo vo, ApiCallback<Void> callback);

    void deleteOpenAccount(String openId, ApiCallback<Void> callback);

    void updateAccount(OpenAccountVo vo, ApiCallback<OpenAccountVo> callback);

    OpenAccountVo getDetail(String openId);

    void getDetailFromNet(String openId, ApiCallback<OpenAccountVo> callback);

    void setMute(OpenAccountVo vo, boolean isMute);

    void setTop(OpenAccountVo vo, boolean top);

    void checkOpenAccount(String openId, ApiCallback<OpenAccountVo> callback);

    void sendMenuMsg(String account, AccountMenu menu, final ApiCallback<Void> callback);
}
