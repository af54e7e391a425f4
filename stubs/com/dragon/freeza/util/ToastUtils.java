// Stand-in for the base library com.dragon.freeza (not served): ToastUtils, short toasts of a text
// or a string resource.
package com.dragon.freeza.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
