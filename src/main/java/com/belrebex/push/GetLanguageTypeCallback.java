/*
 * IosTokenClient.readGetLanguageTypeResult returns the code and fills a new MutableString, whose
 * text is passed on together with that code.
 */
package com.belrebex.push;

import com.belrebex.aace.MutableString;
import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

/**
 * Decodes a getLanguageType reply. language is meaningful only when ret_code is 0.
 */
public abstract class GetLanguageTypeCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		MutableString language = new MutableString();
		// Java evaluates arguments left to right, so the read fills language before language.get()
		// is called.
		this.onGetLanguageTypeResult(IosTokenClient.readGetLanguageTypeResult(response, language), language.get());
	}

	protected abstract void onGetLanguageTypeResult(int ret_code, String language);
	
}
