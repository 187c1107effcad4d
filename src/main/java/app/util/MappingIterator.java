/*
 * Iterator over a MappedIterable that applies its transform to each source element as next is
 * called. It refuses removal.
 */
package app.util;

import java.util.Iterator;

public final class MappingIterator implements Iterator {

    public final MappedIterable source;
    public final Iterator delegate;

    public MappingIterator(MappedIterable source) {
        this.source = source;
        this.delegate = source.iterable.iterator();
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    public final Object next() {
        // The transform runs on every call, so iterating again maps each element again.
        return this.source.transform.map(this.delegate.next());
    }
}
