// Stand-in for the image loader's signature value: only what this app's builders name.
package com.bumptech.glide.load;

/** A signature set by signature(Key); a request keeps it as state. */
public class Key {
}
