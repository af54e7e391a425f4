/*
 * Cancels sharing of a directory with one user. The directory id goes into the URL path and the
 * user id is sent as a form parameter, with the account token as a header. The reply body is not
 * parsed.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消文件夹分享
 */
public class CancelShareDirRequest extends BaseRequest<Void> {

    /**
     * Sent as the "sharedToUser" parameter; the constructor's dirId is used only to build the URL
     * and is not kept.
     */
    private String id;

    public CancelShareDirRequest(String dirId, String id, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(1, "https://storage.corp.example/udisk/directories/" + dirId + "/cancelshare", listener,
                errorListener);
        this.id = id;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        // The token is read from the account when headers are built, not when the request is
        // constructed.
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sharedToUser", id);
        return params;
    }

    @Override
    protected Void parseJson(String content) {

        // The listener receives null on success.
        return null;
    }

}
