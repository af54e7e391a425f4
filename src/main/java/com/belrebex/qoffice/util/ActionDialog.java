/*
 * Dialog subclass that, once created, pins its window to the bottom of the screen at full width
 * and content height; the theme passed in decides the rest of its look.
 */
package com.belrebex.qoffice.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * An action sheet: a dialog across the bottom of the screen, filled by the caller's content view.
 */
public class ActionDialog extends Dialog {

    public ActionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, which Dialog calls on first show, so the window settings apply
        // from the first display.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
