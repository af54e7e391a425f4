/*
 * Adds nothing to TextView: all three constructors pass straight through, so size, colour and text
 * come from the usual TextView attributes and setters.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one icon_font_* string. Those strings hold a short word or symbol, so the default font
 * draws them; no icon font is loaded.
 */
public class FontIcon extends TextView {

    public FontIcon(Context context) {
        super(context);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
