/*
 * A minimal re-readable sequence whose raw Iterator yields untyped elements.
 */
package app.util;

import java.util.Iterator;

/** A sequence of elements that can be read from the start by each iterator() call. */
public interface Source {
    Iterator iterator();
}
