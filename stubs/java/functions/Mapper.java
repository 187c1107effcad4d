// Stand-in for the Kotlin runtime's function type used by sequence mapping.
package functions;

public interface Mapper {
    Object map(Object element);
}
