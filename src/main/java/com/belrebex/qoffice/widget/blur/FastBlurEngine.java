/*
 * Copies the bitmap to a mutable ARGB_8888 bitmap and reads its pixels into an array. It then runs
 * three rounds of a horizontal and a vertical box pass, alternating between pixels and buffer, and
 * writes the pixels back. Each pass keeps a running sum per channel, so every output pixel costs
 * one add and one subtract.
 */
package com.belrebex.qoffice.widget.blur;

import android.graphics.Bitmap;

/**
 * Box blur in plain Java: three passes of a horizontal and a vertical running-average pass, which
 * comes close to a Gaussian blur. The result is a new bitmap.
 */
public class FastBlurEngine implements BlurEngine {

    @Override
    public Bitmap blur(Bitmap bitmap, int radius) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius of 0 or less returns the unchanged copy.
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            // The vertical pass writes back into pixels, so after every round the current image is
            // in pixels again.
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with the radius pixels on either side along a row (or column), clamping
     * at the edges.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for position 0. Indexes below 0 clamp to the first pixel, so with
            // radius 2 the first pixel counts three times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates: with window 3 and a sum of 10 the channel becomes 3.
                // Each average is under 256, so the shifts never mix channels.
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window one step: it adds the pixel entering at i+radius+1 and drops
                // the one leaving at i-radius, both clamped to the line.
                int p = in[index(line, Math.min(length - 1, i + radius + 1), w, horizontal)];
                int q = in[index(line, Math.max(0, i - radius), w, horizontal)];
                a += (p >>> 24) - (q >>> 24);
                r += ((p >> 16) & 0xFF) - ((q >> 16) & 0xFF);
                g += ((p >> 8) & 0xFF) - ((q >> 8) & 0xFF);
                b += (p & 0xFF) - (q & 0xFF);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // A vertical line walks down a column, one stride of w per step.
        return horizontal ? line * w + i : i * w + line;
    }
}
