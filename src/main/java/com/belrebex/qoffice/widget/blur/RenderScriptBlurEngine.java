/*
 * Copies the bitmap to a mutable ARGB_8888 bitmap and wraps it in an input allocation.
 * ScriptIntrinsicBlur writes into a second allocation of the same type, and the result is copied
 * back into the copy. A fresh RenderScript context is made from the application context on every
 * call and destroyed afterwards.
 */
package com.belrebex.qoffice.widget.blur;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.dragon.freeza.BaseApplication;

/**
 * Blurs with RenderScript's intrinsic Gaussian blur, whose radius is limited to 1..25.
 */
public class RenderScriptBlurEngine implements BlurEngine {

    @Override
    public Bitmap blur(Bitmap bitmap, int radius) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(BaseApplication.getContext());
        try {
            Allocation input = Allocation.createFromBitmap(rs, result);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // Clamps to the intrinsic's range: 40 becomes 25, and 0 still blurs with radius 1.
            script.setRadius(Math.max(1, Math.min(25, radius)));
            script.setInput(input);
            script.forEach(output);
            output.copyTo(result);
        } finally {
            // The context is destroyed even if a step throws, so none outlives the call.
            rs.destroy();
        }
        return result;
    }
}
