/*
 * Adapts an async subscribeAccount reply that carries only a code: AccountService parses the
 * message into that code, and __process passes it on to process.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.AaceCallback;

public abstract class SubscribeAccountCallback implements AaceCallback
{
	protected abstract void process(int retCode);
	
	/**
	 * Turns the reply into a code using the same rules as the blocking subscribeAccount call.
	 */
	@Override
	public void __process(com.belrebex.aace.rpc.ResponseMessage message) 
	{
		int retCode = AccountService.parseSubscribeAccountResponse(message);
		this.process(retCode);
	}
}
