/*
 * Constructing an instance registers a processor. On a push whose code is 0, the processor ends
 * the local session and shows a message through the EventBus.
 */
package com.belrebex.framework.service.login.impl;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;
import com.belrebex.framework.event.ShowToastEvent;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.protocol.RpcBody;
import com.belrebex.uban.R;
import com.dragon.freeza.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Receives the "Login" service's notifyKickout push once constructed: the account logged in
 * elsewhere and this session is over. Logs out as a refused re-login does and tells the screens.
 */
public class PushLogin {

	public PushLogin() {
		AaceManager.getInstance().addProcessor("Login", "notifyKickout", new MessageProcessor() {
			@Override
			public void __process(Packet packet) {
				// A push with a nonzero code is ignored entirely.
				if (new RpcBody(packet).code == 0) {
					// Both steps run on the main thread, and logout always finishes before the
					// toast event is posted.
					UiThreadPoster.post(new Runnable() {
						@Override
						public void run() {
							AccountManager.getInstance().logout();
							ShowToastEvent event = new ShowToastEvent();
							event.errorMsg = BaseApplication.getContext().getString(R.string.RET_loginout);
							EventBus.getDefault().post(event);
						}
					});
				}
			}
		});
	}
}
