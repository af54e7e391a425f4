/*
 * Holds no state. recycle is empty, so calling it any number of times has no effect.
 */
package com.belrebex.framework.service.MailAttachmentDownLoad;

/**
 * The session's mail attachment downloads, released by ServiceManager.recycle. Nothing in the app
 * starts one yet, so there is nothing to release.
 */
public class AttachmentDownloadManager {

    public void recycle() {
    }
}
