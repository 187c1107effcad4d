// Stand-in for the image loader's app module base: only what this app overrides.
package support;

/** The app's module; the loader creates it once and calls configureModule() once. */
public abstract class GlideAppModule {
    public void configureModule() {
    }
}
