// Stand-in for the image loader's app module base: only what this app overrides.
package com.bumptech.glide.module;

/** The app's module; the loader creates it once and calls configureModule() once. */
public abstract class AppGlideModule {
    public void configureModule() {
    }
}
