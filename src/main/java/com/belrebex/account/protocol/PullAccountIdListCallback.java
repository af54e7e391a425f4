/*
 * Adapts an async pullAccountIdList reply: __process creates an empty AccountIdList, has
 * AccountService parse the message into it, and passes the code and the list to process, whatever
 * the code is.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.AaceCallback;

public abstract class PullAccountIdListCallback implements AaceCallback
{
	protected abstract void process(int retCode, AccountIdList result);
	
	/**
	 * Turns the reply into a code and the filled list, as the blocking pullAccountIdList call does.
	 */
	@Override
	public void __process(com.belrebex.aace.rpc.ResponseMessage message) 
	{
		AccountIdList result = new AccountIdList();
		int retCode = AccountService.parsePullAccountIdListResponse(message, result);
		this.process(retCode, result);
	}
}
