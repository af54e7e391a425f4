/*
 * Saves an im-shared file into the user's own storage. The target path and namespace are sent as
 * form parameters with the token header. Only status 200 is parsed normally, and even then the
 * listener receives null because the body is not read.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存im文件到我得文件中
 */
public class ImFileSaveRequest extends BaseRequest<Void> {

    private String filePath;
    private String namespace;

    public ImFileSaveRequest(String fileId, String filePath, String namespace, Response.Listener<Void> listener,
            Response.ErrorListener errorListener) {
        super(2, "https://storage.corp.example/udisk/imshare/files/" + fileId + "/mystorage", listener,
                errorListener);
        this.filePath = filePath;
        // Here the namespace comes from the caller, whereas CreateDirRequest and CreateFileRequest
        // read it from AccountManager.
        this.namespace = namespace;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("filePath", filePath);
        params.put("namespace", namespace);
        return params;
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {

        // As in FileImUrlRequest, only exactly 200 is parsed; any other value is returned as a
        // VolleyError carrying it in networkResponse.
        if (response.statusCode == 200) {
            return super.parseNetworkResponse(response);
        }
        else {
            // 把response的状态码以error的形式传递过去
            VolleyError error = new VolleyError(response);
            return Response.error(error);
        }
    }

    @Override
    protected Void parseJson(String content) {

        // The listener gets null on success.
        return null;
    }

}
