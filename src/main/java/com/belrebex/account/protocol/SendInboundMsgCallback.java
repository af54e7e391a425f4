/*
 * Adapts an async sendInboundMsg reply: AccountService parses the message and writes the two ids
 * into MutableLong holders. __process then unwraps them with get() and hands plain longs, with the
 * code, to process.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.AaceCallback;
import com.belrebex.aace.MutableLong;

public abstract class SendInboundMsgCallback implements AaceCallback
{
	protected abstract void process(int retCode, long account, long msg);
	
	/**
	 * Turns the reply into a code and the two ids, as the blocking sendInboundMsg call does.
	 */
	@Override
	public void __process(com.belrebex.aace.rpc.ResponseMessage message) 
	{
		MutableLong account = new MutableLong();
		MutableLong msg = new MutableLong();
		int retCode = AccountService.parseSendInboundMsgResponse(message, account, msg);
		this.process(retCode, account.get(), msg.get());
	}
}
