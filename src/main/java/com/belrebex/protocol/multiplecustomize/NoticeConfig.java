/*
 * Holds one shared constant, the public static MODULE_ID.
 */
package com.belrebex.protocol.multiplecustomize;

public class NoticeConfig {
	public static final int MODULE_ID = 764;
};
