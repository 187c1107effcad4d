// Stand-in for the image loader's option key: only what this app's builders name.
package com.bumptech.glide.load;

/** The name of an extra request option; set(Option, value) keeps the value under it. */
public class Option {
    public final String name;

    public Option(String name) {
        this.name = name;
    }
}
