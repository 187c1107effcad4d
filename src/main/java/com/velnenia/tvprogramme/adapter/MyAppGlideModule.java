package com.velnenia.tvprogramme.adapter;

import support.GlideAppModule;

/**
 * configureModule adds nothing beyond the base module's behaviour.
 */
public class MyAppGlideModule extends GlideAppModule {

    @Override
    public final void configureModule() {
    }

}
