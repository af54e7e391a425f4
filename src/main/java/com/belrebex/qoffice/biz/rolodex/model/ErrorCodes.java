/*
 * Names HTTP status 504 (gateway timeout) as a shared constant.
 */
package com.belrebex.qoffice.biz.rolodex.model;

public class ErrorCodes {

    public static final int GATEWAY_TIMEOUT = 504;
}
