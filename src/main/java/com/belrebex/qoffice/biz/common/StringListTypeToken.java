/*
 * A Gson TypeToken subclass that captures List<String>, so parsing keeps the element type despite
 * erasure.
 */
package com.belrebex.qoffice.biz.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {

    final CommonWebviewFragment fragment;

    StringListTypeToken(CommonWebviewFragment fragment) {
        this.fragment = fragment;
    }
}
