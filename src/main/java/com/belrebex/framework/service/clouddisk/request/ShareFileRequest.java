/*
 * Shares a file with several users at once. The constructor turns the id list into a JSON array
 * string, and getPostParams sends it under sharedToUsers in a POST to the file's multipleshare
 * path.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ShareFileRequest extends BaseRequest<Void> {
	private String userIds;

	public ShareFileRequest(String fileId,ArrayList<Long> ids, Response.Listener<Void> listener,
			Response.ErrorListener errorListener) {
		super(1 /* POST */, "https://udisk.api.example/udisk/files/" + fileId + "/multipleshare",
				listener, errorListener);
		// The array is built once here. For ids 3 and 7, userIds becomes "[3,7]"; an empty list
		// gives "[]".
		JSONArray array=new JSONArray();
		for (int i=0;i<ids.size();i++){
			array.put(ids.get(i));
		}
		userIds=array.toString();
	}

	@Override
	protected void setHeaderParams(Map<String, String> params) {
        params.put("token", AccountManager.getInstance().getHttpJsonToken());
	}

	@Override
	protected Map<String, String> getPostParams() {
        Map<String,String> param=new HashMap<>();
        param.put("sharedToUsers",userIds);
		return param;
	}


	@Override
	protected Void parseJson(String data) {
		return null;
	}
}
