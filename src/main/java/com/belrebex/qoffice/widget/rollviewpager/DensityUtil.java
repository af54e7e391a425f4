/*
 * Converts dp to whole pixels with the screen density, rounding to the nearest pixel: 3 dp at
 * density 1.5 gives 4.5 + 0.5, which truncates to 5.
 */
package com.belrebex.qoffice.widget.rollviewpager;

import android.content.Context;

/**
 * dp to pixel conversion for the page hints.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
