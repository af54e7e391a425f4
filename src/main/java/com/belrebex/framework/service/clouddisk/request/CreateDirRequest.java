/*
 * Creates a directory at a given path in the current account's namespace and parses the server's
 * JSON reply into a CreateDirModel for the listener.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.CreateDirModel;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建文件夹
 * 
 */
public class CreateDirRequest extends BaseRequest<CreateDirModel> {

    private String namespace;

    private String path;

    public CreateDirRequest(String path, Response.Listener<CreateDirModel> listener, Response.ErrorListener errorListener) {
        super(2, "https://storage.corp.example/udisk/directories", listener, errorListener);
        // The namespace is captured once here, so a request built before an account change still
        // targets the old namespace; the token is instead read when headers are built.
        this.namespace = AccountManager.getInstance().getNamespace();
        this.path = path;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("namespace", namespace);
        params.put("path", path);
        return params;
    }

    @Override
    protected CreateDirModel parseJson(String content) {
        // A parse failure is printed and becomes a null result rather than being thrown, so the
        // listener must handle null; Gson also gives null for empty content.
        CreateDirModel model = null;
        try {
            Gson gson = new Gson();
            model = gson.fromJson(content, CreateDirModel.class);
        }
        catch (Exception e) {

            e.printStackTrace();
        }

        return model;
    }

}
