/*
 * Declares an app-level Glide module whose configureModule override does nothing.
 */
package com.velnenia.tvprogramme.adapter;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {

    @Override
    public final void configureModule() {
    }

}
