/*
 * Lists the items in the trash of the account's namespace and parses the JSON array reply into
 * DiskFileModel objects. Because it sends no form parameters, the namespace travels as a header
 * alongside the token.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.framework.service.login.AccountManager;

import java.util.List;
import java.util.Map;

/**
 * 查询网盘回收站中的文件列表
 * 
 */
public class DiskTrashRequest extends BaseRequest<List<DiskFileModel>> {
    private String namespace;

    public DiskTrashRequest(String keyId, Response.Listener<List<DiskFileModel>> listener, Response.ErrorListener errorListener) {
        super(0, "https://storage.corp.example/udisk/directories/trash", listener, errorListener);
        // The namespace is captured at construction and read later in setHeaderParams.
        this.namespace = AccountManager.getInstance().getNamespace();

    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
        headerParams.put("namespace", namespace);
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected List<DiskFileModel> parseJson(String content) {
        List<DiskFileModel> list = null;
        try {
            Gson gson = new Gson();
            // A TypeToken keeps the element type, which List<DiskFileModel> loses at runtime, so
            // Gson builds DiskFileModel items instead of generic maps.
            list = gson.fromJson(content, new TypeToken<List<DiskFileModel>>() {
            }.getType());

        }
        catch (Exception e) {

            e.printStackTrace();
            // Malformed JSON yields null, so a failed parse (null) can be told apart from an empty
            // trash (an empty list).
            list = null;
        }

        return list;
    }
}
