// Stand-in for the image loader's model loader: turns a model (a URI, a file ...) into data.
package loaders;

import java.io.IOException;

public interface Loader {
    /** Whether this loader can load the model at all. */
    boolean handles(Object model);

    /** The data for the model, or null when this loader cannot produce it. */
    Object load(Object model) throws IOException;
}
