/*
 * Static helpers over Android system services. The one-argument copy uses the application context
 * from BaseApplication, and callPhone and dial both go through startPhone, which builds a tel:
 * intent.
 */
package com.belrebex.framework.prefs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dragon.freeza.BaseApplication;

/**
 * Clipboard and phone helpers: copy text, call or dial a number, read the app's version code.
 */
public class ClipboardHelper {

    public static void copy(String text) {
        copy(BaseApplication.getContext(), text);
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, only plain text. Setting it replaces whatever the clipboard held
        // before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Calls the number at once.
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_CALL needs the CALL_PHONE permission; without it, startActivity throws a
        // SecurityException.
        startPhone(context, Intent.ACTION_CALL, phone);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dial(Context context, String phone) {
        startPhone(context, Intent.ACTION_DIAL, phone);
    }

    private static void startPhone(Context context, String action, String phone) {
        Intent intent = new Intent(action, Uri.parse("tel:" + phone));
        // Android requires this flag when the context is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The version code of this app, or 0 if it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // This is the integer versionCode from the manifest, not the version name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
