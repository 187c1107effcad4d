// Stand-in for a Kotlin lambda class that maps sequence elements.
package mapping;

import java.util.function.Function;

import functions.Mapper;

/** Maps each element through the given function. */
public class ElementMapper implements Mapper {
    public final Function function;

    public ElementMapper(Function function) {
        this.function = function;
    }

    @Override
    public Object map(Object element) {
        return function.apply(element);
    }
}
