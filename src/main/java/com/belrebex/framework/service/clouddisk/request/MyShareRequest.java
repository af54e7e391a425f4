/*
 * Lists the files this account has shared with others from a fixed endpoint, sending only the
 * token header, and parses the JSON array into DiskUserShareModel objects.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.DiskUserShareModel;
import com.belrebex.framework.service.login.AccountManager;

import java.util.List;
import java.util.Map;

/**
 * 查询网盘文件分享给他人的列表
 * 
 */
public class MyShareRequest extends BaseRequest<List<DiskUserShareModel>> {

    /**
     * No ids are needed, because the request carries only the token header.
     */
    public MyShareRequest(Response.Listener<List<DiskUserShareModel>> listener, Response.ErrorListener errorListener) {
        super(0, "https://storage.corp.example/udisk/psnshare/all", listener, errorListener);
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
    protected List<DiskUserShareModel> parseJson(String content) {
        List<DiskUserShareModel> list = null;
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the element type so Gson builds DiskUserShareModel items; if
            // parsing fails, null is returned instead of a list.
            list = gson.fromJson(content, new TypeToken<List<DiskUserShareModel>>() {
            }.getType());

        }
        catch (Exception e) {

            e.printStackTrace();
            list = null;
        }

        return list;
    }
}
