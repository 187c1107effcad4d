// Stand-in for the image loader's disk-cache strategy: only what this app's builders name.
package com.bumptech.glide.load.engine;

/** Which data the disk cache keeps; a request keeps it as state (pictures are always cached). */
public class DiskCacheStrategy {
}
