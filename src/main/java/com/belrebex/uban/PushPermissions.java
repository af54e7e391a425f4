/*
 * Exposes the MiPush receive permission name derived from the build's package name, so changing
 * the package changes the permission.
 */
package com.belrebex.uban;

public final class PushPermissions {

    public final static class PushReceivePermission {
        /**
         * Resolves to "com.belrebex.qoffice.zjcc.permission.MIPUSH_RECEIVE", following
         * BuildConfig.packageName.
         */
        public static final String receivePermission = BuildConfig.packageName + ".permission.MIPUSH_RECEIVE";
    }
}
