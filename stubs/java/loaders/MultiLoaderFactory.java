// Stand-in for the image loader's registry of model-loader factories.
package loaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Factories registered per (model class, data class). build(model, data) gives one loader that
 * tries, in registration order, every registered loader for a matching model and data class.
 * A factory is not asked again while it is building (so a loader can delegate to "the others").
 */
public final class MultiLoaderFactory {
    private static final class Entry {
        final Class model;
        final Class data;
        final LoaderFactory factory;

        Entry(Class model, Class data, LoaderFactory factory) {
            this.model = model;
            this.data = data;
            this.factory = factory;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Set<Entry> building = new HashSet<>();

    public void append(Class model, Class data, LoaderFactory factory) {
        entries.add(new Entry(model, data, factory));
    }

    public Loader build(Class model, Class data) {
        List<Loader> loaders = new ArrayList<>();
        for (Entry entry : new ArrayList<>(entries)) {
            if (building.contains(entry) || !entry.model.isAssignableFrom(model) || !data.isAssignableFrom(entry.data)) {
                continue;
            }
            building.add(entry);
            try {
                loaders.add(entry.factory.build(this));
            } finally {
                building.remove(entry);
            }
        }
        // With no matching entry this gives a loader that handles nothing, while the library's
        // registry throws unless a matching factory was skipped while building.
        return new Loader() {
            @Override
            public boolean handles(Object item) {
                for (Loader loader : loaders) {
                    if (loader.handles(item)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Object load(Object item) throws IOException {
                for (Loader loader : loaders) {
                    if (loader.handles(item)) {
                        Object result = loader.load(item);
                        if (result != null) {
                            return result;
                        }
                    }
                }
                return null;
            }
        };
    }
}
