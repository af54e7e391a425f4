/*
 * Adapts an async queryAccount reply: __process creates an empty AccountInfo, lets AccountService
 * fill it from the message, and passes the returned code and that object to process.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.AaceCallback;

public abstract class QueryAccountCallback implements AaceCallback
{
	protected abstract void process(int retCode, AccountInfo accountInfo);
	
	/**
	 * Turns the reply into a code and the account, as the blocking queryAccount call does.
	 */
	@Override
	public void __process(com.belrebex.aace.rpc.ResponseMessage message) 
	{
		AccountInfo accountInfo = new AccountInfo();
		int retCode = AccountService.parseQueryAccountResponse(message, accountInfo);
		this.process(retCode, accountInfo);
	}
}
