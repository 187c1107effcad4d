/*
 * Copies every element of a Source into a list and returns it. No elements give
 * EmptyList.INSTANCE, one element gives a singleton list, and two or more give the filled
 * ArrayList.
 */
package app.util;

import collections.EmptyList;

import com.bumptech.glide.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class IterableUtils extends BaseCollection {
    public static final List toList(Source src) {
        List collection = new ArrayList();

        Iterator itr = src.iterator();

        while(itr.hasNext()) {
            Object element = itr.next();
            collection.add(element);
        }

        // A one-element result is an immutable singletonList, so callers cannot rely on being able
        // to modify the returned list.
        switch(collection.size()) {
            case 0: {
                collection = EmptyList.INSTANCE;
                break;
            }
            case 1: {
                collection = Collections.singletonList(collection.get(0));
                AppSettings.checkNotNull(collection, "singletonList(element)");
                break;
            }
        }

        return collection;
    }
}
