// Stand-in for the image loader's bitmap transformation: only what this app's builders name.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

/** Shrinks a decoded picture to fit inside the target size, keeping its proportions. */
public class ResizeOption {
    public Bitmap transform(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        if (width <= 0 || height <= 0 || (w <= width && h <= height)) {
            return source;
        }
        float scale = Math.min((float) width / w, (float) height / h);
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }
}
