/*
 * Renames a directory: its id forms the URL path and the new name is the single form parameter.
 * The request carries the token header, and the reply body is not parsed.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 网盘文件夹重命名
 * 
 */
public class DirRenameRequest extends BaseRequest<Void> {

    private String newName;

    public DirRenameRequest(String dirId, String newName, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Uses the same method code and path shape as FileRenameRequest, with "directories" in
        // place of "files".
        super(1, "https://storage.corp.example/udisk/directories/" + dirId, listener, errorListener);
        this.newName = newName;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newName", newName);
        return params;
    }

    @Override
    protected Void parseJson(String content) {
        // The listener gets null.
        return null;
    }

}
