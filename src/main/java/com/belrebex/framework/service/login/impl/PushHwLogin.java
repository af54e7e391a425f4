/*
 * Its constructor registers a processor for one push message and stores the message's contents in
 * AccountManager. The push is handled only once a PushHwLogin has been created.
 */
package com.belrebex.framework.service.login.impl;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Receives the "HwLogin" service's notifyLogin push once constructed: the account's hw system
 * token and its enterprise codes, which the HTTP requests send along. Hands both to AccountManager.
 */
public class PushHwLogin {

	public PushHwLogin() {
		AaceManager.getInstance().addProcessor("HwLogin", "notifyLogin", new MessageProcessor() {
			@Override
			public void __process(Packet packet) {
				// The body is read in order: first the token string, then the code list. Both
				// reads happen before the code is looked at.
				RpcBody body = new RpcBody(packet);
				String hwToken = body.string();
				ArrayList<String> eccodes = body.strings();
				// When the code is nonzero, both values are dropped and AccountManager is left
				// unchanged.
				if (body.code == 0) {
					AccountManager.getInstance().pushHwLogin(hwToken);
					AccountManager.getInstance().pushEccodes(eccodes);
				}
			}
		});
	}
}
