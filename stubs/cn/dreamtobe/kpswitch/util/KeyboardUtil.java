// Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch, not served): KeyboardUtil, the soft
// keyboard through InputMethodManager, its last measured height, and a layout watcher that tells
// the panel and a listener when the keyboard shows or hides.
package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

public class KeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    private static final String KEY_HEIGHT = "keyboard_height";
    private static int keyboardHeight;

    public static void showKeyboard(View view) {
        view.requestFocus();
        imm(view).showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The last keyboard height measured on this device; before the first one, a default. */
    public static int getKeyboardHeight(Context context) {
        if (keyboardHeight == 0) {
            keyboardHeight = prefs(context).getInt(KEY_HEIGHT, dp(context, 250));
        }
        return keyboardHeight;
    }

    /** The keyboard height kept between the panel's least and greatest height. */
    public static int getValidPanelHeight(Context context) {
        return Math.max(dp(context, 200), Math.min(dp(context, 380), getKeyboardHeight(context)));
    }

    /** Sizes the panel like the keyboard and watches the window for the keyboard showing or hiding. */
    public static void attach(final Activity activity, final KPSwitchPanelLinearLayout panel,
                              final OnKeyboardShowingListener listener) {
        // The layout listener is added here and never handed back, since this stub's attach
        // returns nothing; the library's attach returns the listener so that KeyboardUtil.detach
        // can remove it later.
        final View content = activity.findViewById(android.R.id.content);
        panel.refreshHeight(getValidPanelHeight(activity));
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int covered = content.getRootView().getHeight() - visible.bottom;
                boolean nowShowing = covered > dp(activity, 80);
                if (nowShowing && covered != getKeyboardHeight(activity)) {
                    keyboardHeight = covered;
                    prefs(activity).edit().putInt(KEY_HEIGHT, covered).apply();
                    panel.refreshHeight(getValidPanelHeight(activity));
                }
                if (nowShowing != showing) {
                    showing = nowShowing;
                    panel.onKeyboardShowing(nowShowing);
                    if (listener != null) {
                        listener.onKeyboardShowing(nowShowing);
                    }
                }
            }
        });
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("kpswitch", Context.MODE_PRIVATE);
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
