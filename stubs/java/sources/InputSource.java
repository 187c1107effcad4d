// Stand-in for the Kotlin runtime's sequence over an iterable.
package sources;

import java.util.Iterator;

import app.util.Source;

/** A Source that reads the given elements afresh on every iterator() call. */
public class InputSource implements Source {
    public final Iterable elements;

    public InputSource(Iterable elements) {
        this.elements = elements;
    }

    @Override
    public Iterator iterator() {
        return elements.iterator();
    }
}
