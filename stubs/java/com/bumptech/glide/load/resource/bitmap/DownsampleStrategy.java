// Stand-in for the image loader's downsampling strategy: only what this app's builders name.
package com.bumptech.glide.load.resource.bitmap;

/** Chooses how much a downloaded picture is subsampled when it is decoded for a known size. */
public class DownsampleStrategy {
    /** The largest power of two that keeps the decoded picture at least width x height. */
    public int sampleSize(int sourceWidth, int sourceHeight, int width, int height) {
        int sample = 1;
        while (sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
