/*
 * Requests authorization data for a file on the organization-share path and is otherwise the same
 * as FileSignatureRequest. It sends the token header and no parameters, and parses the JSON reply
 * into a FileSignatureModel.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.FileSignatureModel;
import com.belrebex.framework.service.login.AccountManager;

import java.util.Map;

/**
 * 获取组织文件签名
 * 
 */
public class OrgFileSignatureRequest extends BaseRequest<FileSignatureModel> {

    public OrgFileSignatureRequest(String fileId, Response.Listener<FileSignatureModel> listener, Response.ErrorListener errorListener) {
        // The file id is concatenated into the path unchanged.
        super(0, "https://storage.corp.example/udisk/orgshare/files/" + fileId + "/auth", listener, errorListener);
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
    protected FileSignatureModel parseJson(String content) {
        // On malformed or empty content the result is null; the exception is printed, not
        // rethrown.
        FileSignatureModel model = null;
        try {
            Gson gson = new Gson();
            model = gson.fromJson(content, new TypeToken<FileSignatureModel>() {
            }.getType());

        }
        catch (Exception e) {

            e.printStackTrace();
            model = null;
        }

        return model;
    }
}
