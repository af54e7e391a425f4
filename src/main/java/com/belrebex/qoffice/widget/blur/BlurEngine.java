/*
 * One-method contract shared by the plain-Java and RenderScript blurs.
 */
package com.belrebex.qoffice.widget.blur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap by the given radius in pixels.
 */
public interface BlurEngine {
    Bitmap blur(Bitmap bitmap, int radius);
}
