/*
 * Moves a directory into another directory: the source id goes in the URL path and the target id
 * is the single "moveToDirId" form parameter. The token is sent as a header and the reply is
 * discarded.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动网盘文件夹
 *
 */
public class MoveDirRequest extends BaseRequest<Void> {
    private String moveToDirId;
    public MoveDirRequest(String dirId, String moveDirId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(1, "https://storage.corp.example/udisk/directories/" + dirId + "/moveto", listener,
                errorListener);
        this.moveToDirId = moveDirId;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        // The capacity of 1 matches the single parameter put into the map.
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("moveToDirId", this.moveToDirId);
        return params;
    }

    @Override
    protected Void parseJson(String content) {
        // The listener gets null.
        return null;
    }
}
