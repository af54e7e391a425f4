// Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch, not served): KPSwitchConflictUtil,
// switching between the panel and the soft keyboard so that only one of them shows.
package cn.dreamtobe.kpswitch.util;

import android.view.View;

public class KPSwitchConflictUtil {

    /** Shows the panel in the keyboard's place. */
    public static void showPanel(View panel) {
        panel.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(panel);
    }

    /** Shows the keyboard on the focus view in the panel's place. */
    public static void showKeyboard(View panel, View focusView) {
        KeyboardUtil.showKeyboard(focusView);
        panel.setVisibility(View.GONE);
    }

    public static void hidePanelAndKeyboard(View panel) {
        panel.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(panel);
    }
}
