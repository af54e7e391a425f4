/*
 * Moves a file into a directory, with the same shape as MoveDirRequest but on the files path: file
 * id in the URL, target directory id as "moveToDirId", token header, no parsed reply.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动网盘文件
 * 
 */
public class MoveFileRequest extends BaseRequest<Void> {

    private String moveToDirId;

    public MoveFileRequest(String fileId, String moveToDirId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(1, "https://storage.corp.example/udisk/files/" + fileId + "/moveto", listener, errorListener);
        // The target id is sent exactly as given; no check is made here.
        this.moveToDirId = moveToDirId;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("moveToDirId", moveToDirId);
        return params;
    }

    @Override
    protected Void parseJson(String content) {
        // The listener gets null.
        return null;
    }
}
