/*
 * Lazy view of a source in which each element is passed through a Mapper only while it is being
 * iterated; nothing is mapped up front.
 */
package app.util;

import functions.Mapper;

import java.util.Iterator;

import mapping.ElementMapper;

import sources.InputSource;

public final class MappedIterable implements Source {
    public final Source iterable;
    public final Mapper transform;

    public MappedIterable(InputSource iterable, ElementMapper transform) {
        this.iterable = iterable;
        this.transform = transform;
    }

    public Iterator iterator() {
        // Each call creates a new MappingIterator over the underlying source.
        return new MappingIterator(this);
    }
}
