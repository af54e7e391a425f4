/*
 * Lets ResponeUtil.callbackJs deliver an answer to any view that implements loadUrl.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

/**
 * Where an asynchronous bridge answer is delivered: the page's web view runs the javascript: URL.
 */
public interface IRespone {
    void loadUrl(String url);
}
