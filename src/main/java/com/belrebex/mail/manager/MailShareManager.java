/*
 * Writes a mail to the cache directory as a standalone HTML page, uploads it through the file
 * service and waits for the upload callback. Success and error both release the waiting thread.
 * The temporary file is then deleted, and the URL from the callback is returned.
 */
package com.belrebex.mail.manager;

import android.text.TextUtils;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.mail.vo.EmailShareReq;
import com.dragon.freeza.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Shares a mail into a chat: the mail, as an HTML page, goes to the file service, whose URL the chat
 * message carries.
 */
public class MailShareManager {

    /** Uploads the mail and waits for its URL (null if the upload failed); not on the main thread. */
    public String shareByEmail(EmailShareReq req) throws Exception {
        // A random UUID in the name stops two shares running at once from writing the same file.
        File file = new File(BaseApplication.getContext().getCacheDir(), "mail_" + UUID.randomUUID() + ".html");
        // Subject and sender are HTML-escaped, but the content is inserted as HTML unchanged. The
        // Content-Security-Policy meta tag lets the page load images and inline styles only, with
        // no scripts, form targets or base URL.
        String page = "<html><head><meta charset=\"utf-8\">"
                + "<meta http-equiv=\"Content-Security-Policy\" content=\"default-src 'none'; img-src * data:; "
                + "style-src 'unsafe-inline'; form-action 'none'; base-uri 'none'\">"
                + "<title>" + TextUtils.htmlEncode(req.getSubject())
                + "</title></head><body><h3>" + TextUtils.htmlEncode(req.getSubject()) + "</h3><p>"
                + TextUtils.htmlEncode(req.getSender()) + "</p>" + req.getContent() + "</body></html>";
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(page.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // This is a one-element array because the anonymous callback can only capture final
        // locals, so it stores its result here.
        final String[] url = new String[1];
        // The count is one, and either callback releases it, so await returns after a success or
        // an error.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            ServiceManager.getInstance().getFileManager().upload(file.getPath(), new ApiCallback<String>() {
                @Override
                public void onDataReceived(String data) {
                    url[0] = data;
                    latch.countDown();
                }

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    latch.countDown();
                }
            });
            // This blocks the calling thread until a callback runs, which is why this method must
            // not run on the main thread.
            latch.await();
        } finally {
            // The finally block deletes the temporary file even when await is interrupted.
            file.delete();
        }
        // This stays null when only onException ran.
        return url[0];
    }
}
