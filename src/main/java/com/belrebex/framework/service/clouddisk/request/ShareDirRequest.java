/*
 * Shares a directory with one user by POSTing the recipient's id to the directory's share path.
 * The token goes in a header and the response is ignored.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class ShareDirRequest extends BaseRequest<Void> {
	private Long id;
	public ShareDirRequest(String dirId,Long bizOrderID,
			Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		super(1 /* POST */, "https://udisk.api.example/udisk/directories/" + dirId + "/share",
				listener, errorListener);
        this.id=bizOrderID;
	}

	@Override
	protected void setHeaderParams(Map<String, String> params) {
        params.put("token", AccountManager.getInstance().getHttpJsonToken());
	}

	@Override
	protected Map<String, String> getPostParams() {
        Map<String,String> param=new HashMap<>();
        // The id is turned to text by concatenation, so 42L becomes "42" and a null id becomes the
        // string "null".
        param.put("sharedToUser",""+id);
		return param;
	}


	@Override
	protected Void parseJson(String data) {
		return null;
	}
}
