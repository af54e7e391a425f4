/*
 * Renames a file: the file id forms the URL path and the new name is sent as the "newName" form
 * parameter with the token header. The reply body is discarded.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 网盘文件重命名
 * 
 */
public class FileRenameRequest extends BaseRequest<Void> {

    private String newName;

    /**
     * The id is not stored, because only newName is needed after construction.
     */
    public FileRenameRequest(String fileId, String newName, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(1, "https://storage.corp.example/udisk/files/" + fileId, listener, errorListener);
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
