/*
 * Declares the account and login calls, all asynchronous, whose results come only through their
 * ApiCallback. Several calls depend on an earlier one. register, verifyCheckCode and verifyDevice
 * take the check code that getCheckCode had sent to the phone. confirmNetLogin takes the confirm
 * token that getConfirmToken returned.
 */
package com.belrebex.framework.service.login;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.protocol.login.ContactInfo;
import com.belrebex.protocol.login.LoginParams;

import java.util.ArrayList;

/**
 * The account's calls to the login service. Each runs in the background and reports to its
 * callback on the main thread; an error code comes with the text of its RET_ string.
 */
public interface ILoginManager {

	/**
	 * Password login (password as ByteArrayUtils.encode gives it); on success the account is set
	 * up through AccountManager.handleLogin with loginAccount.
	 */
	void login(String phone, String password, LoginParams params, boolean loginAccount, ApiCallback<Void> callback);

	/**
	 * Has a check code sent to phone, type 1 by SMS, 2 by a voice call. The callback gets the
	 * phone's user id, empty for a phone with no user.
	 */
	void getCheckCode(String phone, int type, ApiCallback<String> callback);

	/**
	 * Creates a user for phone with the check code that getCheckCode had sent, and sets the user's
	 * name and password.
	 */
	void register(String phone, String name, String password, String checkCode, ApiCallback<Void> callback);

	/**
	 * Sets the password of the existing user userId, proven by the check code sent to phone.
	 */
	void verifyCheckCode(String userId, String checkCode, String phone, String password, LoginParams params,
						 ApiCallback<Void> callback);

	/**
	 * Makes this device (params) the one the guarded account may log in from, proven by the check
	 * code sent to phone.
	 */
	void verifyDevice(String phone, String checkCode, LoginParams params, ApiCallback<Void> callback);

	/**
	 * The managers of the phone's organisations, for a user who may not use the app.
	 */
	void getUidOrgInfo(String phone, ApiCallback<ArrayList<ContactInfo>> callback);

	/**
	 * Renames the account that is logged in.
	 */
	void modifyName(String name, ApiCallback<Void> callback);

	/**
	 * Changes the password, both as ByteArrayUtils.encode gives them.
	 */
	void modifyPassword(String oldPassword, String newPassword, ApiCallback<Void> callback);

	/**
	 * Fetches the remaining calls and messages into AccountManager.setLeft.
	 */
	void getAccountLeft(ApiCallback<Void> callback);

	/**
	 * The callback gets the confirm token for the web login token scanned from a page.
	 */
	void getConfirmToken(String token, String phone, ApiCallback<String> callback);

	/**
	 * Finishes the web login with the scanned token and the confirm token that getConfirmToken
	 * gave for it.
	 */
	void confirmNetLogin(String token, String confirmToken, ApiCallback<Void> callback);

	/**
	 * Tells the server the app was opened; no answer is awaited.
	 */
	void openAppData();
}
