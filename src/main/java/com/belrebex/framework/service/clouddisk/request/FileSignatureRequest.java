/*
 * Requests authorization data for one file from its "auth" path and parses the JSON reply into a
 * FileSignatureModel. OrgFileSignatureRequest does the same on the organization-share path.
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
 * 获取签名
 * 
 */
public class FileSignatureRequest extends BaseRequest<FileSignatureModel> {

    /**
     * Only the URL depends on fileId, so the class keeps no fields.
     */
    public FileSignatureRequest(String fileId, Response.Listener<FileSignatureModel> listener, Response.ErrorListener errorListener) {
        super(0, "https://storage.corp.example/udisk/files/" + fileId + "/auth", listener, errorListener);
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
        // Malformed content is printed and produces null, and Gson also returns null for empty
        // content, so the listener must accept null.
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
