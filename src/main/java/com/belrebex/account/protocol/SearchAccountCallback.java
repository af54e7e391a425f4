/*
 * Adapts an async searchAccount reply: __process creates an empty list, has AccountService add the
 * accounts found, and passes the code and the list to process. The list is never null, though it
 * may be empty.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.AaceCallback;

import java.util.ArrayList;

public abstract class SearchAccountCallback implements AaceCallback
{
	protected abstract void process(int retCode, ArrayList<AccountInfo> accountList);
	
	/**
	 * Turns the reply into a code and the accounts found, as the blocking searchAccount call does.
	 */
	@Override
	public void __process(com.belrebex.aace.rpc.ResponseMessage message) 
	{
		ArrayList<AccountInfo> accountList = new ArrayList<AccountInfo>();
		int retCode = AccountService.parseSearchAccountResponse(message, accountList);
		this.process(retCode, accountList);
	}
}
