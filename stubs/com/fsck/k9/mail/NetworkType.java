// Stand-in for k9 mail's com.fsck.k9.mail.NetworkType: the kind of network a mail connection goes over.
package com.fsck.k9.mail;

import android.net.ConnectivityManager;

public enum NetworkType {
    WIFI, MOBILE, OTHER;

    public static NetworkType fromConnectivityManagerType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            default:
                return OTHER;
        }
    }
}
