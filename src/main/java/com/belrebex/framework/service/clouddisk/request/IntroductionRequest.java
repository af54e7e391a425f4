/*
 * Fetches signed-URL data for the introduction identified by a digest, which is sent as a header.
 * The reply is parsed into the same FileSignatureModel that the file signature requests use.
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
 * 获取文件介绍
 *
 */
public class IntroductionRequest extends BaseRequest<FileSignatureModel> {

    private String digest;

    public IntroductionRequest(String digest, Response.Listener<FileSignatureModel> listener, Response.ErrorListener errorListener) {
        super(0, "https://storage.corp.example/udisk/introduction/signedurl", listener, errorListener);
        // The digest is kept for setHeaderParams, the only place it is read.
        this.digest = digest;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
        headerParams.put("digest", digest);

    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected FileSignatureModel parseJson(String content) {
        // Malformed or empty content gives the listener null rather than throwing an exception.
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
