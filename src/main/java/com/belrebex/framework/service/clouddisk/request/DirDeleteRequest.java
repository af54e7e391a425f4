/*
 * Deletes a directory through its "ignoretrash" path, sending only the token header with no
 * parameters and ignoring the reply.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.Map;

/**
 * 删除网盘文件夹
 * 
 */
public class DirDeleteRequest extends BaseRequest<Void> {

    private String dirId;

    public DirDeleteRequest(String dirId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Method code 3 appears only here and in FileDeleteRequest among these requests; the id is
        // concatenated into the path unchanged.
        super(3, "https://storage.corp.example/udisk/directories/" + dirId + "/ignoretrash", listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected Void parseJson(String content) {
        // The listener gets null.
        return null;
    }

}
