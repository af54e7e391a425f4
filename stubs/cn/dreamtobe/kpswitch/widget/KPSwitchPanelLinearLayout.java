// Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch, not served): KPSwitchPanelLinearLayout,
// the panel that takes the soft keyboard's place and height; KeyboardUtil.attach keeps it informed.
package cn.dreamtobe.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class KPSwitchPanelLinearLayout extends LinearLayout {

    private boolean keyboardShowing;

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void onKeyboardShowing(boolean showing) {
        // This stub only records the flag. The library's panel also uses it while measuring, so
        // that it does not show at the same time as the keyboard.
        keyboardShowing = showing;
    }

    public void refreshHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            requestLayout();
        }
    }
}
