/*
 * Passes the code that IosTokenClient.readChangeUserMuteByMeResult decodes from a
 * changeUserMuteByMe reply to the subclass's process; nothing else in the reply reaches it.
 */
package com.belrebex.push;

import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

/**
 * Decodes a changeUserMuteByMe reply and hands over only the result code.
 */
public abstract class ChangeUserMuteByMeCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		this.process(IosTokenClient.readChangeUserMuteByMeResult(response));
	}

	protected abstract void process(int code);
	
}
