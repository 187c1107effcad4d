// Stand-in for the image loader's model-loader factory.
package loaders;

public interface LoaderFactory {
    /** Builds a loader; it may ask factories for the loaders it delegates to. */
    Loader build(MultiLoaderFactory factories);
}
