/*
 * Card upload and recognition states; UploadCallback stores their toString names, such as
 * "upload_succeed", on cards.
 */
package com.belrebex.qoffice.biz.rolodex.model;

public enum UploadStatus {
    upload, upload_failed, upload_succeed, identified, identified_succeed, identified_failed;
}
