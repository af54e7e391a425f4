/*
 * Parses an asynchronous mute reply with AccountService's parser and passes the resulting code to
 * the subclass's process.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.AaceCallback;

public abstract class MuteCallback implements AaceCallback
{
	protected abstract void process(int retCode);
	
	@Override
	public void __process(com.belrebex.aace.rpc.ResponseMessage message) 
	{
		int retCode = 0;
		retCode = AccountService.parseMuteResponse(message);
		this.process(retCode);
	}
}
