/*
 * A Gson TypeToken subclass that captures List<WebMenu>, so JSON menu arrays deserialize into
 * WebMenu elements.
 */
package com.belrebex.qoffice.biz.common;

import com.google.gson.reflect.TypeToken;
import com.belrebex.qoffice.biz.common.jsbridge.WebMenu;

import java.util.List;

class WebMenuListTypeToken extends TypeToken<List<WebMenu>> {

    final CommonWebviewFragment fragment;

    WebMenuListTypeToken(CommonWebviewFragment fragment) {
        this.fragment = fragment;
    }
}
