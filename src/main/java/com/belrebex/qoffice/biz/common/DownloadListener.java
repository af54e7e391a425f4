/*
 * Sends every download a web view starts to DownloadActivity as an address download.
 */
package com.belrebex.qoffice.biz.common;

import android.webkit.URLUtil;

import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;

/**
 * A file the page links to is downloaded the way the page's own download links are.
 */
class DownloadListener implements android.webkit.DownloadListener {

    final CommonWebviewFragment fragment;

    DownloadListener(CommonWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // 3 is DownloadActivity.TYPE_URL, so url is fetched as is and saved under the name guessed
        // from the URL, the content disposition and the MIME type.
        DownloadActivity.start(fragment.getActivity(), 3, url, URLUtil.guessFileName(url, contentDisposition, mimetype),
                String.valueOf(contentLength));
    }
}
