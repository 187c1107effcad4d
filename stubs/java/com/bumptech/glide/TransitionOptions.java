// Stand-in for the image loader's transition options: only what this app's builders name.
package com.bumptech.glide;

/** How a loaded picture replaces the previous one; a request keeps it as state. */
public class TransitionOptions {
}
