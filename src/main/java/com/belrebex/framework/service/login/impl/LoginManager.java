/*
 * Runs each account request off the main thread through Task.executeNow and calls the matching
 * LoginService method, which blocks and returns an int code. The code then goes through deliver:
 * ResponseChecker sees it first, and only when the check passes is the result posted to the
 * callback on the main thread. Output values come back through holder objects that the service
 * fills before the code is read: a StringHolder, a MutableInteger, a list or a LoginStruct. Some
 * calls also update AccountManager on success, so the stored account already holds the new values
 * when the callback fires.
 */
package com.belrebex.framework.service.login.impl;

import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.StringHolder;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.CallbackUtils;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.login.ILoginManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.protocol.login.ContactInfo;
import com.belrebex.protocol.login.LoginParams;
import com.belrebex.protocol.login.LoginService;
import com.belrebex.protocol.login.LoginStruct;
import com.belrebex.uban.AppConfig;

import java.util.ArrayList;

/**
 * Makes the LoginService calls on a task thread; a nonzero code goes to the callback through
 * ResponseChecker, the data through the main thread.
 */
public class LoginManager implements ILoginManager {

	/**
	 * The shared tail of most calls. Data reaches the callback only when ResponseChecker.check
	 * returns true, so a holder that a failed call left unfilled is never passed on.
	 */
	private static <T> void deliver(int ret, ApiCallback<T> callback, T data) {
		if (ResponseChecker.check(ret, callback)) {
			CallbackUtils.runDataReceivedOnMainThread(callback, data);
		}
	}

	@Override
	public void login(final String phone, final String password, final LoginParams params, final boolean loginAccount,
					  final ApiCallback<Void> callback) {
		// The caller returns at once. The blocking service call and everything after it run on a
		// task thread.
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				// loginByPassword fills this in place. Its fields are read only after the code has
				// passed the check.
				final LoginStruct login = new LoginStruct();
				int ret = LoginService.getInstance().loginByPassword(phone, password, params, AppConfig.appType, login,
						10000, false);
				// Login does not use deliver, because AccountManager must record the session on
				// the main thread first. The callback's data is always null.
				if (ResponseChecker.check(ret, callback)) {
					// The account is set up on the main thread before the callback runs.
					UiThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							// Every session field comes from the filled LoginStruct. loginAccount
							// passes through from the caller unchanged.
							AccountManager.getInstance().handleLogin(phone, login.getToken(), login.getUserId(),
									login.getName(), login.getTimeStamp(), login.getOrgIds(), login.getGroupVersion(),
									login.getHttpToken(), login.getService(), login.getAreaCode(), loginAccount);
							// A null callback is allowed here, and the account is still set up.
							if (callback != null) {
								callback.onDataReceived(null);
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void getCheckCode(final String phone, final int type, final ApiCallback<String> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				// The service returns the user id through this holder. That id, not a check code,
				// is the String the callback receives.
				StringHolder userId = new StringHolder();
				int ret = LoginService.getInstance().getCheckCode(phone, type, userId);
				deliver(ret, callback, userId.get());
			}
		});
	}

	@Override
	public void register(final String phone, final String name, final String password, final String checkCode,
						 final ApiCallback<Void> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				deliver(LoginService.getInstance().register(phone, name, password, checkCode), callback, null);
			}
		});
	}

	@Override
	public void verifyCheckCode(final String userId, final String checkCode, final String phone, final String password,
								final LoginParams params, final ApiCallback<Void> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				deliver(LoginService.getInstance().verifyCheckCode(userId, checkCode, phone, password, params),
						callback, null);
			}
		});
	}

	@Override
	public void verifyDevice(final String phone, final String checkCode, final LoginParams params,
							 final ApiCallback<Void> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				deliver(LoginService.getInstance().verifyDevice(phone, checkCode, params), callback, null);
			}
		});
	}

	@Override
	public void getUidOrgInfo(final String phone, final ApiCallback<ArrayList<ContactInfo>> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				// The service fills this list in place. On success the same instance goes to the
				// callback, empty if the service added nothing.
				ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
				int ret = LoginService.getInstance().getUidOrgInfo(phone, contacts);
				deliver(ret, callback, contacts);
			}
		});
	}

	@Override
	public void modifyName(final String name, final ApiCallback<Void> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				int ret = LoginService.getInstance().modifyName(name);
				// The stored name changes only on code 0. It changes on the task thread before
				// deliver posts, so the callback runs after AccountManager already holds the new
				// name.
				if (ret == 0) {
					AccountManager.getInstance().setName(name);
				}
				deliver(ret, callback, null);
			}
		});
	}

	@Override
	public void modifyPassword(final String oldPassword, final String newPassword, final ApiCallback<Void> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				deliver(LoginService.getInstance().modifyPassword(oldPassword, newPassword), callback, null);
			}
		});
	}

	@Override
	public void getAccountLeft(final ApiCallback<Void> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				MutableInteger leftCall = new MutableInteger();
				MutableInteger leftSms = new MutableInteger();
				int ret = LoginService.getInstance().getAccountLeft(leftCall, leftSms);
				// Both counts are stored only on success. The callback itself receives null and
				// must read the counts from AccountManager.
				if (ret == 0) {
					AccountManager.getInstance().setLeft(leftCall.get(), leftSms.get());
				}
				deliver(ret, callback, null);
			}
		});
	}

	@Override
	public void getConfirmToken(final String token, final String phone, final ApiCallback<String> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				// The confirm token comes back through this holder, and it is what the callback
				// receives.
				StringHolder confirmToken = new StringHolder();
				int ret = LoginService.getInstance().getConfirmToken(token, phone, confirmToken);
				deliver(ret, callback, confirmToken.get());
			}
		});
	}

	@Override
	public void confirmNetLogin(final String token, final String confirmToken, final ApiCallback<Void> callback) {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				deliver(LoginService.getInstance().confirmNetLogin(token, confirmToken), callback, null);
			}
		});
	}

	@Override
	public void openAppData() {
		Task.executeNow(new Runnable() {
			@Override
			public void run() {
				// Nothing is reported back: the return code is dropped and there is no callback.
				LoginService.getInstance().openAppData("5.4.0", AppConfig.appType);
			}
		});
	}
}
