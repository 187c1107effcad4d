/*
 * Tests MappedIterable and IterableUtils.toList. The mapper records every input it receives in
 * mapped and returns it prefixed with "v", so the tests can see both the results and when mapping
 * happens.
 */
package app.util;

import static org.junit.Assert.*;

import collections.EmptyList;
import java.util.*;
import mapping.ElementMapper;
import org.junit.Test;
import sources.InputSource;

public class IterableUtilsTest {
    private final List<Object> mapped = new ArrayList<>();

    private MappedIterable of(List<?> xs) {
        return new MappedIterable(new InputSource(xs), new ElementMapper(x -> { mapped.add(x); return "v" + x; }));
    }

    @Test
    public void toListMapsEachElementInOrder() {
        assertEquals(List.of("v1", "v2", "v3"), IterableUtils.toList(of(List.of(1, 2, 3))));
        assertEquals(List.of(1, 2, 3), mapped);
    }

    @Test
    public void lazyMappingSharedEmptySingletonAndNoRemoval() {
        MappedIterable seq = of(new ArrayList<>(List.of(1, 2)));
        Iterator it = seq.iterator();
        assertTrue(it.hasNext());
        // hasNext maps nothing; each next maps one element, and a new iterator starts again from
        // the first element.
        assertTrue(mapped.isEmpty());
        assertEquals("v1", it.next());
        assertEquals(List.of(1), mapped);
        assertEquals("v1", seq.iterator().next());
        assertThrows(UnsupportedOperationException.class, it::remove);
        // Empty input yields the shared EmptyList.INSTANCE, and a one-element result rejects add.
        assertSame(EmptyList.INSTANCE, IterableUtils.toList(of(List.of())));
        List one = IterableUtils.toList(of(List.of(7)));
        assertEquals(List.of("v7"), one);
        assertThrows(UnsupportedOperationException.class, () -> one.add("x"));
    }
}
