/*
 * Reports to the server that the file named in the URL has been uploaded to third-party storage,
 * sending only the token header and no form parameters.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.Map;

/**
 * 确认已上传到第三方
 */
public class CompleteUploadRequest extends BaseRequest<Void> {

    private String fileId;

    public CompleteUploadRequest(String fileId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(2, "https://storage.corp.example/udisk/files/" + fileId + "/uploaded", listener,
                errorListener);
        this.fileId = fileId;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        // There are no parameters because the file id in the path is everything the server is
        // given.
        return null;
    }

    @Override
    protected Void parseJson(String content) {

        // The listener gets null; the reply is ignored.
        return null;
    }

}
