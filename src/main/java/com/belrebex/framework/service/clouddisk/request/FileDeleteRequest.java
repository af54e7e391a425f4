/*
 * Deletes a file through its "ignoretrash" path, mirroring DirDeleteRequest with "files" in place
 * of "directories"; only the token header is sent and the reply is ignored.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.Map;

/**
 * 删除网盘文件
 * 
 */
public class FileDeleteRequest extends BaseRequest<Void> {

    private String dirId;

    public FileDeleteRequest(String fileId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(3, "https://storage.corp.example/udisk/files/" + fileId + "/ignoretrash", listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        // No parameters are sent; the id in the path is what identifies the file.
        return null;
    }

    @Override
    protected Void parseJson(String content) {
        // The listener gets null.
        return null;
    }
}
