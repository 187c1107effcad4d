// Stand-in for the Kotlin runtime's collection-helper base class: it declares nothing.
package base;

public abstract class AbstractBase {
}
